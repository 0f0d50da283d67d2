/*
 * Shows the book-location web page full screen for a barcode, with an optional scanned QR
 * position; both come from the extras that BookLocationActivity sends. The page is loaded once in
 * onCreate after the WebView is configured, and the close image finishes the activity.
 */
package mmm.slpck.sookmyung.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.network.RestApi;
import mmm.slpck.sookmyung.ui.common.BaseActivity;

public class BookLocationDetailActivity extends BaseActivity {

    WebView libraryWebView;
    /**
     * barcodeNO and myLocationQR stay null when the activity starts without extras.
     */
    String barcodeNO;
    String myLocationQR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_location_detail);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                barcodeNO = bundle.getString("barcodeNO");
                myLocationQR = bundle.getString("myLocationQR");
            }
        }
        ImageView btnClose = (ImageView) findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initWebView();
        refreshWebview();
    }

    private void initWebView() {
        libraryWebView = (WebView) findViewById(R.id.libraryWebView);
        libraryWebView.getSettings().setJavaScriptEnabled(true);
        libraryWebView.getSettings().setBuiltInZoomControls(true);
        libraryWebView.getSettings().setSupportZoom(true);
        libraryWebView.getSettings().setLoadWithOverviewMode(true);
        libraryWebView.getSettings().setUseWideViewPort(true);
        libraryWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        libraryWebView.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    private void refreshWebview() {
        // The QR parameter is added only for non-empty text, the same rule BookLocationActivity
        // uses, so both screens request the same page, e.g. barcode 123 alone gives
        // ?barcodeNO=123.
        if (myLocationQR != null && myLocationQR.length() > 0) {
            libraryWebView.loadUrl(RestApi.getUrl("/bookLocationInfoMobile.php") + "?barcodeNO=" + barcodeNO + "&myLocationQR=" + myLocationQR);
        } else {
            libraryWebView.loadUrl(RestApi.getUrl("/bookLocationInfoMobile.php") + "?barcodeNO=" + barcodeNO);
        }
    }
}

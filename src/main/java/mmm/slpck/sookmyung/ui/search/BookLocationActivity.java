/*
 * Shows where one copy of a book is shelved. The copy's details arrive as intent extras, and the
 * shelf location is then requested from the server by barcode. While it is a NetworkController
 * listener, it handles two XML endpoints: the location lookup, which fills the shelf text, the
 * optional column diagram and a web map, and the my-location check, which runs after the user
 * scans a QR code with the zxing scanner. The scanned text and the map name from the lookup are
 * kept in fields and reused for the check, the web map URL and the full-screen map page.
 */
package mmm.slpck.sookmyung.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.BookLocationInfoData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.network.RestApi;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.common.LibraryColumnView;

public class BookLocationActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    TextView tv_barcode, tv_location, tv_mark_no, tv_status, tv_repayment_day, locationInfo, emptyTextView, tv_preservation_no;
    View ll_repayment_day, ll_preservation_no;
    LinearLayout mapView, emptyView;
    WebView libraryWebView;
    LibraryColumnView columnView;
    ImageButton btnMapDetail;
    Button btnMyLocation, btnDetail;


    String bookId = "";
    /**
     * True while the column diagram replaces the web map; flipped by the detail button.
     */
    boolean isShowColumn = false;
    /**
     * Text of the last scanned QR code; cleared when the server rejects it, so later map loads and
     * the detail page leave out the myLocationQR parameter.
     */
    String qrContent = "";
    /**
     * Map name of the first location item, sent with the QR check; it stays empty until a lookup
     * succeeds with at least one item.
     */
    String mapName = "";
    String preservationNo = "";
    BookLocationInfoData bookLocationInfoData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_location);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_barcode = (TextView) findViewById(R.id.tv_barcode);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_mark_no = (TextView) findViewById(R.id.tv_mark_no);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_repayment_day = (TextView) findViewById(R.id.tv_repayment_day);
        ll_repayment_day = findViewById(R.id.ll_repayment_day);
        tv_preservation_no = (TextView) findViewById(R.id.tv_preservation_no);
        ll_preservation_no = findViewById(R.id.ll_preservation_no);
        locationInfo = (TextView) findViewById(R.id.locationInfo);
        mapView = (LinearLayout) findViewById(R.id.mapView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        columnView = (LibraryColumnView) findViewById(R.id.libraryColumnView);
        btnMapDetail = (ImageButton) findViewById(R.id.btn_detail_map);
        btnMyLocation = (Button) findViewById(R.id.btn_my_location);
        btnDetail = (Button) findViewById(R.id.btn_detail);


        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The views are filled from the extras before the location request, because
                // requestBookLocationInfo reads the barcode back from tv_barcode.
                tv_title.setText(bundle.getString("bookTitle"));
                tv_barcode.setText(bundle.getString("barcode"));
                tv_location.setText(bundle.getString("location"));
                tv_mark_no.setText(bundle.getString("callNo"));
                preservationNo = bundle.getString("preservationNo");

                // A null or empty preservation number hides its row; BookInfoFragment sends one
                // only when it is non-empty.
                if (preservationNo != null && !preservationNo.equals("")) {
                    ll_preservation_no.setVisibility(View.VISIBLE);
                    tv_preservation_no.setText(preservationNo);
                } else {
                    ll_preservation_no.setVisibility(View.GONE);
                }

                String tv_status_value = bundle.getString("circulationState");
                tv_status.setText(tv_status_value);
                tv_repayment_day.setText(bundle.getString("dueDate"));
                // With no circulation state, the due date is hidden and a non-empty itemState is
                // shown in color_ef561a. The available-for-loan text hides the due date and uses
                // color_23be77. Any other state shows the due date in color_ef561a.
                if (TextUtils.isEmpty(tv_status_value)) {
                    ll_repayment_day.setVisibility(View.GONE);
                    String tv_itemState_value = bundle.getString("itemState");

                    if (tv_itemState_value != null && !tv_itemState_value.equals("")) {
                        tv_status.setText(tv_itemState_value);
                        tv_status.setTextColor(ContextCompat.getColor(tv_status.getContext(), R.color.color_ef561a));
                    }

                } else if ("대출가능".equals(tv_status_value)) {
                    ll_repayment_day.setVisibility(View.GONE);
                    tv_status.setTextColor(ContextCompat.getColor(tv_status.getContext(), R.color.color_23be77));
                } else {
                    ll_repayment_day.setVisibility(View.VISIBLE);
                    tv_status.setTextColor(ContextCompat.getColor(tv_status.getContext(), R.color.color_ef561a));
                }
            }
        }
        btnMapDetail.setOnClickListener(this);
        btnMyLocation.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        // Listener registration and WebView setup come before the request, since the success
        // handler loads the map into the WebView.
        NetworkController.getInstance().addResponseListener(this);
        initWebView();
        requestBookLocationInfo();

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
        // Loads the mobile map page for the barcode and adds the QR text when present, e.g.
        // barcode 123 with QR Q gives ?barcodeNO=123&myLocationQR=Q.
        if (qrContent != null && qrContent.length() > 0) {
            libraryWebView.loadUrl(RestApi.getUrl("/bookLocationInfoMobile.php") + "?barcodeNO=" + tv_barcode.getText().toString() + "&myLocationQR=" + qrContent);
        } else {
            libraryWebView.loadUrl(RestApi.getUrl("/bookLocationInfoMobile.php") + "?barcodeNO=" + tv_barcode.getText().toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.book_detail_info);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    /*
    *
    * 도서 위치 조회
    * */
    private void requestBookLocationInfo() {
        showLoading();
        NetworkController.getInstance().requestBookLocationInfo(tv_barcode.getText().toString());
    }

    /*
    * 내 위치 조회.
    * */

    private void requestBookMyLocationCheck() {
        // Sends the scanned QR text together with the map name saved by the location lookup.
        showLoading();
        NetworkController.getInstance().requestBookMyLocationCheck(qrContent, mapName);
    }

    @Override
    public void onResponseSuccess(String url, String result) {

        // The indicator is hidden before the finishing check, so it closes even when the result is
        // dropped.
        hideLoading();
        if (isFinishing()) {
            return;
        }

        if ("/bookLocationInfo.php".equals(url)) {
            bookLocationInfoData = XmlParser.getParsingData(url, result, BookLocationInfoData.class);
            // Result code "0" is success. With no items, or with any other code, the empty view is
            // shown, and for other codes its text is the server message.
            if ("0".equals(bookLocationInfoData.getResultCd())) {
                if (bookLocationInfoData.getList().size() > 0) {
                    mapView.setVisibility(View.VISIBLE);
                    // Only the first item is used; its map name is kept for the later QR check.
                    BookLocationInfoData.Item item = bookLocationInfoData.getList().get(0);
                    mapName = item.getMapName();
                    locationInfo.setText(item.getShelfInfo());

                    if ("Y".equals(item.getColumnUseYN())) {
                        btnDetail.setVisibility(View.VISIBLE);
                        // Passes the column count and the book's column number minus one, parsed
                        // from strings, e.g. column 3 of 5 becomes setColumnData(5, 2).
                        columnView.setColumnData(Integer.parseInt(item.getTotalColumnCnt()), Integer.parseInt(item.getBookColumnNo()) - 1);
                    } else {
                        // INVISIBLE hides the button but keeps its space in the layout.
                        btnDetail.setVisibility(View.INVISIBLE);
                    }

                    libraryWebView.setVisibility(View.VISIBLE);
                    refreshWebview();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyTextView.setText(bookLocationInfoData.getResultMsg());
            }
        } else if ("/bookMyLocationCheck.php".equals(url)) {
            ResultData resultData = XmlParser.getParsingData(url, result, ResultData.class);
            // On success the map reloads with the QR position. On failure the QR text is cleared,
            // so later loads drop it, and the server message is shown.
            if ("0".equals(resultData.getResultCd())) {
                // 성공 - reload 필요
                refreshWebview();
            } else {
                qrContent = "";
                showOneBtnDialog(resultData.getResultMsg());
            }
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        hideLoading();
        if (isFinishing()) {
            return;
        }

        // Both endpoints share one network-error dialog; other URLs are ignored.
        if ("/bookLocationInfo.php".equals(url) || "/bookMyLocationCheck.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail:
                // Switches between the web map with its enlarge button and the column diagram,
                // swapping the button label between two texts.
                isShowColumn = !isShowColumn;
                btnDetail.setText(isShowColumn ? "서가보기" : "상세보기");
                libraryWebView.setVisibility(isShowColumn ? View.GONE : View.VISIBLE);
                btnMapDetail.setVisibility(isShowColumn ? View.GONE : View.VISIBLE);
                columnView.setVisibility(isShowColumn ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_detail_map:
                // Opens the full-screen map with the same barcode and the current QR text, which
                // may be empty.
                Bundle bundle = new Bundle();
                bundle.putString("barcodeNO", tv_barcode.getText().toString());
                bundle.putString("myLocationQR", qrContent);
                goPage(BookLocationDetailActivity.class, bundle);
                break;
            case R.id.btn_my_location:
                // Starts a zxing scan locked to portrait, with MyLocationActivity as the capture
                // screen; the result returns in onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setCaptureActivity(MyLocationActivity.class);
                integrator.setOrientationLocked(true);  // 세로 화면 고정
                integrator.initiateScan();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan contents overwrite qrContent, and only non-empty contents trigger the server
        // check, which uses mapName from the earlier lookup.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        Log.e("QR", "result.getContents() : " + result.getContents());
        qrContent = result.getContents();
        if (!TextUtils.isEmpty(qrContent)) {
            requestBookMyLocationCheck();
        }
    }
}

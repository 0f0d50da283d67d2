/*
 * Tests a book's copy list and the location screen it opens: copy details and status colours,
 * switching between shelf columns and the web map, the detail map, checks of scanned QR codes, and
 * how both screens end their loading when the server is down. openCopies hosts BookInfoFragment in
 * a bare activity and waits for copies, the empty view or a dialog. openLocation clicks a copy's
 * location button and waits until the location text is filled. loadedUrl reads the last URL a web
 * view was asked to load through Robolectric's shadow.
 */
package mmm.slpck.sookmyung.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.dialog.LoadingDialog;

public class BookLocationTest extends AppTestCase {

    /** The copies of a book, listed by BookInfoFragment in an activity's container. */
    private ListView openCopies(String bookId, String title) {
        signedIn("s1001");
        // The fragment needs a host, so a plain AppCompatActivity is started and the fragment is
        // added into android.R.id.content; commitNow adds it at once, so its list can be found on
        // the next line.
        AppCompatActivity activity = host.start(AppCompatActivity.class, null);
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putString("bookTitle", title);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BookInfoFragment.newInstance(args)).commitNow();
        ListView copies = (ListView) activity.findViewById(R.id.list_view);
        // Three ways to end the wait, so books with copies, books with none, and failed loads all
        // settle.
        host.runUntil(() -> copies.getCount() > 0 || shown(R.id.v_empty) || dialogText() != null, 5000);
        return copies;
    }

    private void openLocation(ListView copies, int position) {
        // The row view is built through getView and its location button clicked, which is what
        // opens the location screen.
        copies.getAdapter().getView(position, null, copies).findViewById(R.id.btn_location).performClick();
        host.runUntil(() -> host.top() instanceof BookLocationActivity && text(R.id.locationInfo).length() > 0, 5000);
    }

    private String loadedUrl(int webViewId) {
        return shadowOf((WebView) host.top().findViewById(webViewId)).getLastLoadedUrl();
    }

    private int color(int id) {
        return ((TextView) host.top().findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void aCopysLocationWithShelfColumnsAndMap() {
        ListView copies = openCopies("B0001", "자바의 정석");
        assertEquals(2, copies.getCount());
        openLocation(copies, 1);
        assertEquals("자바의 정석", text(R.id.tv_title));
        assertEquals("EM100002", text(R.id.tv_barcode));
        assertEquals("중앙도서관 2층 자료실", text(R.id.tv_location));
        assertEquals("대출가능", text(R.id.tv_status));
        // The available status uses color_23be77, while the lent copy in the next test uses
        // color_ef561a.
        assertEquals(ContextCompat.getColor(host.top(), R.color.color_23be77), color(R.id.tv_status));
        assertFalse(shown(R.id.ll_repayment_day));
        assertEquals("P-12", text(R.id.tv_preservation_no));
        assertEquals("2층 자료실 65번 서가", text(R.id.locationInfo));
        // The map page is loaded with the copy's barcode as the barcodeNO parameter.
        assertTrue(loadedUrl(R.id.libraryWebView).endsWith("/bookLocationInfoMobile.php?barcodeNO=EM100002"));

        // The detail button toggles between the shelf-column view and the web map, so a second
        // click brings the map back.
        click(R.id.btn_detail);
        assertTrue(shown(R.id.libraryColumnView));
        assertFalse(shown(R.id.libraryWebView));
        click(R.id.btn_detail);
        assertTrue(shown(R.id.libraryWebView));

        click(R.id.btn_detail_map);
        assertTrue(host.top() instanceof BookLocationDetailActivity);
        assertTrue(loadedUrl(R.id.libraryWebView).endsWith("?barcodeNO=EM100002"));
    }

    @Test
    public void aLentCopyShowsItsDueDateAndNoPreservationRow() {
        ListView copies = openCopies("B0002", "안드로이드 프로그래밍");
        openLocation(copies, 0);
        assertEquals("대출중", text(R.id.tv_status));
        assertEquals(ContextCompat.getColor(host.top(), R.color.color_ef561a), color(R.id.tv_status));
        assertTrue(shown(R.id.ll_repayment_day));
        // A lent copy's due date is shown in ISO form, seven days ahead here.
        assertEquals(java.time.LocalDate.now().plusDays(7).toString(), text(R.id.tv_repayment_day));
        assertFalse(shown(R.id.ll_preservation_no));
        // For a lent copy the preservation row and the detail button are hidden.
        assertFalse(shown(R.id.btn_detail));
    }

    @Test
    public void aBookWithoutCopiesShowsTheEmptyView() {
        openCopies("B0003", "도서관 이용 안내");
        assertTrue(shown(R.id.v_empty));
    }

    @Test
    public void aScannedQrIsCheckedAgainstTheBooksMap() {
        // The scanner activity is not started; its launches are kept in host.external in order,
        // and deliverResult hands a scan result back to the first and then the second of them.
        host.notLaunching(MyLocationActivity.class);
        ListView copies = openCopies("B0001", "자바의 정석");
        openLocation(copies, 0);
        click(R.id.btn_my_location);
        host.deliverResult(host.external.get(0), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "floor_2:A-3"));
        host.run(1000);
        // A QR code from the copy's floor is accepted and added to the map URL as myLocationQR.
        assertTrue(loadedUrl(R.id.libraryWebView).endsWith("?barcodeNO=EM100001&myLocationQR=floor_2:A-3"));

        click(R.id.btn_my_location);
        host.deliverResult(host.external.get(1), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "floor_1:B-1"));
        host.runUntil(() -> dialogText() != null, 5000);
        // A QR code from another floor is refused with a dialog, and the detail map opened
        // afterwards carries only the barcode, so the refused code is not kept.
        assertEquals("도서가 있는 층의 위치 QR이 아닙니다.", dialogText());
        confirm();
        click(R.id.btn_detail_map);
        assertTrue(loadedUrl(R.id.libraryWebView).endsWith("?barcodeNO=EM100001"));
    }

    private static boolean loading() {
        // True while any shown dialog is a LoadingDialog that is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    @Test
    public void withNoServerTheLocationAndTheCopiesEndTheirLoadingWithTheNetworkError() throws Exception {
        String networkError = RuntimeEnvironment.getApplication().getString(R.string.error_connect_network);
        ListView copies = openCopies("B0001", "자바의 정석");
        AppCompatActivity activity = (AppCompatActivity) host.top();
        // The server is stopped only after the copies have loaded, and it is restarted in finally
        // so a failing assertion still leaves it running for later tests.
        server.stop();
        try {
            copies.getAdapter().getView(0, null, copies).findViewById(R.id.btn_location).performClick();
            host.runUntil(() -> host.top() instanceof BookLocationActivity && dialogText() != null, 5000);
            assertEquals(networkError, dialogText());
            // The loading dialog must be gone once the error is shown.
            assertFalse(loading());
            confirm();
            host.top().finish();
            host.run(100);

            Fragment info = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Marking the fragment visible again is expected to start another load, which must end
            // with the same error and no loading dialog.
            info.setUserVisibleHint(true);
            host.runUntil(() -> dialogText() != null, 5000);
            assertEquals(networkError, dialogText());
            assertFalse(loading());
        } finally {
            server.start();
        }
    }
}

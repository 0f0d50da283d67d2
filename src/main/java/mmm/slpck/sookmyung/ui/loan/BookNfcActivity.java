/*
 * Lends a book by reading its ID from an NFC-V tag and walking through a chain of server requests.
 * While the screen is resumed, foreground dispatch routes tag intents back here, and onNewIntent
 * reads blocks 1 and 2 of the tag and joins them into a book ID. The flow then asks for book info,
 * shows a confirm dialog, posts the loan, and after a successful loan requests data for the tag ID
 * and sends it to the tag. Responses arrive through the shared NetworkController listener and are
 * matched by URL path. requestCount tracks requests in flight for the loading view, and
 * isCheckingNfc blocks new tags until the flow fails or is cancelled.
 */
package mmm.slpck.sookmyung.ui.loan;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.NfcTagOffData;
import mmm.slpck.sookmyung.data.json.GetBookInfoData;
import mmm.slpck.sookmyung.data.json.RunChargeData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.util.CLog;
import mmm.slpck.sookmyung.util.Utils;

/**
 * NFC 신청 페이지
 */
public class BookNfcActivity extends BaseActivity implements ResponseListener{

    /**
     * Number of server requests in flight. Each request method increments it and each handled
     * response decrements it, so the loading overrides act only when it is 1 or 0.
     */
    private int requestCount;

    /**
     * True while a scanned tag is being handled; later tag intents are ignored until a failure, a
     * cancel or page removal clears it.
     */
    private boolean isCheckingNfc;

    private NfcAdapter nfcAdapter;
    private String bookId;
    /**
     * Last tag taken from a dispatched intent. It is kept so that the later tag-off step can use
     * its ID and send data back to the same tag.
     */
    private Tag nfcTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_nfc);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an adapter the response listener is never registered. checkNfcSetting and
        // enableNfc also do nothing on a null adapter, so the screen only shows the toast.
        if (nfcAdapter == null) {
            CLog.debug("nfcAdapter is null");
            showToast(R.string.not_support_nfc);
            return;
        }
        requestCount = 0;

        NetworkController.getInstance().addResponseListener(this);
    }

    @Override
    protected void showLoading() {
        // Only the first of overlapping requests shows the loader. For example, one running
        // request makes the count 1 and the loader shows; a second makes it 2 and this call does
        // nothing.
        if (requestCount == 1) {
            super.showLoading();
        }
    }

    @Override
    protected void hideLoading() {
        // Hides the loader only once every counted request has been answered.
        if (requestCount <= 0) {
            super.hideLoading();
        }
    }

    private void checkNfcSetting(){
        if (nfcAdapter != null) {
            boolean isEnable = nfcAdapter.isEnabled();
            CLog.debug("nfc enable : " + isEnable);
            // With NFC switched off the user is sent to settings. onResume runs this check again
            // on return, so dispatch is enabled once NFC is on.
            if (!isEnable) {
                showNfcSetting();
            } else {
                enableNfc(true);
            }
        }
    }

    private void requestBookInfo(String bookId) {
        requestCount++;
        showLoading();
        NetworkController.getInstance().getBookInfo(bookId);
    }

    private void requestNfcBookLoan() {
        requestCount++;
        showLoading();
        NetworkController.getInstance().setNfcBookLoan(bookId);
    }

    /**
     * The tag ID bytes, read as one unsigned number, are sent as lowercase hex with no leading zeros,
     * as BigInteger prints it.
     */
    private void requestNfcTagOff() {
        // Example: ID bytes {0x00, 0x0A, 0xFF} give the BigInteger 2815, which prints as "aff".
        requestCount++;
        showLoading();

        // 1. byte배열을 BigInteger객체로 변환
        BigInteger bi = new BigInteger(1, nfcTag.getId());
        // 2. 변환된 BigInteger객체를 String(16진수)형태로 변환
        String hexId = bi.toString(16);
        NetworkController.getInstance().setNfcTagOff(hexId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.book_loan);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkNfcSetting();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch is turned off whenever the screen leaves the foreground and is
        // turned back on by onResume.
        enableNfc(false);
    }


    private void enableNfc(boolean isEnable) {
        CLog.debug("enableNfc() : " + isEnable);
        if (nfcAdapter != null) {
            if (isEnable && nfcAdapter.isEnabled()) {
                // SINGLE_TOP delivers the dispatched tag intent to this running instance through
                // onNewIntent instead of starting a new one. The null filters and tech lists below
                // make every discovered tag arrive as ACTION_TAG_DISCOVERED.
                final Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
            } else {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }
    }

    /**
     * Converts the server string with Utils.toByteArray and sends the bytes to the tag as one raw
     * NfcV command. The tag's reply is discarded, and any exception from the conversion, the
     * connection or the transfer is only logged.
     */
    private void transceiveNfcTag(String stringData){
        byte[] byteData;
        try {
            byteData = Utils.toByteArray(stringData);
            if(stringData != null && nfcTag != null){
                NfcV nfcv = NfcV.get(nfcTag);
                if(nfcv == null){
                    return;
                }

                // close runs in the finally block, so the connection is released even when
                // transceive throws.
                nfcv.connect();
                try {
                    nfcv.transceive(byteData);
                } finally {
                    nfcv.close();
                }
            }
        } catch (Exception e) {
            CLog.error("Exception: " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CLog.debug("onNewIntent() intent action : " + intent.getAction());
        CLog.debug("onNewIntent() isCheckingNfc : " + isCheckingNfc);
        // Only the discovered-tag action is handled, which is the action that the null-filter
        // dispatch produces.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // A tag tapped while a flow is still running is dropped.
            if(isCheckingNfc) {
                return;
            }else{
                isCheckingNfc = true;
                getTagInfo(intent);
            }
        }
    }

    private void getTagInfo(Intent intent){
        String data = "";
        nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        CLog.debug("getTagInfo() tag : " + nfcTag);
        if (nfcTag != null) {
            CLog.debug("getTagInfo() tagId : " +nfcTag.getId());
            // Reads blocks 1 and 2 in order and drops the first character of each decoded reply.
            // If read returns null, building the String throws and the loop stops. A failure on
            // block 1 leaves data empty; a failure on block 2 keeps block 1's text. Example:
            // replies decoding to "x123" and "x4567" give "1234567".
            for (int i = 1; i <= 2; i++) {
                byte[] readData;
                try {
                    readData = read(nfcTag, i);
                    String b = new String(readData, "UTF-8");
                    b = b.substring(1, b.length());
                    data+=b;
                    CLog.debug("getTagInfo() block[" + i + "] : " + b);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    break;
                }
            }
        }

        // The loan request later sends this field, not the id returned by the book-info call.
        bookId = data;
        if (!TextUtils.isEmpty(data)) {
            requestBookInfo(data);
        } else {
            // An empty read releases the lock, so the next tap is accepted.
            isCheckingNfc = false;
            Toast.makeText(this, "Error : [" + data + "]", Toast.LENGTH_SHORT).show();
        }
    }

    private byte[] read(Tag myTag, int blockNum) {
        if (myTag != null) {
            byte[] UID = myTag.getId();
            // The command is two fixed leading bytes, then the tag UID, then the block number, so
            // its length is the UID length plus 3. For example, an 8-byte UID gives 11 bytes with
            // the block number at index 10.
            byte[] cmd = new byte[UID.length + 3];
            cmd[0] = 32;
            cmd[1] = 32;

            System.arraycopy(UID, 0, cmd, 2, UID.length);
            cmd[(2 + UID.length)] = (byte) blockNum;
            try {
                CLog.debug("Reading block " + blockNum + ", cmd:[" + getHexString(cmd) + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }

            NfcV nfcvData = NfcV.get(myTag);
            if (nfcvData != null) {
                try {
                    nfcvData.connect();
                    // Returns the tag's raw reply. On an IOException, or when the tag has no NfcV
                    // support, the method falls through to return null.
                    return nfcvData.transceive(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        nfcvData.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF keeps
     * negative bytes in 0 to 255, so -1 gives "FF".
     */
    private String getHexString(byte[] bytes) throws Exception {
        char[] hexChars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int v = 0xFF & bytes[i];
            hexChars[(i * 2)] = hexArray[(v >>> 4)];
            hexChars[(1 + i * 2)] = hexArray[(v & 0xF)];
        }
        return new String(hexChars);
    }

    private boolean isPattenBookId(String strBookId) {
        Pattern p = Pattern.compile("[0-9]{7}");
        Matcher m = p.matcher(strBookId);
        return m.matches();
    }

    @Override
    public void onResponseSuccess(String url, String data) {
        // Responses that arrive while the screen is finishing are ignored, so neither the counter
        // nor the dialogs are touched.
        if (isFinishing()) {
            return;
        }
        if ("/RunCharge.asp".equals(url)) {
            RunChargeData result = new Gson().fromJson(data, RunChargeData.class);
            if (result != null) {
                if(result.success){
                    // The tag-off request is counted before this response's own decrement, so the
                    // count goes 1 to 2 to 1 and the loader stays up between the two calls.
                    requestNfcTagOff();
                } else {
                    showOneBtnDialog(result.message);
                    isCheckingNfc = false;
                }
            }
            requestCount--;
            hideLoading();
        } else if ("/GetBookInfo.asp".equals(url)) {
            // 도서정보 조회
            GetBookInfoData result = new Gson().fromJson(data, GetBookInfoData.class);
            if (result != null) {
                if (result.success) {
                    if (result.data != null) {
                        String id = result.data.id + "";
                        showBookLoan(result.data.title, id);
                    } else {
                        showOneBtnDialog(R.string.error_connect_network);
                        isCheckingNfc = false;
                    }
                } else {
                    showOneBtnDialog(result.message);
                    isCheckingNfc = false;
                }
            }
            requestCount--;
            hideLoading();
        } else if("/tagInfo.php".equals(url)){
            // The completion dialog shows whatever the result code is, and its button closes the
            // screen. Only code "0" sends the returned tag data to the tag.
            NfcTagOffData result = XmlParser.getParsingData(url, data,
                    NfcTagOffData.class);
            if ("0".equals(result.getResultCd())) {
                transceiveNfcTag(result.getTagSecure());
            }
            requestCount--;
            hideLoading();
            showCompleteBookLoan();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) {
            return;
        }
        // A failed book-info or loan call shows a network error and releases the tag lock, so the
        // user can scan again.
        if ("/RunCharge.asp".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            requestCount--;
            hideLoading();
            isCheckingNfc = false;
        } else if("/GetBookInfo.asp".equals(url)){
            // 도서정보
            showOneBtnDialog(R.string.error_connect_network);
            requestCount--;
            hideLoading();
            isCheckingNfc = false;
        } else if("/tagInfo.php".equals(url)){
            // A failed tag-off call still reports completion, because it is only sent after the
            // loan call succeeded.
            requestCount--;
            hideLoading();
            showCompleteBookLoan();
        }
    }

    private void showNfcSetting() {
        DialogFactory.newTwoButtonDialog(this, getString(R.string.nfc_setting_on),
                R.string.cancel, R.string.confirm,
                new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if (type == BaseDialog.BUTTON_CONFIRM) {
                            // API levels above 16 open the NFC settings screen; older ones open
                            // the wireless settings.
                            if (Build.VERSION.SDK_INT > 16) {
                                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                            } else {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        } else {
                            // Any choice other than confirm closes the screen, since reading needs
                            // NFC on.
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Confirm sends the loan request for the stored bookId. Any other button releases the tag
     * lock, so another tag can be scanned.
     */
    private void showBookLoan(String bookNm, String bookId) {
        DialogFactory.newTwoButtonDialog(this, String.format(getString(R.string.would_you_book_loan), bookNm),
                new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if (type == BaseDialog.BUTTON_CONFIRM) {
                            requestNfcBookLoan();
                        }else{
                            isCheckingNfc = false;
                        }
                    }
                }).show();
    }

    private void showCompleteBookLoan() {
        DialogFactory.newOneButtonDialog(this, getString(R.string.book_loan_complete),
                new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        finish();
                    }
                }).show();
    }

    @Deprecated
    private void requestCheckLend(String bookId) {
    }

    @Override
    protected void addIdCardPage() {
        super.addIdCardPage();
    }

    @Override
    protected void removeIdCardPage() {
        isCheckingNfc = false;
        super.removeIdCardPage();
    }
}

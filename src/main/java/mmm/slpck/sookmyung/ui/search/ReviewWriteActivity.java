/*
 * Lets the user write a new review, edit an existing review, or write a memo; the mode comes from
 * the write type in the launching intent's extras. onCreate reads the mode, an id and a memo type,
 * sets the line limit and registers with the shared NetworkController. The action bar's right
 * button calls requestWrite and the left button or back calls cancelWrite. Replies arrive later in
 * onResponseSuccess or onResponseError, which match them by request URL; a result code of "0"
 * returns RESULT_OK to the caller and closes the screen.
 */
package mmm.slpck.sookmyung.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;

public class ReviewWriteActivity extends BaseActivity implements ResponseListener {

    /**
     * Holds the review id or the group id, depending on the write type; stays empty when the extra
     * is missing or the type matches none of the three values.
     */
    private String mId = "";
    private String mWriteType = "";
    private EditText etReview;
    /**
     * Memo category from the extras; in memo mode "G" selects the group-memo request and any other
     * value is passed to writeMemo as its first argument.
     */
    private String mMemoGb = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_write);

        etReview = findViewById(R.id.et_review);
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                mWriteType= bundle.getString("key_write_type");
                mMemoGb = bundle.getString("key_memo_type");
                // An unrecognised write type sets no id and no line limit, and requestWrite then
                // sends nothing.
                if("value_write_review".equals(mWriteType)){

                    mId = bundle.getString("key_review_id", "");

                    etReview.setMaxLines(120);
                }else if("value_edit_review".equals(mWriteType)) {
                    String reviewText = bundle.getString("key_review_text");
                    mId = bundle.getString("key_review_id", "");

                    etReview.setMaxLines(120);
                    etReview.setText(reviewText);

                }else if("value_write_memo".equals(mWriteType)) {

                    mId = bundle.getString("key_group_id", "");

                    etReview.setMaxLines(200);
                }
            }
        }

        // Paired with the removal in onDestroy; because replies are delivered by URL, both
        // handlers below check the URL before acting.
        NetworkController.getInstance().addResponseListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mActionbar!=null){
            // Memo mode and any unknown type keep this generic title.
            int resId = R.string.write_contents;
            if("value_write_review".equals(mWriteType)){
                resId = R.string.review_write_title;
            }else if("value_edit_review".equals(mWriteType)) {
                resId = R.string.review_edit_title;
            }
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.CANCEL_TITLE_COMPLETE, resId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onActionBarClick(int action) {
        switch (action) {
            case ActionBarView.ACTION_EVENT_LEFT:
                cancelWrite();
                break;
            case ActionBarView.ACTION_EVENT_RIGHT:
                requestWrite();
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        cancelWrite();
    }

    /**
     * 리뷰 작성 취소
     */
    private void cancelWrite() {
        hideKeyboard();

        // Non-empty text needs confirmation before the screen closes; empty text closes at once.
        String text = etReview.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            int resId = R.string.cancel_memo_write;
            if("value_write_review".equals(mWriteType)){
                resId = R.string.cancel_review_write;
            }else if("value_edit_review".equals(mWriteType)) {
                resId = R.string.cancel_review_edit;
            }

            showTwoBtnDialog(resId, new OnDialogEventListener() {

                @Override
                public void onDialogButtonClick(int tagId, int type, Object data) {
                    // 3: confirm button
                    if (type == BaseDialog.BUTTON_CONFIRM) {
                        // Closes without setResult, so the caller does not receive RESULT_OK and
                        // treats it as a cancel.
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 리뷰 작성 요청
     */
    private void requestWrite() {

        String memo = etReview.getText().toString();
        // Empty text does nothing: no spinner, no keyboard change and no request.
        if (!TextUtils.isEmpty(memo)) {

            showLoading();
            hideKeyboard();

            if ("value_write_review".equals(mWriteType)) {
                NetworkController.getInstance().writeReview(mId, memo);
            } else if ("value_edit_review".equals(mWriteType)) {
                NetworkController.getInstance().editReview(mId, memo);
            } else if ("value_write_memo".equals(mWriteType)) {

                // For example, memo type "G" with group id "12" sends writeGroupMemo("12", text),
                // while any other memo type is sent through writeMemo with an empty third
                // argument.
                if(mMemoGb.equals("G")) {
                    NetworkController.getInstance().writeGroupMemo(mId, memo);
                }else{
                    NetworkController.getInstance().writeMemo(mMemoGb, mId, "", memo);
                }
            }
        }
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        // Replies that arrive after the screen has started closing are ignored.
        if (isFinishing()) {
            return;
        }

        // Only the four write endpoints are handled here; replies to other URLs are left alone.
        if("/writeGroupMemo.php".equals(url) || "/updateBookReview.php".equals(url)
                || "/writeBookReview.php".equals(url) || "/writeMemo.php".equals(url)){
            ResultData resultData = XmlParser.getParsingData(url,response, ResultData.class);
            // "0" is the success code; any other code keeps the screen open with the typed text so
            // the user can try again.
            if ("0".equals(resultData.getResultCd())) {
                setResult(RESULT_OK);
                finish();
            } else {
                showOneBtnDialog(R.string.error_connect_network);
            }
            // The spinner is hidden on both the success and the failure branch.
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) {
            return;
        }

        if("/writeGroupMemo.php".equals(url) || "/updateBookReview.php".equals(url)
                || "/writeBookReview.php".equals(url) || "/writeMemo.php".equals(url)){
            // On a network error the text stays in place, so the user can send it again.
            showOneBtnDialog(R.string.error_connect_network);

            hideLoading();
        }
    }
}

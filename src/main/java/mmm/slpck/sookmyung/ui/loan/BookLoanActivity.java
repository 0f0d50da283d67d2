/*
 * Book-loan entry screen holding a single button. The button opens BookNfcActivity for a result,
 * using request code 6. The result that comes back is only logged, and the screen stays where it
 * is.
 */
package mmm.slpck.sookmyung.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.util.CLog;

public class BookLoanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_loan);

        findViewById(R.id.btn_book_loan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 6 comes back to onActivityResult, and no extras are passed.
                goPageForResult(BookNfcActivity.class, null, 6);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.book_loan);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code are only logged; no action is taken on them.
        CLog.debug("onActivityResult requestCode : " + requestCode + " , resultCode : " + resultCode);
    }
}

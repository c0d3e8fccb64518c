/*
 * Shares a Bundle of QQ share fields to QQ and closes itself once the Tencent SDK reports back.
 * The launching intent's extras go as-is to shareToQQ, with one listener that toasts on success or
 * failure and finishes on every outcome. onActivityResult routes the returned data to that same
 * listener before finishing.
 */
package com.torrivel.yipai.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torrivel.yipai.R;

public class QQShareEntryActivity extends AppCompatActivity {
    /**
     * Shared by the share call and onActivityResult, so both deliver results to the same
     * callbacks.
     */
    private IUiListener qqShareListener = null;
    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqshare_entry);
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
        }
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        qqShareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(QQShareEntryActivity.this, "QQ分享成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(QQShareEntryActivity.this, "QQ分享失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        };

        // The share call is queued on the SDK's main handler rather than made inline from
        // onCreate.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(QQShareEntryActivity.this, extras, qqShareListener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With an SDK instance, every result is handed over; without one, only RESULT_OK data is
        // parsed.
        if (tencent != null) {
            tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (resultCode == RESULT_OK) {
            Tencent.handleResultData(data, qqShareListener);
        }
        // Finishes after any result, even if the listener has already finished the activity.
        finish();
    }
}

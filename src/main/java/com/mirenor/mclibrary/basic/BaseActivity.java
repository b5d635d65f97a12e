package com.mirenor.mclibrary.basic;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mirenor.mclibrary.utils.TimeUtils;

/**
 * Base activity with a loading dialog, toasts, a fast-click guard and typed view lookup.
 */
public class BaseActivity extends Activity {

    private static final long FAST_CLICK_DURATION = 500L;
    private Dialog mLoadingDialog;

    /**
     * Shows a plain dialog holding a ProgressBar.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Shows a short toast; empty text shows nothing.
     */
    public void toastMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return true when called again within 500 ms
     */
    public boolean isFastClick() {
        return TimeUtils.isFastClick(FAST_CLICK_DURATION);
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }
}

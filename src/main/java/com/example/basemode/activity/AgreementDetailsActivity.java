/*
 * Shows one of two agreement pages in a WebView, chosen by the int extra agreementType that the
 * caller sends. initView binds the views, reads the extra and sets up the WebView.
 * showDataListening then sets the title and loads the page, so it relies on initView having run
 * first.
 */
package com.example.basemode.activity;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

/**
 * 协议详情
 */
public class AgreementDetailsActivity extends BaseActivity {
    WebView web_view;
    TextView public_bar_text;
    private int agreementType;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agreement_details;
    }

    @Override
    public void getDataListening() {

    }

    @Override
    public void initView() {
        web_view = findViewById(R.id.web_view);
        public_bar_text = findViewById(R.id.public_bar_text);

        if (getIntent() != null) {
            // A missing extra yields -1, which matches no case below, so the title stays unset and
            // the WebView stays empty.
            agreementType = getIntent().getIntExtra("agreementType", -1);
        }
        Log.e("ad_demo", "agreementType:" + agreementType);
        initWebView();
    }

    @Override
    public void showDataListening() {
        // Only 1 and 2 are handled, and MineActivity passes exactly these values.
        switch (agreementType) {
            case 1://用户协议
                public_bar_text.setText(getResources().getString(R.string.title_user_privacy));
                web_view.loadUrl("https://static.app.example/ct/ctservice.html");
                break;
            case 2://隐私协议
                public_bar_text.setText(getResources().getString(R.string.title_privacy));
                web_view.loadUrl("https://static.app.example/ct/ctprivacy.html");
                break;
        }
    }

    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {

    }


    private void initWebView() {
        final WebSettings settings = web_view.getSettings();
        // JavaScript is on and every zoom path is turned off, so the user cannot zoom the pages.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
    }
}

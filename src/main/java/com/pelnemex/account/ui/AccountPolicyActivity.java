/*
 * Shows a web page, such as an account policy, in a FixedWebView under a title bar. The caller
 * passes the page title, URL and a flag that blocks link navigation as intent extras;
 * initVariables reads them, initView wires the title bar and web view clients, and initData loads
 * the URL, so the extras must be read before the view and load steps use them. The back key and
 * the left icon both close the screen.
 */
package com.pelnemex.account.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnemex.account.databinding.WxaccountActivityAccountPolicyBinding;
import com.pelnemex.mvvmframework.BaseViewBindingActivity;

import unnamed.AccountSuccessStrings;
import unnamed.StatusBarUtils;

public class AccountPolicyActivity extends BaseViewBindingActivity<WxaccountActivityAccountPolicyBinding> {
    public static final String DISABLE_HYPER_LINK_KEY = "disable_hyper_link_key";
    public static final String TITLE_KEY = "title_key";
    public static final String URL_KEY = "url_key";
    /**
     * Set from DISABLE_HYPER_LINK_KEY and read by PolicyWebViewClient on each navigation request.
     */
    private boolean disableHyperLink = false;
    private String mTitle;
    private String mUrl;
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountPolicyActivity.this.finishWithAnimation();
        }
    };

    public class PolicyWebViewClient extends WebViewClient {
        public PolicyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true tells the WebView the request is handled, so it stays on the current
            // page and the tapped link goes nowhere.
            if (AccountPolicyActivity.this.disableHyperLink) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AccountPolicyActivity.this);
            builder.setMessage("SSL Certificate Verification Failed");
            builder.setPositiveButton(AccountSuccessStrings.account_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(AccountSuccessStrings.account_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK, so only
                    // releasing the back key cancels and closes the dialog; other keys fall
                    // through to default handling.
                    if (event.getAction() != 1 || keyCode != 4) {
                        return false;
                    }
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
            });
            builder.create().show();
            handler.cancel();
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initStatusBar() {
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        StatusBarUtils.setColor(this, -1);
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public boolean isFitSystem() {
        return true;
    }

    @Override
    public void initVariables(Intent intent) {
        // Missing title or URL extras give null; a missing flag defaults to false, leaving links
        // enabled.
        this.mTitle = intent.getStringExtra(TITLE_KEY);
        this.mUrl = intent.getStringExtra(URL_KEY);
        this.disableHyperLink = intent.getBooleanExtra(DISABLE_HYPER_LINK_KEY, false);
    }

    @Override
    public void initView() {
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).ivLeft.setOnClickListener(this.leftListener);
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).tvRight.setVisibility(View.INVISIBLE);
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).tvTitle.setVisibility(View.VISIBLE);
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).tvTitle.setText(this.mTitle);
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).fwvWebView.setWebViewClient(new PolicyWebViewClient());
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).fwvWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initViewModel() {
    }

    private void loadData() {
        ((WxaccountActivityAccountPolicyBinding) this.viewBinding).fwvWebView.loadUrl(this.mUrl);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling super.
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        finish();
    }
}

// Stand-in for AgentWeb, which is not served: the progress line at the top of the web view.
package com.just.agentweb;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Only progress here; AgentWeb's chrome client also handles file choosers and full-screen video.
 */
class IndicatorChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;

    IndicatorChromeClient(FrameLayout frame, int color, int heightDp) {
        progressBar = new ProgressBar(frame.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
        int height = (int) (heightDp * frame.getResources().getDisplayMetrics().density + 0.5f);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height, Gravity.TOP));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}

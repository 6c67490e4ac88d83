/*
 * Shows a full-screen, bottom-anchored dialog with two payment rows, where the isOverseas flag
 * picks the icons, labels and action of each row. The first row is PayPal overseas and Alipay at
 * home; the second is Google Pay overseas and WeChat at home. onCreateView inflates the layout,
 * binds the views, wires the click handlers through initView, and fills the rows through
 * updatePaymentOptions. onActivityCreated then applies the theme and the window settings. Callers
 * must set payInfo and isOverseas before the view is created, because the rows and the price are
 * filled only at that point.
 */
package com.pelnemex.payment.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnemex.common.util.ToastUtil;

import unnamed.PayIds;
import unnamed.CustomParamsUtil;
import unnamed.GooglePayLogic;
import unnamed.PayLayouts;
import unnamed.AliPayPayment;
import unnamed.PayDrawables;
import unnamed.PayModels;
import unnamed.PayStrings;
import unnamed.PayPalPayment;
import unnamed.WxPayModels;

/**
 * 支付dialog，从底部弹出的dialog
 */
public class PayBottomDialog extends DialogFragment {
    public String TAG = "PayBottomDialog";

    /**
     * These view references stay null until onCreateView binds them, so initView and
     * updatePaymentOptions work only after that.
     */
    public RelativeLayout priceContainer;
    public ImageView closeButton;
    public TextView priceText;
    public RelativeLayout aliPayContainer;
    public ImageView aliPayIcon;
    public TextView aliPayLabel;
    public View divider;
    public RelativeLayout wechatPayContainer;
    public ImageView wechatPayIcon;
    public TextView wechatPayLabel;

    /**
     * Supplies the price, goods id, token and WeChat parameters. It may be null for display, which
     * leaves the price unset, but it must be non-null when a domestic row is clicked because the
     * pay methods call its getters directly.
     */
    public PayModels.PayModel payInfo;
    /**
     * Read when the view is created and again on every click, so the shown options and the action
     * started always agree.
     */
    public boolean isOverseas;

    public final void initView() {
        // 给各控件添加监听
        closeButton.setOnClickListener(this::onCloseClicked);

        // Each row serves two providers, so the choice between them is made in the click handlers
        // rather than here.
        aliPayContainer.setOnClickListener(this::onAliPayClicked);
        wechatPayContainer.setOnClickListener(this::onWechatPayClicked);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onActivityCreated(savedInstanceState);
        // Runs after super so that getDialog() returns the dialog already created for this
        // fragment.
        adjustWindow();
    }

    public final void adjustWindow() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Without a window there is nothing to size or position, so the dialog is left as is.
        if (window == null) return;

        window.setGravity(Gravity.BOTTOM);

        View decorView = window.getDecorView();

        // 去除边距
        decorView.setPadding(0, 0, 0, 0);

        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The match-parent size, together with the transparent background and bottom gravity, lets
        // the inflated layout draw the panel at the screen bottom over a see-through backdrop.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is not used and the root takes no
        // layout params from a parent.
        View rootView = View.inflate(getContext(), PayLayouts.dialog_pay_bottom, null);

        priceContainer = rootView.findViewById(PayIds.rl_price);
        closeButton = rootView.findViewById(PayIds.iv_close);
        priceText = rootView.findViewById(PayIds.tv_price);
        aliPayContainer = rootView.findViewById(PayIds.rl_ali_pay);
        aliPayIcon = rootView.findViewById(PayIds.iv_ali_pay);
        aliPayLabel = rootView.findViewById(PayIds.tv_ali_pay);
        divider = rootView.findViewById(PayIds.v_divider);
        wechatPayContainer = rootView.findViewById(PayIds.rl_wechat_pay);
        wechatPayIcon = rootView.findViewById(PayIds.iv_wechat_pay);
        wechatPayLabel = rootView.findViewById(PayIds.tv_wechat_pay);

        // Views must be bound before listeners and resources are applied, and both steps happen
        // before the view is returned.
        initView();
        updatePaymentOptions();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新支付选项
     */
    public final void updatePaymentOptions() {
        // Overseas mode reuses the Alipay and WeChat views for PayPal and Google Pay and never
        // sets the price text, so the price stays as the layout defines it.
        if (isOverseas()) {
            aliPayIcon.setImageResource(PayDrawables.pay_logo_paypal);
            aliPayLabel.setText(PayStrings.payment_paypal);
            wechatPayIcon.setImageResource(PayDrawables.pay_logo_google);
            wechatPayLabel.setText(PayStrings.payment_google);
        } else {
            if (null != payInfo) {
                setPriceText(payInfo.getPriceText());
            }
            aliPayIcon.setImageResource(PayDrawables.pay_logo_ali);
            aliPayLabel.setText(PayStrings.payment_ali);
            wechatPayIcon.setImageResource(PayDrawables.pay_logo_wechat);
            wechatPayLabel.setText(PayStrings.payment_wechat);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onAliPayClicked(View view) {
        if (isOverseas()) {
            payWithPayPal();
        } else {
            payWithAlipay();
        }
    }

    private void onWechatPayClicked(View view) {
        if (isOverseas()) {
            payWithGooglePay();
        } else {
            payWithWechat();
        }
    }

    public void payWithGooglePay() {
        // check activity is alive
        Activity activity = getActivity();
        // Stops silently when the fragment is detached or its activity is finishing, so nothing
        // starts against an activity that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both the app-level flag and Google service availability must hold; otherwise a toast
        // reports that Google Pay is not supported.
        if (CustomParamsUtil.isGooglePayEnabled(activity) && CustomParamsUtil.isGoogleServiceAvailable(activity)) {
            GooglePayLogic googlePayLogic = new GooglePayLogic(activity);
            // always fails with a NullPointerException
            throw null;
        } else {
            ToastUtil.showSafe(getContext(), PayStrings.google_pay_not_supported);
        }
    }

    /**
     * 微信支付
     */
    public void payWithWechat() {
        // check activity is alive
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // WeChat payment needs the app installed; otherwise only a toast is shown.
        if (CustomParamsUtil.isWxInstalled(getContext())) {
            new WxPayModels(activity).pay(
                payInfo.getGoodsId(),
                payInfo.getToken(),
                payInfo.getWxAppId(),
                payInfo.getWxExtData());
        } else {
            ToastUtil.showSafe(getContext(), PayStrings.wechat_uninstalled);
        }
    }

    /**
     * 支付宝支付
     */
    public void payWithAlipay() {
        // check activity is alive
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // No install check comes before Alipay, and payInfo must be non-null here.
        AliPayPayment aliPayLogic = new AliPayPayment(activity);
        aliPayLogic.pay(payInfo.getGoodsId(), payInfo.getToken(), true);
    }

    /**
     * PayPal支付
     */
    public void payWithPayPal() {
        // check activity is alive
        FragmentActivity activity = getActivity();
        // Only a null activity ends this path; a finishing activity is not checked here.
        if (activity == null) {
            return;
        }
        PayPalPayment payPalLogic = new PayPalPayment(activity);
        // always fails with a NullPointerException
        throw null;
    }

    public boolean isOverseas() {
        return isOverseas;
    }

    /**
     * 设置显示的价格
     * @param priceText 价格文本
     */
    public void setPriceText(String priceText) {
        // If this is called before onCreateView, the text is dropped. updatePaymentOptions applies
        // the price from payInfo when the view is created.
        if (this.priceText != null) {
            this.priceText.setText(priceText);
        }
    }
}

/*
 * Shows a Material bottom sheet with up to two payment rows: PayPal and Google Pay overseas,
 * Alipay and WeChat at home. Callers set payInfo and the overseas flag through the setters before
 * showing. onCreateView binds the views, wires the clicks and fills the rows, and onStart sets the
 * sheet's peek height to the measured content. Each click checks connectivity, starts the matching
 * payment and dismisses the sheet. For domestic subscriptions, the WeChat row appears only when
 * payInfo reports WeChat subscription support. Prices go through buildPriceSpan, which shrinks the
 * text before the first digit and everything after the first digit run.
 */
package com.pelnemex.payment.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.PayIds;
import unnamed.PayManager.PayCallback;
import unnamed.CustomParamsUtil;
import unnamed.GooglePayLogic;
import unnamed.PayStyles;
import unnamed.PayLayouts;
import unnamed.AliPayPayment;
import unnamed.PayDrawables;
import unnamed.PayModels;
import unnamed.PayStrings;
import unnamed.PayPalPayment;
import unnamed.WxPayModels;

public class PayBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read at view creation for the price and subscription layout. It must be non-null when a
     * domestic row is clicked, because those pay methods call its getters directly.
     */
    public PayModels.PayModel payInfo;
    public boolean overseas;

    public TextView priceText;
    public RelativeLayout paymentOneContainer;
    public RelativeLayout paymentTwoContainer;
    public ImageView paymentOneIcon;
    public ImageView paymentTwoIcon;
    public TextView paymentOneLabel;
    public TextView paymentTwoLabel;
    public TextView paymentHintTwo;
    public View divider;
    /**
     * Kept so that onStart can reach the bottom sheet container, which is this view's parent,
     * after inflation.
     */
    public View rootView;

    // ==================== 初始化方法 ====================

    /**
     * 初始化控件和事件监听
     */
    public final void initView() {
        paymentOneContainer.setOnClickListener(this::onPaymentOneClicked);
        paymentTwoContainer.setOnClickListener(this::onPaymentTwoClicked);
    }

    // ==================== 生命周期方法 ====================

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the superclass's default dialog is returned, so the translucent style
        // and the custom animation are not applied.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new BottomSheetDialog(getContext(), PayStyles.translucent);

        if (dialog.getWindow() != null) {
            // Set on the window attributes before the dialog is shown so that the animation
            // governs its enter and exit.
            dialog.getWindow().getAttributes().windowAnimations = PayStyles.dialogAnim;
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives the root layout params from the
        // container, while the sheet adds the view itself.
        rootView = inflater.inflate(PayLayouts.fragment_pay_bottom, container, false);

        priceText = rootView.findViewById(PayIds.tv_price);
        paymentOneContainer = rootView.findViewById(PayIds.rl_payment_1);
        paymentTwoContainer = rootView.findViewById(PayIds.rl_payment_2);
        paymentOneIcon = rootView.findViewById(PayIds.iv_payment_1);
        paymentTwoIcon = rootView.findViewById(PayIds.iv_payment_2);
        paymentOneLabel = rootView.findViewById(PayIds.tv_payment_1);
        paymentTwoLabel = rootView.findViewById(PayIds.tv_payment_2);
        paymentHintTwo = rootView.findViewById(PayIds.tv_payment_hint_2);
        divider = rootView.findViewById(PayIds.v_divider);

        initView();
        updatePaymentOptions();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because by then the view sits inside the sheet container, so getParent
        // returns the bottom sheet view.
        adjustBottomSheet();
    }

    public final void adjustBottomSheet() {
        // If no view was created, the sheet keeps its default sizing.
        if (rootView == null) {
            return;
        }

        View parentView = (View)rootView.getParent();
        // BottomSheetBehavior.from throws if the parent's layout params carry no
        // BottomSheetBehavior, so this depends on the container that BottomSheetDialog supplies.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parentView);

        // 确保获取正确的高度
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An unconstrained measure gives the full content height. For example, a 600px layout
        // yields a 600px peek, so the whole sheet shows without dragging.
        int baseHeight = rootView.getMeasuredHeight();

        behavior.setPeekHeight(baseHeight);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)parentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parentView.setLayoutParams(layoutParams);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    // ==================== 支付选项初始化 ====================

    /**
     * 更新支付选项显示
     */
    public final void updatePaymentOptions() {

        // The hint is hidden on every refresh; only the domestic subscription path with WeChat
        // support shows it again.
        paymentHintTwo.setVisibility(View.GONE);

        if (isOverseas()) {
            // Overseas, both rows are forced visible, while the divider keeps whatever visibility
            // the layout gives it.
            paymentTwoContainer.setVisibility(View.VISIBLE);
            paymentTwoIcon.setImageResource(PayDrawables.pay_logo_google);
            paymentTwoLabel.setText(PayStrings.payment_google);
            paymentOneContainer.setVisibility(View.VISIBLE);
            paymentOneIcon.setImageResource(PayDrawables.pay_logo_paypal);
            paymentOneLabel.setText(PayStrings.payment_paypal);
        } else {
            if (payInfo != null) {
                setPriceText(payInfo.getPriceText());
            }
            paymentOneIcon.setImageResource(PayDrawables.pay_logo_ali);
            paymentOneLabel.setText(PayStrings.payment_ali);

            // 检查是否需要显示第二个支付选项
            if (payInfo != null && payInfo.isSubscription()) {
                if (payInfo.isWxSubscriptionSupported()) {
                    paymentTwoContainer.setVisibility(View.VISIBLE);
                    paymentHintTwo.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    paymentTwoContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            } else {
                paymentTwoContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            // The WeChat icon and label are set whether or not the row is visible.
            paymentTwoIcon.setImageResource(PayDrawables.pay_logo_wechat);
            paymentTwoLabel.setText(PayStrings.payment_wechat);
        }
    }

    // ==================== 支付方法方法 ====================

    /**
     * 支付宝支付
     */
    public void payWithAlipay() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Passes payInfo's subscription flag along with the goods id and token, so payInfo must be
        // non-null.
        AliPayPayment aliPayLogic = new AliPayPayment(getActivity());
        aliPayLogic.payInBackground(payInfo.getGoodsId(), payInfo.getToken(), payInfo.isSubscription(), true);
    }

    /**
     * 微信支付
     */
    public void payWithWechat() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The install check uses the activity; without WeChat installed only a toast is shown and
        // no payment starts.
        if (CustomParamsUtil.isWxInstalled(activity)) {
            new WxPayModels(activity).pay(payInfo.getGoodsId(), payInfo.getToken(), payInfo.getWxAppId(),
                payInfo.getWxExtData());
        } else {
            ToastUtil.showSafe(getContext(), PayStrings.wechat_uninstalled);
        }
    }

    /**
     * PayPal支付
     */
    public void payWithPayPal() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PayPalPayment payPalLogic = new PayPalPayment(activity);
        // always fails with a NullPointerException
        throw null;
    }

    /**
     * Google支付
     */
    public void payWithGooglePay() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (CustomParamsUtil.isGooglePayEnabled(activity) && CustomParamsUtil.isGoogleServiceAvailable(activity)) {
            GooglePayLogic googlePayLogic = new GooglePayLogic(activity);
            // always fails with a NullPointerException
            throw null;
        } else {
            ToastUtil.showSafe(activity, PayStrings.google_pay_not_supported);
        }
    }

    public void onPayCallback(PayCallback payCallback) {
    }

    // ==================== 点击事件处理 ====================

    /**
     * 第一个支付选项点击处理（支付宝/PayPal）
     */
    private void onPaymentOneClicked(View view) {
        // When offline, a toast appears only while the fragment is attached, and the sheet stays
        // open so the user can tap again.
        if (!NetWorkUtil.isConnectNet(getContext())) {
            if (getActivity() != null) {
                ToastUtil.showSafe(getContext(), PayStrings.network_exception);
            }
            return;
        }

        if (isOverseas()) {
            payWithPayPal();
        } else {
            payWithAlipay();
        }
        // Dismissal comes after the payment call, so the payment method gets the activity while
        // the fragment is still attached.
        dismissDialog();
    }

    /**
     * 第二个支付选项点击处理（微信/Google Pay）
     */
    private void onPaymentTwoClicked(View view) {
        if (!NetWorkUtil.isConnectNet(getContext())) {
            if (getActivity() != null) {
                ToastUtil.showSafe(getContext(), PayStrings.network_exception);
            }
            return;
        }
        if (isOverseas()) {
            payWithGooglePay();
        } else {
            payWithWechat();
        }

        dismissDialog();
    }

    // ==================== 辅助方法 ====================

    /**
     * 关闭对话框
     */
    public final void dismissDialog() {
        dismiss();
    }

    /**
     * 构建价格文本跨度
     */
    public final SpannableStringBuilder buildPriceSpan(String price) {
        try {
            // Removes every ".00", so "$30.00/month" becomes "$30/month". A null price throws
            // inside the try, and the method then returns null.
            price = price.replace(".00", "");

            // 查找第一个数字及其后第一个非数字的索引
            int number1Start = -1;
            int number2Start = -1;

            // number1Start marks the first digit and number2Start the first non-digit after it.
            // For "$30/month" they are 1 and 3, so "$" is scaled to 0.5 and "/month" (3 to 9) to
            // 0.6. For "$12.50", the ".50" is shrunk as well.
            for (int i = 0; i < price.length(); i++) {
                if (Character.isDigit(price.charAt(i)) && number1Start == -1) {
                    number1Start = i;
                }
                if (!Character.isDigit(price.charAt(i)) && number1Start != -1 && number2Start == -1) {
                    number2Start = i;
                }
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(price);
            // An index of -1 becomes an empty span: with no digits, neither span resizes anything,
            // and a price ending in a digit gets no suffix span.
            spannableStringBuilder.setSpan(
                new RelativeSizeSpan(0.5f),
                0,
                number1Start == -1 ? 0 : number1Start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(
                new RelativeSizeSpan(0.6f),
                number2Start == -1 ? price.length() : number2Start,
                price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        } catch (Exception ignored) {

        }
        // Returned only after an exception; setPriceText then passes null to the TextView, which
        // shows it as empty.
        return null;
    }

    // ==================== Getter/Setter 方法 ====================

    public void setPayInfo(PayModels.PayModel payInfo) {
        // Takes effect at the next onCreateView; setting it after the view exists does not refresh
        // the rows.
        this.payInfo = payInfo;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public void setOverseas(boolean overseas) {
        this.overseas = overseas;
    }

    /**
     * 设置显示的价格
     * @param priceText 价格文本
     */
    public void setPriceText(String priceText) {
        if (this.priceText != null) {
            // If the view is not yet created, the text is dropped; updatePaymentOptions reapplies
            // it from payInfo during onCreateView.
            this.priceText.setText(buildPriceSpan(priceText));
        }
    }

}

/*
 * Shows one image being repaired or transformed, then lets the user save and share the result.
 * initData reads the image uri and fix type from the arguments. From VIP access and free quota it
 * decides whether to start the fix at once or show the upgrade button, and it registers listeners
 * for payment and ad results. startFixImage drives the view model, and its callbacks update the
 * loading dialog, the result flags and the buttons; the fixResult observer feeds the output into
 * the comparison view. Saving goes through the storage-permission request and shareViewModel,
 * stores savedUri, and opens the share sheet whose callbacks this fragment implements.
 */
package com.pelnemex.photoenhancer.ui.picfix.fragment

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.net.toFile
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.navigation.NavHostFragmentHideShow
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.appViewModel
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.isGooglePlayChannel
import com.pelnemex.photoenhancer.app.util.PhotoEnhanceHelper
import com.pelnemex.photoenhancer.app.util.ShareUtil
import com.pelnemex.photoenhancer.databinding.FragmentPicFixBinding
import com.pelnemex.photoenhancer.ui.ShareViewModel
import com.pelnemex.photoenhancer.ui.crop.fragment.CropImageFragment
import com.pelnemex.photoenhancer.ui.picfix.viewmodel.PicFixViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import io.github.treech.util.ToastUtils
import java.net.ConnectException
import java.util.concurrent.CancellationException
import unnamed.BitmapHelper
import unnamed.LogKeys
import unnamed.ShareActionListener
import unnamed.UserInfoStore
import unnamed.navigateBack
import unnamed.showLayoutToast
import unnamed.toH5PayPage

/**
 * Also serves as the share sheet's listener: each ShareImageBottomSheet attached to
 * childFragmentManager is handed this fragment through setOnShareListener.
 */
class PicFixFragment: BaseFragment<PicFixViewModel, FragmentPicFixBinding>() , View.OnClickListener,
    ShareActionListener {

    /**
     * Mode taken from the fix_type argument; the code handles 0, 1, 2 and 4, and any other value
     * has no free quota and is logged as individual.
     */
    private var fixType: Int = 0

    /**
     * Built on first use and reused for every fix; its cancel listener cancels the view model
     * scope and leaves the screen.
     */
    private val loadingDialog by lazy { PicFixProgressDialog(PicFixLoadingCancelListener(this)) }

    /**
     * Set only in the fix success callback; afterwards the home button opens the pay page, and a
     * successful payment saves the result instead of starting a new fix.
     */
    private var fixDone = false
    /**
     * Snapshot of hasFreeQuotaLeft taken in initData; a successful non-VIP fix consumes a trial
     * only while it is true, and saveBitmapToLocal clears it once the stored count reaches the
     * limit.
     */
    private var hasFreeQuota = false

    /**
     * Set from the arguments in initData, which leaves the screen when it is null, so later code
     * unwraps it with !!.
     */
    private var imageUri: Uri? = null
    /**
     * Filled by the save callbacks; the shares in onShareQZone, onShareQQFriends and
     * onShareSavedImage need it and do nothing without it.
     */
    private var savedUri: Uri? = null
    //修复完成时间
    private var fixFinishTime = 0L

    /**
     * Scoped to this fragment by viewModels(), so its state ends with this fragment.
     */
    private val shareViewModel: ShareViewModel by viewModels()

    override fun initObservers() {
        super.initObservers()
        // Each new result replaces the bitmaps in the comparison view, with a PNG flag taken from
        // the source uri.
        mViewModel.fixResult.observe(viewLifecycleOwner) {
            mDatabind.zipperView.loadBitmaps(it, PhotoEnhanceHelper.isPngUri(imageUri))
        }
    }

    /**
     * Needs the binding in place because it writes to mDatabind; with no image uri it navigates up
     * and returns before anything else is set up.
     */
    override fun initData() {
        imageUri = arguments?.getParcelable("key_image_uri")
        if (imageUri == null) {
            findNavController().navigateUp()
            return
        }
        fixType = arguments?.getInt("fix_type", 0) ?: 0
        mDatabind.fixType = fixType
        // Users without VIP access see a watermark until a payment result removes it.
        if (!VipManager.instance.hasVipAccess()) {
            mDatabind.zipperView.setShowWatermark(true)
        }
        //加载图片
        mDatabind.zipperView.loadInitImage(imageUri!!)

        // Example: fixType 0 starts the fix even with no VIP access and no quota; fixType 1 with
        // the group count at the limit and no VIP access shows the upgrade button and waits for
        // payment.
        hasFreeQuota = hasFreeQuotaLeft()
        if (fixType == 0) {
            mDatabind.handleForFreeMd.visibility = View.INVISIBLE
            startFixImage()
        } else {
            if (VipManager.instance.hasVipAccess() || hasFreeQuota) {
                mDatabind.handleForFreeMd.visibility = View.INVISIBLE
                startFixImage()
            } else {
                mDatabind.handleForFreeMd.visibility = View.VISIBLE
            }
        }

        // Registered up front so every sheet attached later, including the one opened after a
        // save, reports its share choice back here.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ShareImageBottomSheet) {
                fragment.setOnShareListener(this)
            }
        }
        // On a successful payment the watermark and upgrade button go away. If the fix is done the
        // result is saved and the share sheet opens; otherwise the fix starts now. Both paths run
        // 200 ms later on the main handler.
        setFragmentResultListener("payResult") { requestKey, bundle ->
            //支付成功，去掉底部水印
            val success = bundle.getBoolean("paySuccess", false)
            Logger.d(TAG, "payResult:$success")
            if (requestKey == "payResult") {
                if (success) {
                    mDatabind.zipperView.setShowWatermark(false)
                    mDatabind.saveMd.text = getString(R.string.save)
                    mDatabind.handleForFreeMd.visibility = View.INVISIBLE
                    if (fixDone) {
                        //开始保存图片
                        HandlerUtil.getMainHandler().postDelayed({
                            requestWriteExternalStoragePermission {
                                // Same save as saveBitmapToLocal, but it skips the free-quota
                                // update.
                                shareViewModel.saveBitmapToLocal(
                                    mDatabind.zipperView.getSourceBitmap(),
                                    !BitmapHelper.isPng(imageUri)
                                ) { uri ->
                                    savedUri = uri
                                    ShareImageBottomSheet.newInstance().show(childFragmentManager, "")
                                }
                            }
                        }, 200L)
                    } else {
                        HandlerUtil.getMainHandler().postDelayed({
                            //支付成功后，开始修复
                            startFixImage()
                        }, 200L)
                    }

                    // Maps fixType to the same type labels as the fix-result log, with 0 and
                    // unknown types reported as individual.
                    LogRecordHelper.getInstance().logEventWithParams(
                        LogKeys.getPayPageSuccess(),
                        mapOf(
                            "type" to when(fixType){
                                1->"_group_"
                                2-> "_whole_"
                                4-> "_cartoon_"
                                else-> "_individual_"
                            }
                        )
                    )
                }
            }
        }
        // Only a result with denied set to true has an effect: a layout toast, and the loading
        // dialog is dismissed if it is showing.
        setFragmentResultListener("onAdsBack") { _, bundle ->
            val denyContinue = bundle.getBoolean("denied", false)
            if (denyContinue) {
                showLayoutToast(R.layout.layout_ads_toast)
                if (loadingDialog.isAdded) loadingDialog.dismiss()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pic_fix
    }

    /**
     * Shares the current source bitmap directly, so no earlier save is needed; passes platform 1,
     * while onShareWeChatFriends passes 0.
     */
    override fun onShareWeChatMoments() {
        logShareStart()
        LogRecordHelper.getInstance().logEventWithParams(
            LogKeys.getResultShare(),
            mapOf("way" to "_WeChatMoments_")
        )
        shareBitmap(1)
    }

    override fun onShareWeChatFriends() {
        logShareStart()
        LogRecordHelper.getInstance().logEventWithParams(
            LogKeys.getResultShare(),
            mapOf("way" to "_WeChatFriends_")
        )
        shareBitmap(0)
    }

    /**
     * Logged before each share's way event; every fixType other than 0, including 2 and 4, is
     * reported as group.
     */
    private fun logShareStart(){
        LogRecordHelper.getInstance().logEventWithParams(
            LogKeys.getResultShare(),
            mapOf("type" to if (fixType==0) "_individual_" else "_group_")
        )
    }

    override fun onShareQZone() {
        logShareStart()
        LogRecordHelper.getInstance().logEventWithParams(
            LogKeys.getResultShare(),
            mapOf("way" to "_QQSpace_")
        )
        // Needs an earlier save; without savedUri the share is dropped with only a log line.
        if (savedUri == null) {
            Logger.d(TAG, "saved bitmap is null.")
            return
        }
        // The callbacks only log; the outcome changes no fragment state.
        ShareUtil.shareToQZone(requireActivity(), savedUri!!, object : IUiListener {
            override fun onError(uiError: UiError?) {
                Log.d(TAG, "shareToQZone onError:$uiError")
            }

            override fun onWarning(warning: Int) {
                // Only warning code -19 is logged; other warnings are ignored.
                if (warning == -19) {
                    Log.w(TAG, "shareToQQ onWarning: 请授权手Q访问分享的文件的读取权限!")
                }
            }

            override fun onComplete(any: Any?) {
                Log.d(TAG, "shareToQZone onComplete")
            }

            override fun onCancel() {
                Log.d(TAG, "shareToQZone onCancel")
            }
        })
    }

    override fun onShareQQFriends() {
        logShareStart()
        LogRecordHelper.getInstance().logEventWithParams(
            LogKeys.getResultShare(),
            mapOf("way" to "_QQFriends_")
        )
        if (savedUri == null) {
            Logger.d(TAG, "saved bitmap is null.")
            return
        }
        // Same flow as onShareQZone, needing savedUri from an earlier save.
        ShareUtil.shareToQQ(requireActivity(), savedUri!!, object : IUiListener {
            override fun onError(uiError: UiError?) {
                Log.d(TAG, "shareToQQ onError:$uiError")
            }

            override fun onWarning(warning: Int) {
                if (warning == -19) {
                    Log.w(TAG, "shareToQQ onWarning: 请授权手Q访问分享的文件的读取权限!")
                }
            }

            override fun onComplete(any: Any?) {
                Log.d(TAG, "shareToQQ onComplete")
            }

            override fun onCancel() {
                Log.d(TAG, "shareToQQ onCancel")
            }
        })
    }

    /**
     * Shares the saved file rather than the in-memory bitmap, unlike onShareCurrentImage.
     */
    override fun onShareSavedImage() {
        if (savedUri != null) {
            ShareUtil.shareToInstagram(savedUri!!, this)
        } else {
            Logger.d(TAG, "saved bitmap is null.")
        }
    }

    override fun onShareCurrentImage() {
        ShareUtil.shareToFacebook(mDatabind.zipperView.getSourceBitmap(), this, TAG)
    }

    /**
     * With inclusive set to false, the photo wall stays on the stack and every screen above it is
     * popped.
     */
    override fun onBackToPhotoWall() {
        LogRecordHelper.getInstance().logEvent(LogKeys.getFixResultBack())

        findNavController().popBackStack(R.id.photoWallFragment,false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.go_home_iv -> {
                // Before a fix finishes the home button only goes back; after it, it opens the pay
                // page through the global start action.
                if (fixDone) {
                    toH5PayPage(findNavController(), R.id.action_global_start)
                } else {
                    findNavController().navigateUp()
                }
            }
            R.id.save_md -> {
                // Only the individual and group modes log a help-result event on save.
                if (fixType == 0 || fixType == 1) {
                    //使用"individual help"时点击save
                    LogRecordHelper.getInstance().logEvent(
                        if (fixType == 0) {
                            LogKeys.getIndividualHelpResult()
                        } else LogKeys.getGroupHelpResult()
                    )
                }

                // && binds tighter than ||, so this reads isVip() || (isGooglePlayChannel() &&
                // hasFreeQuota); free quota allows saving only on that channel.
                if (VipManager.instance.isVip() || isGooglePlayChannel() && hasFreeQuota) {
                    //保存图片
                    saveBitmapToLocal()
                } else {
                    //兑换vip，再保存
                    if (VipManager.instance.remainingTime > 0) {
                        // Saves at once and asks the server to reduce remainingTime in parallel,
                        // so the save does not wait for that call or depend on its success.
                        saveBitmapToLocal()
                        shareViewModel.reduceVipNumber({
                            Logger.d(TAG, "reduceVipNumber success !!")
                            //更新用户信息
                            val vipInfo = appViewModel.vipInfoLiveData.value
                            // The local VIP info is only updated when both the server reply and
                            // the cached VIP info exist.
                            if (it != null && vipInfo != null) {
                                // Copies the server's remaining count into the cached VIP info
                                // before handing it to VipManager.
                                vipInfo.remainingTime = it.remainingTime.toLong()
                                VipManager.instance.updateVipInfo(vipInfo)
                            }
                        }, {
                            Logger.e(TAG, "reduceVipNumber error:" + it.message)
                        })
                    } else {
                        //跳转到购买vip界面
                        toH5PayPage(findNavController(), R.id.action_picFixFragment_to_buyVipFragment)
                    }
                }
            }
            // Group mode logs an upgrade event; every mode then opens the buy page.
            R.id.handle_for_free_md -> {
                if(fixType == 1){
                    LogRecordHelper.getInstance().logEvent(LogKeys.getGroupHelpUpgrade())
                }
                //跳转到购买vip界面
                toH5PayPage(findNavController(), R.id.action_picFixFragment_to_buyVipFragment)
            }
        }
    }

    /**
     * Shares the in-memory result, so it works before any save; a null bitmap is only logged.
     */
    private fun shareBitmap(platform: Int) {
        val bitmap = mDatabind.zipperView.getSourceBitmap()
        if (bitmap == null) {
            Logger.d(TAG, "Share bitmap is null.")
            return
        }
        ShareUtil.shareToWeChat(platform, bitmap)
    }

    /**
     * Compares the stored per-type fix count with the shared free trial limit. Example: with limit
     * 3, a group count of 2 gives true for fixType 1 and a count of 3 gives false.
     */
    private fun hasFreeQuotaLeft(): Boolean {
        return when (fixType) {
            0 -> UserInfoStore.getIndividualFixCount() < UserInfoStore.getFreeTrialLimit()
            1 -> UserInfoStore.getGroupFixCount() < UserInfoStore.getFreeTrialLimit()
            2 -> UserInfoStore.getWholeFixCount() < UserInfoStore.getFreeTrialLimit()
            4 -> UserInfoStore.getCartoonFixCount() < UserInfoStore.getFreeTrialLimit()
            else -> false
        }
    }

    /**
     * The second argument is true when the source uri is not PNG. After saving, if the snapshot
     * said quota was left but the stored count has now reached the limit, the snapshot is cleared
     * so the next save needs VIP or remainingTime.
     */
    private fun saveBitmapToLocal() {
        requestWriteExternalStoragePermission {
            shareViewModel.saveBitmapToLocal(
                mDatabind.zipperView.getSourceBitmap(),
                !BitmapHelper.isPng(imageUri)
            ) { uri ->
                savedUri = uri
                if (!hasFreeQuotaLeft() && hasFreeQuota) {
                    hasFreeQuota = false
                }
                ShareImageBottomSheet.newInstance().show(childFragmentManager, "")
            }
        }
    }

    /**
     * Needs imageUri to be non-null, which initData ensures; the three lambdas handle progress,
     * success and failure, in that order.
     */
    private fun startFixImage() {
        mViewModel.startFixPhoto(
            fixType,
            imageUri!!,
            {
                // May run many times; the isAdded check keeps the dialog from being shown twice,
                // and each value is formatted into the repairing or transforming text and posted
                // to shareViewModel.stringLiveData.
                if (!loadingDialog.isAdded) {
                    loadingDialog.show(childFragmentManager, "")
                }
                shareViewModel.stringLiveData.postValue(
                    String.format(
                        if (fixType == 4) {
                            getString(R.string.key_transforming)
                        } else {
                            getString(R.string.key_repairing)
                        }, it
                    )
                )
            },
            {
                // Uses dismissAllowingStateLoss so closing the dialog does not depend on the
                // fragment's saved-state timing.
                Logger.d(TAG, "picFix success fixType:$fixType")
                loadingDialog.dismissAllowingStateLoss()
                fixDone = true
                // A trial is consumed only for non-VIP users whose quota snapshot was available;
                // VIP users and paid fixes keep their count.
                if (!VipManager.instance.isVip()) {
                    if (hasFreeQuota) {
                        shareViewModel.reduceTrialFunctionTimes(fixType)
                    }
                }
                // Start point for the stay-time bucket logged in onDestroy.
                fixFinishTime = System.currentTimeMillis()

                mDatabind.goHomeIv.setImageResource(R.drawable.ic_nav_icon_home)
                mDatabind.saveMd.visibility = View.VISIBLE
                LogRecordHelper.getInstance().logEventWithParams(
                    LogKeys.getFixResult(),
                    mapOf("type" to when(fixType){
                        1->"_group_"
                        2-> "_whole_"
                        4-> "_cartoon_"
                        else-> "_individual_"
                    })
                )

                // The guide shows once; the flag is cleared right after it is shown.
                if (UserInfoStore.isShowFixGuide()) {
                    PicFixGuideDialog.createInstance().showDialog(childFragmentManager)
                    UserInfoStore.setShowFixGuide(false)
                }
            },
            {
                // Cancellation and IllegalStateException only close the dialog and keep the
                // screen. Connection failures and all other errors show a toast and then leave the
                // screen 200 ms later.
                if (it is AppException) {
                    Logger.e(
                        TAG,
                        "Fix image error code:${it.errorCode},message:${it.errorMsg},errorLog:${it.errorLog}"
                    )
                } else {
                    Logger.e(TAG, "Fix image error message: ${it?.message}")
                }
                loadingDialog.dismissAllowingStateLoss()
                if (it is CancellationException || it is IllegalStateException) {
                    // Skips the toast and the navigateBack below.
                    return@startFixPhoto
                } else if(it is ConnectException){
                    ToastUtils.showShort(R.string.network_unAvailable)
                } else {
                    ToastUtils.showShort(if (fixType == 4) {
                        R.string.key_image_transform_error
                    } else {
                        R.string.key_fix_image_error
                    })
                }
                handler.postDelayed({ navigateBack() }, 200L)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cast needs this fragment to be hosted by a NavHostFragmentHideShow; any other parent
        // throws here.
        val parent = parentFragment as NavHostFragmentHideShow
        val list = parent.childFragmentManager.fragments
        //判断栈中最后一个Fragment是否是CropImageFragment，如果是则删除原图
        if (list.size > 1) {
            if (list[parent.childFragmentManager.fragments.size - 1] is CropImageFragment) {
                imageUri?.toFile()?.delete()
            }
        }
        //log结果界面停留时长
        ((System.currentTimeMillis() - fixFinishTime) / 1000).let {
            if (it in 0..5) {
                LogRecordHelper.getInstance().logEventWithParams(LogKeys.getFixResultStayResult(),
                    mapOf("time" to "_Under_5_Seconds_"))
            } else if (it in 5..15) {
                LogRecordHelper.getInstance().logEventWithParams(LogKeys.getFixResultStayResult(),
                    mapOf("time" to "_5_15_Seconds_"))
            }else{
                LogRecordHelper.getInstance().logEventWithParams(LogKeys.getFixResultStayResult(),
                    mapOf("time" to "_Over_15_Seconds_"))
            }
        }
    }
}

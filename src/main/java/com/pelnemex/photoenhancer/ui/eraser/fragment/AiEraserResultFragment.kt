/*
 * Shows the outcome of an AI erase and lets the user save or share it. The view model is scoped to
 * the aiEraserFragment navigation graph, so it is shared with the editing screen: each info
 * emission stores the source URI and starts the erase when the feature is available. The loading,
 * result and finished values then drive the progress dialog, the before/after view in zipperView,
 * and the trial accounting and logging. Saving goes through VIP, free-trial or purchase checks. A
 * successful save stores savedUri and opens a share sheet, which calls back into the
 * ShareImageListener methods here. A successful payment either saves at once or restarts the
 * erase.
 */
package com.pelnemex.photoenhancer.ui.eraser.fragment

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.appViewModel
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.isGooglePlayChannel
import com.pelnemex.photoenhancer.app.util.ShareUtil
import com.pelnemex.photoenhancer.databinding.FragmentAiEraserResultBinding
import com.pelnemex.photoenhancer.ui.ShareViewModel
import com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import io.github.treech.util.ToastUtils
import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancelChildren
import unnamed.BitmapHelper
import unnamed.EraserInfo
import unnamed.LogEventKeys
import unnamed.ProgressCancelListener
import unnamed.ShareImageListener
import unnamed.UserInfoStore
import unnamed.navigateAction
import unnamed.navigateBack

class AiEraserResultFragment : BaseFragment<AiEraserViewModel, FragmentAiEraserResultBinding>(), View.OnClickListener,
    ShareImageListener {

    private var savedUri: Uri? = null
    private var resultUri: Uri? = null
    private var fixTimeMillis = 0L
    /**
     * Computed once when the fragment is created: true while the used count is still below the
     * free count. Only saveBitmapToLocal changes it later.
     */
    private var isQuotaExceeded = UserInfoStore.getUsedTimes() < UserInfoStore.getFreeTimes()
    private var isFunctionAvailable =
        VipManager.instance.hasVipAccess() || isQuotaExceeded

    /**
     * Created on first use and then kept, so every show and dismiss acts on the same dialog
     * instance.
     */
    private val loadingDialogLazy by lazy {
        AiEraserProgressDialog(object : ProgressCancelListener {
            override fun onCancel() {
                // Only the running jobs are cancelled, so later viewModelScope launches on this
                // nav-graph-scoped view model still run. Leaving the screen right away
                // keeps this fragment from reusing it.
                mViewModel.viewModelScope.coroutineContext.cancelChildren()
                findNavController().navigateUp()
            }
        })
    }

    var isPngFile: Boolean = false

    private val aiEraserViewModel by navGraphViewModels<AiEraserViewModel>(R.id.aiEraserFragment)
    override fun createViewModel(): AiEraserViewModel {
        return aiEraserViewModel
    }

    private val shareViewModel by viewModels<ShareViewModel>()

    /**
     * Runs for each EraserInfo emission, including the one replayed when observing starts. Without
     * feature access the erase never starts here; a successful payment starts it later from
     * initData.
     */
    private val resultObserver = Observer<EraserInfo> {
        resultUri = it.source
        if (isFunctionAvailable) {
            startEraser()
        }
    }

    override fun initObservers() {
        super.initObservers()
        mViewModel.image.observe(this) {
            mDatabind.zipperView.loadInitImage(it)
        }
        mViewModel.info.observe(this, resultObserver)
        mViewModel.loading.observe(this) {
            if (it) {
                // The isAdded checks keep a repeated true from showing the dialog twice and a
                // false from dismissing one that is not attached.
                if (!loadingDialogInstance.isAdded) {
                    loadingDialogInstance.show(childFragmentManager, "")
                }
            } else {
                if (loadingDialogInstance.isAdded) {
                    loadingDialogInstance.dismissAllowingStateLoss()
                }
            }
        }
        // The loading value is not replayed: a page made again while the erase runs shows its
        // progress here.
        if (mViewModel.loading.value == true) loadingDialogInstance.show(childFragmentManager, "")

        mViewModel.result.observe(this) {
            mDatabind.zipperView.loadBitmaps(it, isPngFile)
        }

        mViewModel.finished.observe(this) {
            if (it) {
                Logger.d(TAG, "aiEraser fix success !")
                fixTimeMillis = System.currentTimeMillis()
                // Trial uses are only consumed for non-VIP users while the free count had not been
                // reached when the page was created.
                if (!VipManager.instance.isVip() && isQuotaExceeded) {
                    shareViewModel.reduceTrialFunctionTimes(3)
                }
                LogRecordHelper.getInstance().recordEvent(
                    LogEventKeys.removeSuccess(),
                    mapOf("type" to "_remove_")
                )
            }
        }
    }

    /**
     * Gives the lazily built dialog a plain property name for the observers and the error path.
     */
    private val loadingDialogInstance: AiEraserProgressDialog
        get() {
            return loadingDialogLazy
        }

    private fun saveBitmapToLocal() {
        // The bitmap is saved only once the write-storage permission request grants access. The
        // second argument is true unless the result source is a PNG.
        requestWriteExternalStoragePermission {
            shareViewModel.saveBitmapToLocal(
                mDatabind.zipperView.getSourceBitmap(),
                !BitmapHelper.isPng(resultUri),
                onSuccess = {
                    savedUri = it
                    if (UserInfoStore.getUsedTimes() >= UserInfoStore.getFreeTimes() && isQuotaExceeded) {
                        isQuotaExceeded = false
                    }
                    val shareImageFragment = ShareImageBottomSheet.newInstance()
                    shareImageFragment.show(childFragmentManager, "")
                }
            )
        }
    }

    private fun shareToWeChat(flag: Int) {
        val bitmap = mDatabind.zipperView.getSourceBitmap()
        if (bitmap == null) {
            Logger.d(TAG, "Share bitmap is null.")
            return
        }
        val api = WXAPIFactory.createWXAPI(
            context,
            "YOUR_WECHAT_APP_ID", true
        )
        val msg = SendMessageToWX.Req()
        msg.message = WXMediaMessage().apply {
            mediaObject = WXImageObject(bitmap)
        }
        // Any non-zero flag targets Moments; shareToWeChatMoments passes 1 and
        // shareToWeChatFriends passes 0.
        msg.scene = if (flag != 0) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(msg)
    }

    private fun startEraser() {
        // The lambda handles failures only; success arrives through the result and finished
        // observers.
        aiEraserViewModel.startEraser {
            (it as? AppException)?.run {
                Logger.e(
                    TAG,
                    "Fix image error code:${errorCode},message:${errorMsg},errorLog:${errorLog}"
                )
            } ?: run {
                Logger.e(
                    TAG,
                    "Fix image error message: ${it.message}"
                )
            }
            loadingDialogInstance.dismissAllowingStateLoss()
            // Cancellation, including a cancel from the progress dialog, which has already
            // navigated up, and IllegalStateException end quietly: no toast and no extra
            // navigation.
            if (it is CancellationException || it is IllegalStateException) {
                return@startEraser
            }
            if (it is ConnectException) {
                ToastUtils.showShort(R.string.network_unAvailable)
            } else {
                ToastUtils.showShort(R.string.key_fix_image_error)
            }
            // Leaves the page 200 ms after the toast is shown, on the fragment's handler.
            handler.postDelayed({
                navigateBack()
            }, 200)
        }
    }

    override fun initData() {
        // Users without VIP access see the watermark until a payment result clears it.
        if (!VipManager.instance.hasVipAccess()) {
            mDatabind.zipperView.setShowWatermark(visible = true)
        }
        if (isFunctionAvailable) {
            // Sets loading before the erase is started so the progress dialog is up from the first
            // frame.
            mViewModel.setLoading(true)
        }
        // Every ShareImageBottomSheet attached to this child manager gets this fragment as its
        // listener. That includes sheets restored by the framework, not only those shown by the
        // save paths.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ShareImageBottomSheet) {
                fragment.setShareListener(this)
            }
        }
        setFragmentResultListener("payResult") { requestKey, bundle ->
            val paySuccess = bundle.getBoolean("paySuccess", false)
            Logger.d(TAG, "payResult:$paySuccess")
            // After a successful payment the watermark and free-use button go away. What follows
            // depends on whether the erase has already finished: if so, the image is saved; if
            // not, the erase is started.
            if (requestKey == "payResult" && paySuccess) {
                mDatabind.zipperView.setShowWatermark(false)
                mDatabind.saveMd.text = getString(R.string.save)
                mDatabind.handleForFreeMd.visibility = View.INVISIBLE
                if (mViewModel.finished.value == true) {
                    // Saves without touching the free-trial counter, since the user has just paid
                    HandlerUtil.getMainHandler().postDelayed({
                        requestWriteExternalStoragePermission {
                            shareViewModel.saveBitmapToLocal(
                                mDatabind.zipperView.getSourceBitmap(),
                                !BitmapHelper.isPng(resultUri),
                                onSuccess = {
                                    savedUri = it
                                    ShareImageBottomSheet.newInstance().show(childFragmentManager, "")
                                }
                            )
                        }
                    }, 200)
                } else {
                    // Starts the erase that resultObserver skipped when the feature was not
                    // available at creation.
                    HandlerUtil.getMainHandler().postDelayed({ startEraser() }, 200)
                }
                LogRecordHelper.getInstance().recordEvent(
                    LogEventKeys.removePaySuccess(),
                    mapOf("type" to "_remove_")
                )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Defaults to false when the argument is missing or there are no arguments; the value is
        // passed to zipperView.loadBitmaps.
        isPngFile = arguments?.getBoolean("isPngFile", false) ?: false
        mDatabind.clickListener = this
        mDatabind.viewModel = mViewModel
        mDatabind.isFunctionAvailable = isFunctionAvailable
    }

    override fun getLayoutId() = R.layout.fragment_ai_eraser_result

    override fun saveToAlbum() {
        // Shares the file from the last successful save. Before any save it only logs.
        savedUri?.let {
            ShareUtil.shareToInstagram(it, this)
        } ?: run {
            Logger.d(TAG, "saved bitmap is null.")
        }
    }

    override fun shareToWeChatFriends() {
        logRemoveEvent()
        LogRecordHelper.getInstance().recordEvent(
            LogEventKeys.shareClick(),
            mapOf("way" to "_WeChatFriends_")
        )
        shareToWeChat(0)
    }

    override fun shareImage() {
        // Unlike the QQ paths, this shares the current bitmap, so it does not need a prior save.
        ShareUtil.shareToFacebook(mDatabind.zipperView.getSourceBitmap(), this, TAG)
    }

    override fun goBack() {
        LogRecordHelper.getInstance().recordSimpleEvent(LogEventKeys.backHome())
        // Returns to the photo wall and keeps it on the stack (inclusive is false).
        findNavController().popBackStack(R.id.photoWallFragment, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_iv -> findNavController().navigateUp()
            R.id.save_md -> {
                LogRecordHelper.getInstance().recordSimpleEvent(LogEventKeys.saveClick())
                // Order of checks: VIP, or Google Play channel with free uses left, saves
                // directly. Otherwise remaining VIP time saves and then reports a use to the
                // server. With neither, the user is sent to the purchase page.
                if (VipManager.instance.isVip() || (isGooglePlayChannel() && isQuotaExceeded)) {
                    saveBitmapToLocal()
                } else if (VipManager.instance.remainingTime > 0) {
                    saveBitmapToLocal()
                    shareViewModel.reduceVipNumber({
                        Logger.d(TAG, "reduceVipNumber success !!")
                        // If the app view model holds no user info, the returned VIP info is not
                        // applied.
                        val user = appViewModel.userInfo.value ?: return@reduceVipNumber
                        it?.let { res ->
                            VipManager.instance.updateVipInfo(res.vipInfo)
                        }
                    }, {
                        Logger.e(TAG, "reduceVipNumber error:${it.message}")
                    })
                } else {
                    findNavController().navigateAction(R.id.action_aiEraserResultFragment_to_buyVipFragment)
                }
            }
            R.id.handle_for_free_md -> {
                findNavController().navigateAction(R.id.action_aiEraserResultFragment_to_buyVipFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared finished flag. Otherwise a later result page observing the same
        // graph-scoped view model would get true at once and repeat the trial reduction and
        // success logging.
        mViewModel.finished.value = false
        // Elapsed whole seconds since the erase finished. If it never finished, fixTimeMillis is 0
        // and the difference falls in the last bucket.
        val fixEndTimeDiff = (System.currentTimeMillis() - fixTimeMillis) / 1000
        // The ranges overlap at 5, and the first check wins: 5 s logs under 5, 12 s logs 5–15, 16
        // s logs over 15.
        if (fixEndTimeDiff in 0..5) {
            LogRecordHelper.getInstance().recordEvent(
                LogEventKeys.resultPageStay(),
                mapOf("time" to "_Under_5_Seconds_")
            )
        } else if (fixEndTimeDiff in 5..15) {
            LogRecordHelper.getInstance().recordEvent(
                LogEventKeys.resultPageStay(),
                mapOf("time" to "_5_15_Seconds_")
            )
        } else {
            LogRecordHelper.getInstance().recordEvent(
                LogEventKeys.resultPageStay(),
                mapOf("time" to "_Over_15_Seconds_")
            )
        }
    }

    override fun shareToQZone() {
        logRemoveEvent()
        LogRecordHelper.getInstance().recordEvent(
            LogEventKeys.shareClick(),
            mapOf("way" to "_QQSpace_")
        )
        // QQ sharing needs a saved file URI, so nothing is sent until a save has succeeded.
        if (savedUri == null) {
            Logger.d(TAG, "saved bitmap is null.")
            return
        }
        ShareUtil.shareToQZone(requireActivity(), savedUri!!, object : IUiListener {
            override fun onCancel() {
                Log.d(TAG, "shareToQZone onCancel")
            }

            override fun onComplete(result: Any?) {
                Log.d(TAG, "shareToQZone onComplete")
            }

            override fun onError(err: UiError) {
                Log.d(TAG, "shareToQZone onError:$err")
            }

            override fun onWarning(msg: Int) {
                // Only warning code -19 is logged; other warnings are ignored.
                if (msg == -19) {
                    Log.w(
                        TAG,
                        "shareToQQ onWarning: \u8bf7\u6388\u6743\u624bQ\u8bbf\u95ee\u5206\u4eab\u7684\u6587\u4ef6\u7684\u8bfb\u53d6\u6743\u9650!"
                    )
                }
            }
        })
    }

    override fun shareToQQ() {
        logRemoveEvent()
        LogRecordHelper.getInstance().recordEvent(
            LogEventKeys.shareClick(),
            mapOf("way" to "_QQFriends_")
        )
        // Same precondition as shareToQZone: nothing is shared before a successful save.
        if (savedUri == null) {
            Logger.d(TAG, "saved bitmap is null.")
            return
        }
        ShareUtil.shareToQQ(requireActivity(), savedUri!!, object : IUiListener {
            override fun onCancel() {
                Log.d(TAG, "shareToQQ onCancel")
            }

            override fun onComplete(result: Any?) {
                Log.d(TAG, "shareToQQ onComplete")
            }

            override fun onError(err: UiError) {
                Log.d(TAG, "shareToQQ onError:$err")
            }

            override fun onWarning(msg: Int) {
                if (msg == -19) {
                    Log.w(
                        TAG,
                        "shareToQQ onWarning: \u8bf7\u6388\u6743\u624bQ\u8bbf\u95ee\u5206\u4eab\u7684\u6587\u4ef6\u7684\u8bfb\u53d6\u6743\u9650!"
                    )
                }
            }
        })
    }

    /**
     * Each share entry records two shareClick events: this one tagged with the remove type, then
     * one tagged with the share channel.
     */
    private fun logRemoveEvent() {
        LogRecordHelper.getInstance().recordEvent(
            LogEventKeys.shareClick(),
            mapOf("type" to "_remove_")
        )
    }

    override fun shareToWeChatMoments() {
        logRemoveEvent()
        LogRecordHelper.getInstance().recordEvent(
            LogEventKeys.shareClick(),
            mapOf("way" to "_WeChatMoments_")
        )
        shareToWeChat(1)
    }
}

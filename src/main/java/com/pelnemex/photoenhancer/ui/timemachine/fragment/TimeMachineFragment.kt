/*
 * Runs the face age transform on one picked photo and shows the before and after images in a
 * comparison view, with saving and sharing built on top. initData reads the image Uri and face
 * list from the arguments and starts the transform only when the user is a VIP or still has free
 * uses; otherwise it shows a buy button. Each run sends the selected faces as JSON with the
 * current seek bar value, and results reach the view through the observed resultImages LiveData. A
 * successful run unlocks saving, and saving produces sharedUri, which the share sheet callbacks
 * then send on. A pay result clears the watermark and either saves right away or starts the
 * transform.
 */
package com.pelnemex.photoenhancer.ui.timemachine.fragment

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.net.toFile
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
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
import com.pelnemex.photoenhancer.databinding.FragmentTimeMachineBinding
import com.pelnemex.photoenhancer.ui.ShareViewModel
import com.pelnemex.photoenhancer.ui.crop.fragment.CropImageFragment
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixGuideDialog
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixProgressDialog
import com.pelnemex.photoenhancer.ui.timemachine.viewmodel.TimeMachineViewModel
import com.pelnemex.photoenhancer.ui.widget.FacePreviewInfo
import com.pelnemex.photoenhancer.ui.widget.dialog.ShareImageBottomSheet
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.xw.repo.BubbleSeekBar
import io.github.treech.util.ToastUtils
import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import unnamed.BitmapHelper
import unnamed.CancelListener
import unnamed.FaceTransformItem
import unnamed.RectBounds
import unnamed.LogEvent
import unnamed.NavUtil
import unnamed.ShareCallback
import unnamed.UserInfoStore

class TimeMachineFragment :
    BaseFragment<TimeMachineViewModel, FragmentTimeMachineBinding>(),
    View.OnClickListener, ShareCallback {

    /**
     * Set only by the save callbacks and read by the QQ, QZone and saveToGallery handlers, so
     * those send nothing until an image has been saved.
     */
    private var sharedUri: Uri? = null
    private var imageUri: Uri? = null

    /**
     * Face boxes from the arguments; initData leaves the screen when this is null or empty, which
     * makes the later !! uses rest on that check.
     */
    private var faceList: MutableList<FacePreviewInfo>? = null

    /**
     * Read from the arguments and passed both to the binding and to reduceTrialFunctionTimes when
     * a free use is spent.
     */
    private var fixType = 0

    //拖动的进度
    private var progress = 10

    /**
     * Set true only in the transform's success callback; it decides where the home button goes and
     * whether a pay result saves or transforms.
     */
    private var picFixSuccess = false

    /**
     * Set when a transform succeeds; onDestroy measures the time on screen from it.
     */
    private var startTime = 0L


    private val shareViewModel: ShareViewModel by viewModels()

    /**
     * Lazy, so the same dialog instance is reused across runs, and the isAdded check in the
     * progress callback keeps it from being shown twice.
     */
    private val loadingDialog: PicFixProgressDialog by lazy {
        PicFixProgressDialog(object : CancelListener {
            override fun onCancel() {
                // Cancelling the whole viewModelScope ends the running transform, and later
                // launches in that cancelled scope would not run, so the screen is left right
                // after.
                viewModel.viewModelScope.cancel()
                findNavController().navigateUp()
            }
        })
    }


    /**
     * Computed once when the fragment is built; only saveBitmapToLocal clears it later, after a
     * save uses up the quota.
     */
    private var hasFreeQuota = (UserInfoStore.freeUsedCount() < UserInfoStore.freeQuota())
    /**
     * Also fixed at construction and never recomputed, so it reflects the VIP and quota state from
     * when the fragment was created.
     */
    private var isEditable = VipManager.instance.hasVipAccess() || hasFreeQuota

    override fun initObservers() {
        super.initObservers()
        viewModel.resultImages.observe(viewLifecycleOwner) {
            // The PNG check on the source Uri is passed along with each new result list.
            mDatabind.zipperView.loadBitmaps(it, PhotoEnhanceHelper.isPngUri(imageUri))
        }
    }

    /**
     * Calls the view model with three callbacks: progress, success and error; the seek bar and the
     * pay result both call it again, and each call rebuilds the face JSON from the current
     * progress value.
     */
    private fun startFaceAgeTransform() {
        viewModel.startFaceAgeTransform(imageUri!!, buildFaceJson(), { percent ->
            if (!loadingDialog.isAdded)
                // Shown on the first progress report, not before the request.
                loadingDialog.show(childFragmentManager, "")
            shareViewModel.stringLiveData.postValue(
                String.format(
                    getString(R.string.key_transforming), percent
                )
            )
        }, {
            Logger.d(TAG, "timeMachine picFix success !!")
            loadingDialog.dismissAllowingStateLoss()
            picFixSuccess = true
            // A free use is counted only for non-VIP users who still had quota when the fragment
            // was created.
            if (!VipManager.instance.isVip() && hasFreeQuota) {
                shareViewModel.reduceTrialFunctionTimes(fixType)
            }
            startTime = System.currentTimeMillis()

            mDatabind.goHomeIv.setImageResource(R.drawable.ic_nav_icon_home)
            mDatabind.saveMd.visibility = View.VISIBLE

            LogRecordHelper.instance
                .logEventWithParams(LogEvent.picFixSuccessEvent(), mapOf("type" to "_age_"))
            // The guide is shown once; the stored flag is cleared right after.
            if (UserInfoStore.shouldShowGuide()) {
                PicFixGuideDialog.createInstance().showDialog(childFragmentManager)
                UserInfoStore.setShouldShowGuide(false)
            }

        }, { error ->
            if (error is AppException) {
                Logger.e(
                    TAG,
                    "Fix image error code:${error.errorCode},message:${error.errorMsg},errorLog:${error.errorLog}"
                )
            } else {
                Logger.e(TAG, "Fix image error message: ${error.message}")
            }

            loadingDialog.dismissAllowingStateLoss()

            // Cancellation from the loading dialog ends here quietly, because that path already
            // navigates up; IllegalStateException is also dropped without a toast.
            if (error is CancellationException || error is IllegalStateException) {
                return@startFaceAgeTransform
            }

            if (error is ConnectException) {//如果网络不可用

                ToastUtils.showShort(R.string.network_unAvailable)

            } else {
                ToastUtils.showShort(R.string.key_image_transform_error)
            }

            // Any other failure shows a toast and then leaves the screen after a 200 ms delay.
            handler.postDelayed({
                NavUtil.navigateUp(this)
            }, 200)
        })

    }

    override fun initData() {
        imageUri = arguments?.getParcelable("key_image_uri")

        faceList = arguments?.getParcelableArrayList("image_face_list")

        // Without an image or at least one face there is nothing to transform, so the screen is
        // left before any view setup.
        if (imageUri == null || faceList.isNullOrEmpty()) {
            findNavController().navigateUp()
            return
        }
        fixType = arguments?.getInt("fix_type", 0) ?: 0

        // Users without VIP access see a watermark until a payment succeeds.
        if (!VipManager.instance.hasVipAccess()) {
            mDatabind.zipperView.setShowWatermark(true)
        }
        mDatabind.zipperView.loadInitImage(imageUri!!, faceList!!)

        // Editable users start the transform at once; everyone else sees only the buy button and
        // no controls.
        if (isEditable) {
            mDatabind.handleForFreeMd.visibility = View.GONE
            mDatabind.controlBottom.visibility = View.VISIBLE

            startFaceAgeTransform()
        } else {
            mDatabind.handleForFreeMd.visibility = View.VISIBLE
            mDatabind.controlBottom.visibility = View.GONE
        }

        mDatabind.fixType = fixType

        // Every ShareImageBottomSheet attached as a child gets this fragment as its callback, so
        // its buttons reach the share methods below.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ShareImageBottomSheet) {
                fragment.setShareCallback(this)
            }
        }

        setFragmentResultListener("payResult") { requestKey, bundle ->
            val result = bundle.getBoolean("paySuccess", false)

            Logger.d(TAG, "payResult:${result}")

            // The watermark is removed and the controls are shown only when the bundle reports
            // success.
            if (requestKey == "payResult" && result) {
                //解除水印
                mDatabind.zipperView.setShowWatermark(false)
                mDatabind.saveMd.setText(getString(R.string.save))
                mDatabind.handleForFreeMd.visibility = View.GONE
                mDatabind.controlBottom.visibility = View.VISIBLE

                // If a result already exists it is saved and offered for sharing; otherwise the
                // transform that was never run starts now, each after 200 ms.
                if (picFixSuccess) {
                    HandlerUtil.getMainHandler().postDelayed({
                        requestWriteExternalStoragePermission {
                            shareViewModel.saveBitmapToLocal(mDatabind.zipperView.getBitmapWithWatermark(),
                                !BitmapHelper.isPng(imageUri),
                                {
                                    sharedUri = it
                                    ShareImageBottomSheet.newInstance()
                                        .show(childFragmentManager, "")
                                })
                        }
                    }, 200)
                } else {
                    HandlerUtil.getMainHandler().postDelayed({
                        startFaceAgeTransform()
                    }, 200)
                }

                LogRecordHelper.instance
                    .logEventWithParams(LogEvent.paySuccessEvent(), mapOf("type" to "_age_"))
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.clickListener = this
        // Override b stores the seek bar value and runs the transform again with it; overrides a
        // and c do nothing.
        mDatabind.seekBar.setOnProgressChangedListener(object :
            BubbleSeekBar.k {
            override fun a(bar: BubbleSeekBar?, progressValue: Int, progressFloat: Float, fromUser: Boolean) {

            }

            override fun b(bar: BubbleSeekBar?, progressValue: Int, progressFloat: Float) {
                progress = progressValue
                startFaceAgeTransform()
            }

            override fun c(bar: BubbleSeekBar?, progressValue: Int, progressFloat: Float, fromUser: Boolean) {

            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_machine
    }

    /**
     * Hands the saved Uri to ShareUtil.shareToInstagram, or only logs when nothing has been saved
     * yet.
     */
    override fun saveToGallery() {
        sharedUri?.let {
            ShareUtil.shareToInstagram(it, this)
        } ?: Logger.d(TAG, "saved bitmap is null.")
    }

    override fun shareWeChatFriends() {
        prepareShare()
        LogRecordHelper.instance
            .logEventWithParams(LogEvent.shareEvent(), mapOf("way" to "_WeChatFriends_"))
        shareToWeChat(0)
    }

    override fun shareImage() {
        ShareUtil.shareToFacebook(mDatabind.zipperView.getBitmapWithWatermark(), this, TAG)
    }


    override fun goBack() {
        LogRecordHelper.instance.logEvent(LogEvent.backEvent())
        // Pops back to photoWallFragment and keeps it on the stack, since inclusive is false.
        findNavController().popBackStack(R.id.photoWallFragment, false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.go_home_iv -> {
                // After a successful transform, home goes to the global start destination; before
                // that, it only goes one step back.
                if (picFixSuccess) {
                    NavUtil.navigate(findNavController(), R.id.action_global_start)
                } else {
                    findNavController().navigateUp()
                }
            }
            R.id.save_md -> {

                // && binds tighter than ||, so this reads isVip() || (Play channel &&
                // hasFreeQuota); a non-VIP on another channel with free quota goes on to the
                // remainingTime check.
                if (VipManager.instance.isVip() || isGooglePlayChannel() && hasFreeQuota) {
                    saveBitmapToLocal()
                } else {
                    // A positive remainingTime saves first and then asks the server to deduct one
                    // use; the callback copies the returned remaining count into the shared VIP
                    // info and VipManager.
                    if (VipManager.instance.remainingTime > 0) {
                        saveBitmapToLocal()
                        shareViewModel.reduceVipNumber({ vipResponse ->
                            Logger.d(TAG, "reduceVipNumber success !!")

                            val vipInfo = appViewModel.vipInfoLiveData.value
                            if (vipResponse != null && vipInfo != null) {
                                vipInfo.updateNumber(vipResponse.remaining().toLong())
                                appViewModel.vipInfoLiveData.value = vipInfo
                                VipManager.instance.updateVipInfo(vipInfo)
                            }
                        }, { error ->
                            Logger.e(TAG, "reduceVipNumber error:${error.message}")
                        })
                    } else {
                        NavUtil.navigate(findNavController(), R.id.action_timeMachineFragment_to_buyVipFragment)
                    }
                }
            }
            R.id.handle_for_free_md -> {
                NavUtil.navigate(findNavController(), R.id.action_timeMachineFragment_to_buyVipFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The last fragment in the parent nav host decides whether the image file is deleted;
        // imageUri is treated as a file-scheme Uri here.
        val fragments = (parentFragment as NavHostFragmentHideShow)
            .childFragmentManager.fragments
        if (fragments.size > 1) {
            if (fragments[fragments.size - 1] is CropImageFragment) {
                imageUri?.toFile()?.delete()
            }
        }

        // Whole seconds by integer division, so 5.9 s gives 5, which falls in the first range
        // because 0..5 is checked before 5..15. If no transform ever succeeded, startTime is still
        // 0 and the duration lands in the last bucket.
        val duration = (System.currentTimeMillis() - startTime) / 1000
        when (duration) {
            in 0..5 -> {
                LogRecordHelper.instance.logEventWithParams(
                    LogEvent.durationEvent(),
                    mapOf("time" to "_Under_5_Seconds_")
                )
            }
            in 5..15 -> {
                LogRecordHelper.instance.logEventWithParams(
                    LogEvent.durationEvent(),
                    mapOf("time" to "_5_15_Seconds_")
                )
            }
            else -> {
                LogRecordHelper.instance.logEventWithParams(
                    LogEvent.durationEvent(),
                    mapOf("time" to "_Over_15_Seconds_")
                )
            }
        }
    }

    override fun shareQZone() {
        prepareShare()
        LogRecordHelper.instance
            .logEventWithParams(LogEvent.shareEvent(), mapOf("way" to "_QQSpace_"))
        // The share runs only with a saved Uri; the listener callbacks only log the outcome.
        sharedUri?.let {
            ShareUtil.shareToQZone(requireActivity(), it, object : IUiListener {
                override fun onComplete(result: Any?) {
                    Log.d(TAG, "shareToQZone onComplete")
                }

                override fun onError(error: UiError?) {
                    Log.d(TAG, "shareToQZone onError:$error")
                }

                override fun onWarning(code: Int) {
                    if (code == -19) {
                        //qq分享中获取QQ的文件读取权限失败,将无法分享文件
                        Log.w(TAG, "shareToQQ onWarning: 请授权手Q访问分享的文件的读取权限!")
                    }
                }

                override fun onCancel() {
                    Log.d(TAG, "shareToQZone onCancel")
                }

            })
        }
            ?: Logger.d(TAG, "saved bitmap is null.")
    }

    override fun shareQQ() {
        prepareShare()
        LogRecordHelper.instance
            .logEventWithParams(LogEvent.shareEvent(), mapOf("way" to "_QQFriends_"))
        // Same flow as the QZone share, sending the saved Uri to QQ with a listener that only
        // logs.
        sharedUri?.let {
            ShareUtil.shareToQQ(requireActivity(), it, object : IUiListener {
                override fun onComplete(result: Any?) {
                    Log.d(TAG, "shareToQQ onComplete")
                }

                override fun onError(error: UiError?) {
                    Log.d(TAG, "shareToQQ onError:$error")
                }

                override fun onWarning(code: Int) {
                    if (code == -19) {
                        //qq分享中获取QQ的文件读取权限失败,将无法分享文件
                        Log.w(TAG, "shareToQQ onWarning: 请授权手Q访问分享的文件的读取权限!")
                    }
                }

                override fun onCancel() {
                    Log.d(TAG, "shareToQQ onCancel")
                }
            })
        }
            ?: Logger.d(TAG, "saved bitmap is null.")
    }

    private fun prepareShare() {
    }

    /**
     * Only faces marked selected are sent, each with the same progress value and its box copied
     * from left, top, width and height. For example, three faces with two selected and progress 10
     * give a JSON array of two items, each carrying 10; with none selected it returns an empty
     * array.
     */
    private fun buildFaceJson(): String {
        val newList = mutableListOf<FaceTransformItem>()

        faceList!!.forEach {
            if (it.selected) {
                newList.add(
                    FaceTransformItem(
                        progress,
                        RectBounds().also { rect -> rect.width = it.width; rect.height = it.height; rect.x = it.left; rect.y = it.top }
                    )
                )
            }
        }

        return Gson().toJson(newList)
    }

    override fun shareWeChatMoments() {
        prepareShare()
        LogRecordHelper.instance
            .logEventWithParams(LogEvent.shareEvent(), mapOf("way" to "_WeChatMoments_"))
        shareToWeChat(1)
    }

    /**
     * Saves the watermark-aware bitmap as JPEG unless the source is PNG, stores the resulting Uri
     * for sharing and then opens the share sheet.
     */
    private fun saveBitmapToLocal() {
        requestWriteExternalStoragePermission {
            shareViewModel.saveBitmapToLocal(mDatabind.zipperView.getBitmapWithWatermark(),
                !BitmapHelper.isPng(imageUri),
                {
                    sharedUri = it

                    val freeUsedCount = UserInfoStore.freeUsedCount()
                    // Once the stored use count reaches the quota (for example 3 of 3),
                    // hasFreeQuota turns false, so the next save no longer takes the free-quota
                    // path.
                    if (freeUsedCount >= UserInfoStore.freeQuota() && hasFreeQuota) {
                        hasFreeQuota = false
                    }

                    ShareImageBottomSheet.newInstance().show(childFragmentManager, "")
                })
        }
    }

    /**
     * 0 selects a chat session and any other value the timeline, matching the two WeChat share
     * methods above.
     */
    private fun shareToWeChat(timelineSupported: Int) {
        val bitmap = mDatabind.zipperView.getBitmapWithWatermark()

        // getBitmapWithWatermark can return null, for example before any result has been drawn,
        // and then nothing is sent.
        if (bitmap == null) {
            Logger.d(TAG, "Share bitmap is null.")
            return
        }
        //用于微信自己的app分享图片到朋友圈和微信好友
        val wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)

        // 初始化一个WXImageObject对象，填写图片
        val wxImageObject = WXImageObject(bitmap)

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = wxImageObject

        // 构造一个req
        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = if (timelineSupported == 0) com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession
         else com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline

        //调起微信分享
        wxAPI.sendReq(req)
    }
}

/*
 * Home screen with six photo-feature cards. A click on a card sets pendingFixType to a value from
 * 0 to 5, logs an analytics event with a type label, and routes through jumpByLogin into
 * jumpPicFixPreviewFragment. That method either requests media-read permissions and opens the
 * photo wall, or goes straight to the preview page. Two app-level LiveData observers let a
 * user-info update replay the last chosen jump while performJumpAction is set. Outside CN,
 * initView also re-anchors two card titles and gives every card the same rounded, shadowed
 * background.
 */
package com.pelnemex.photoenhancer.ui.home.fragment

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
import android.content.res.Resources
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.getAppViewModel
import com.pelnemex.photoenhancer.app.ext.isGooglePlayChannel
import com.pelnemex.photoenhancer.app.ext.jumpByLogin
import com.pelnemex.photoenhancer.app.ext.openAppSettings
import com.pelnemex.photoenhancer.app.ext.showMessageDialog
import com.pelnemex.photoenhancer.databinding.FragmentHomeBinding
import com.pelnemex.photoenhancer.ui.home.viewmodel.HomeViewModel
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import unnamed.GlobalConfig
import unnamed.navigateAction

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>(),
    View.OnClickListener {
    /**
     * Last card type chosen, from 0 to 5; it stays 0 until a card is clicked. The userInfo
     * observer reads this field, so a replayed jump uses the most recent choice.
     */
    private var pendingFixType: Int = 0
    /**
     * Set from the app ViewModel and cleared at the end of every jumpPicFixPreviewFragment call.
     * Because of that, one set flag yields at most one replayed navigation.
     */
    private var performJumpAction: Boolean = false
    /**
     * Read once when the fragment is constructed; later environment changes are not seen.
     */
    private val isCn = LocalEnvUtil.isCN()
    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initObservers() {
        super.initObservers()
        // Null emissions are ignored, so the flag keeps its previous value.
        getAppViewModel().performJumpLiveData.observe(viewLifecycleOwner) {
            it?.let {
                performJumpAction = it
            }
        }

        // LiveData hands its current value to a newly registered observer, so a recreated view
        // checks the flag right away when user info already exists.
        getAppViewModel().userInfoLiveData.observe(viewLifecycleOwner) {
            it?.let {
                Log.d(className, "receive userInfo userId:${it.profile?.userId},performJumpAction:${performJumpAction}")
                if (performJumpAction){
                    jumpPicFixPreviewFragment(pendingFixType)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.vm = mViewModel
        mBinding.clickListener = this@HomeFragment
        // The loading flag starts true only in the CN environment.
        mViewModel.loading.set(isCn)
        // Outside CN, each title's END constraint is cleared first, then reattached to the
        // parent's end, so the text can stretch to the card edge.
        if (!isCn) {
            val cs = ConstraintSet()
            cs.clone(mBinding.itemFreePortraitRecoveryCl)
            //删除去的连接约束
            cs.clear(R.id.free_portrait_recovery_tv, ConstraintSet.END)
            //重新设置约束
            cs.connect(R.id.free_portrait_recovery_tv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            //应用约束
            cs.applyTo(mBinding.itemFreePortraitRecoveryCl)
            val cs2 = ConstraintSet()
            cs2.clone(mBinding.itemPanoramaRecoveryCl)
            //删除去的连接约束
            cs2.clear(R.id.panorama_recovery_tv, ConstraintSet.END)
            //重新设置约束
            cs2.connect(R.id.panorama_recovery_tv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            //应用约束
            cs2.applyTo(mBinding.itemPanoramaRecoveryCl)
        }


        // post defers this until after layout, when the height has been measured. The three other
        // titles then copy the group-photo title's height so the cards line up.
        mBinding.groupPhotoRecoveryTv.post {
            val height = mBinding.groupPhotoRecoveryTv.height
            mBinding.erasePenTv.height = height
            mBinding.itemCartoonTransformTv.height = height
            mBinding.itemTimeMachineTv.height = height
        }
        // 个人照恢复
        applyCardBackground(mBinding.itemFreePortraitRecovery)
        // Each card gets its own new drawable instance; no drawable is shared between views.
        applyCardBackground(mBinding.itemPanoramaRecovery)
        applyCardBackground(mBinding.itemGroupPhotoRecovery)
        applyCardBackground(mBinding.itemEraserPen)
        applyCardBackground(mBinding.itemCartoonTransform)
        applyCardBackground(mBinding.itemTimeMachine)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        mViewModel.initDirs()
        if (UserManager.instance.isLoggedIn) {
            getAppViewModel().refreshUserInfo()
        }
    }

    /**
     * Corners are 16 dp and elevation is 8 dp, scaled by the system display density, not the
     * context's resources. The result stays a float, so the 0.5 is added rather than used for
     * rounding: at density 3, corners are 48.5 px and elevation is 24.5 px.
     */
    private fun applyCardBackground(view: View) {
        // corner radius and elevation: dp converted to px
        val shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, Resources.getSystem().displayMetrics.density * 16 + 0.5f)
            .build()

        val backGroundDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
            elevation = Resources.getSystem().displayMetrics.density * 8 + 0.5f
            setShadowColor(ContextCompat.getColor(requireContext(), R.color.color_FFE8E0ED))
            // The ALWAYS compat mode makes MaterialShapeDrawable draw the shadow itself on every
            // API level.
            setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
            fillColor = ContextCompat.getColorStateList(requireContext(), R.color.white)
        }

        // This replaces any background set in the layout.
        ViewCompat.setBackground(view, backGroundDrawable)
    }

    /**
     * 跳转到图片展示页面
     */
    private fun jumpPicFixPreviewFragment(fixType:Int) {
        // Both destinations receive the type under the key "fix_type".
        val bundle = bundleOf("fix_type" to fixType)
        // 如果是google play更新直接跳转到选择图片，其他的需要申请权限的地方都需要先跳转到跳转页面
        if (fixType == 0 || isGooglePlayChannel()){
            // The permissions depend on the SDK level: level 34 and up asks for READ_MEDIA_IMAGES
            // plus READ_MEDIA_VISUAL_USER_SELECTED, 33 asks for READ_MEDIA_IMAGES, and lower
            // levels ask for READ_EXTERNAL_STORAGE. If permission is denied, a dialog offers to
            // open the app settings.
            requestPermissions(permissions = if (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                listOf(READ_MEDIA_IMAGES, READ_MEDIA_VISUAL_USER_SELECTED)
            } else if (SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                listOf(READ_MEDIA_IMAGES)
            } else{
                listOf(READ_EXTERNAL_STORAGE)
            }, granted =  {
                findNavController().navigateAction(
                    R.id.action_mainFragment_to_photoWallFragment,
                    bundle
                )
            }, denied = {
                showMessageDialog(message = getString(R.string.need_permission_tips),
                    title = getString(R.string.permission_dialog_title),
                    positiveButtonText = getString(R.string.key_go_to_setting),
                    positiveAction = {
                        openAppSettings()
                    },
                    negativeButtonText = getString(R.string.i_know))

            })
        } else {
            findNavController().navigateAction(
                R.id.action_mainFragment_to_picFixPreviewFragment,
                bundle
            )
        }
        // Cleared on both branches once the jump has been started, whatever the permission
        // outcome.
        performJumpAction = false
    }

    /**
     * Each card's id maps to a fixed type and an analytics label: individual 0, group 1, panorama
     * 2, remove 3, cartoon 4, age 5. Any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_free_portrait_recovery_cl ->{
                // Stored before jumpByLogin so that both the lambda and the userInfo observer read
                // the same value.
                pendingFixType = 0
                LogRecordHelper.getInstance().recordEvent(GlobalConfig.homeClickEvent(), mapOf("type" to "_individual_"))
                // The lambda reads the field when it runs, not when it is created, so a later
                // click changes which type it uses.
                findNavController().jumpByLogin(this, true){
                    jumpPicFixPreviewFragment(pendingFixType)
                }
            }
            R.id.item_group_photo_recovery_cl ->{
                pendingFixType = 1
                // The label strings are the only per-card difference besides the type and the view
                // id.
                LogRecordHelper.getInstance().recordEvent(GlobalConfig.homeClickEvent(), mapOf("type" to "_group_"))
                findNavController().jumpByLogin(this, true){
                    jumpPicFixPreviewFragment(pendingFixType)
                }
            }
            R.id.item_panorama_recovery_cl ->{
                pendingFixType = 2
                LogRecordHelper.getInstance().recordEvent(GlobalConfig.homeClickEvent(), mapOf("type" to "_whole_"))
                findNavController().jumpByLogin(this, true){
                    jumpPicFixPreviewFragment(pendingFixType)
                }
            }
            R.id.item_eraser_pen_cl ->{
                pendingFixType = 3
                LogRecordHelper.getInstance().recordEvent(GlobalConfig.homeClickEvent(), mapOf("type" to "_remove_"))
                findNavController().jumpByLogin(this, true){
                    jumpPicFixPreviewFragment(pendingFixType)
                }

            }
            R.id.item_cartoon_transform_cl ->{
                pendingFixType = 4
                LogRecordHelper.getInstance().recordEvent(GlobalConfig.homeClickEvent(), mapOf("type" to "_cartoon_"))
                findNavController().jumpByLogin(this, true){
                    jumpPicFixPreviewFragment(pendingFixType)
                }
            }
            R.id.item_time_machine_cl ->{
                pendingFixType = 5
                LogRecordHelper.getInstance().recordEvent(GlobalConfig.homeClickEvent(), mapOf("type" to "_age_"))
                findNavController().jumpByLogin(this, true){
                    // As in every branch, the type value here must match what the destination
                    // fragments expect under "fix_type".
                    jumpPicFixPreviewFragment(pendingFixType)
                }

            }

        }
    }
}

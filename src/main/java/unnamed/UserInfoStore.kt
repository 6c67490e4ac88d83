package unnamed

import android.text.TextUtils
import com.pelnemex.common.storage.PreferenceUtil
import com.google.gson.Gson

/**
 * Every value lives in the "config" preference group. Counters default to 0 and both dialog flags
 * default to true, so a fresh install shows both dialogs.
 */
object UserInfoStore {
    fun getCartoonTransformTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "cartoon_transform_times", 0)
    }

    fun getEraserPenTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "eraser_pen_times", 0)
    }

    fun getFaceAgeTransformTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "face_age_transform_times", 0)
    }

    fun getFlagShowPicfixGuideDialog(): Boolean {
        return PreferenceUtil.getInstance().getBoolean("config", "flag_show_picfix_guide_dialog", true)
    }

    fun getFlagShowTermsDialog(): Boolean {
        return PreferenceUtil.getInstance().getBoolean("config", "flag_show_terms_dialog", true)
    }

    fun getFreePortraitRecoveryTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "free_portrait_recovery_times", 0)
    }

    fun getFreeTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "free_times", 0)
    }

    fun getGroupPhotoRecoveryTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "group_photo_recovery_times", 0)
    }

    /**
     * Clearing writes "" rather than removing the key, so an unset and a cleared login both read
     * back as null.
     */
    fun getLoginInfo(): UserInfo2? {
        val info = PreferenceUtil.getInstance().getString("config", "loginInfo", "")
        return if (TextUtils.isEmpty(info)) {
            null
        } else AccountJson.parseUserInfo(InfoCodec.decode(info))
    }

    fun getPanoramaRecoveryTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "panorama_recovery_times", 0)
    }

    fun getVipInfo(): VipInfo? {
        val info = PreferenceUtil.getInstance().getString("config", "vipInfo", "")
        return if (TextUtils.isEmpty(info)) {
            null
        } else AccountJson.parseVipInfo(InfoCodec.decode(info))
    }

    fun setCartoonTransformTimes(cartoonTransformTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "cartoon_transform_times", cartoonTransformTimes)
    }

    fun setEraserPenTimes(eraserPenTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "eraser_pen_times", eraserPenTimes)
    }

    fun setFaceAgeTransformTimes(faceAgeTransformTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "face_age_transform_times", faceAgeTransformTimes)
    }

    fun setFlagShowPicfixGuideDialog(showPicfixGuideDialog: Boolean) {
        PreferenceUtil.getInstance().putBoolean("config", "flag_show_picfix_guide_dialog", showPicfixGuideDialog)
    }

    fun setFlagShowTermsDialog(showTermsDialog: Boolean) {
        PreferenceUtil.getInstance().putBoolean("config", "flag_show_terms_dialog", showTermsDialog)
    }

    fun setFreePortraitRecoveryTimes(freePortraitRecoveryTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "free_portrait_recovery_times", freePortraitRecoveryTimes)
    }

    fun setFreeTimes(freeTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "free_times", freeTimes)
    }

    fun setGroupPhotoRecoveryTimes(groupPhotoRecoveryTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "group_photo_recovery_times", groupPhotoRecoveryTimes)
    }

    /**
     * Stored as JSON passed through InfoCodec.encode, which getLoginInfo reverses with
     * InfoCodec.decode. Both sides must change together or stored data stops parsing.
     */
    fun setLoginInfo(loginInfo: UserInfo2?) {
        if (loginInfo == null) {
            PreferenceUtil.getInstance().putString("config", "loginInfo", "")
        } else {
            PreferenceUtil.getInstance().putString("config", "loginInfo", InfoCodec.encode(loginInfo.toJson()))
        }
    }

    fun setPanoramaRecoveryTimes(panoramaRecoveryTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "panorama_recovery_times", panoramaRecoveryTimes)
    }

    /**
     * Same format as the login info: JSON through InfoCodec, with "" meaning no VIP info.
     */
    fun setVipInfo(vipInfo: VipInfo?) {
        if (vipInfo == null) {
            PreferenceUtil.getInstance().putString("config", "vipInfo", "")
        } else {
            PreferenceUtil.getInstance().putString("config", "vipInfo", InfoCodec.encode(vipInfo.toJson()))
        }
    }

    /**
     * Member extension, so it is only callable where this object is in scope. Each call builds a
     * new Gson instance.
     */
    fun Any?.toJson(): String {
        return Gson().toJson(this)
    }
}

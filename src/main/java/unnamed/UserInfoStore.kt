/*
 * Reads and writes per-user state in the "config" preference group: usage counters for each
 * function, the dialog and guide flags, the free-use quota, and the signed-in user and VIP info.
 * Each getter reads its key on every call, with no caching. User and VIP info are stored as Gson
 * JSON passed through InfoCodec.encode, and they are read back through InfoCodec.decode and
 * AccountJson; an empty string means none is stored. saveTrial spreads a single server answer
 * across the free_times key and six counter keys.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.dratalor.commondata.bean.BaseUserInfo
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.PreferenceUtil
import com.google.gson.Gson

/**
 * Every value lives in the "config" preference group. Counters default to 0 and the dialog flags
 * default to true, so a fresh install shows the dialogs.
 */
object UserInfoStore {
    /**
     * Written by setCartoonTimes.
     */
    fun getCartoonFixCount(): Int {
        return PreferenceUtil.getInstance().getInt("config", "cartoon_transform_times", 0)
    }

    /**
     * Reads the key that setCutoutTimes writes, so it returns the cutout count that saveTrial
     * stored.
     */
    fun getUsedTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "eraser_pen_times", 0)
    }

    /**
     * Reads the key that setReshapeTimes writes.
     */
    fun freeUsedCount(): Int {
        return PreferenceUtil.getInstance().getInt("config", "face_age_transform_times", 0)
    }

    fun isShowFixGuide(): Boolean {
        return PreferenceUtil.getInstance().getBoolean("config", "flag_show_picfix_guide_dialog", true)
    }

    fun getPrivacyRequired(): Boolean {
        return PreferenceUtil.getInstance().getBoolean("config", "flag_show_terms_dialog", true)
    }

    /**
     * Reads the key that setRestoreTimes writes.
     */
    fun getIndividualFixCount(): Int {
        return PreferenceUtil.getInstance().getInt("config", "free_portrait_recovery_times", 0)
    }

    fun getFreeTimes(): Int {
        return PreferenceUtil.getInstance().getInt("config", "free_times", 0)
    }

    /**
     * The free uses per function, as the server last gave them in free_times.
     */
    fun getFreeTrialLimit(): Int = getFreeTimes()

    /**
     * A second alias of getFreeTimes; all three read free_times, so they always return the same
     * value.
     */
    fun freeQuota(): Int = getFreeTimes()

    fun shouldShowGuide(): Boolean {
        // Uses a separate key from isShowFixGuide, so each of the two guides is switched off on
        // its own.
        return PreferenceUtil.getInstance().getBoolean("config", "flag_show_time_machine_guide", true)
    }

    fun setShouldShowGuide(showGuide: Boolean) {
        PreferenceUtil.getInstance().putBoolean("config", "flag_show_time_machine_guide", showGuide)
    }

    /**
     * Keeps the user an account call returned as the signed-in session (UserManager stores it
     * here); tag and key name the caller and the way in, for the log.
     */
    fun save(context: Context, tag: String, key: String, baseUserInfo: BaseUserInfo) {
        // Only the key is logged, not the user data.
        Logger.d(tag, "save user info: $key")
        UserManager.instance.updateUserInfo(UserInfoMapper.toUserSession(baseUserInfo))
    }

    /**
     * Reads the key that setColorizeTimes writes.
     */
    fun getGroupFixCount(): Int {
        return PreferenceUtil.getInstance().getInt("config", "group_photo_recovery_times", 0)
    }

    fun getUserInfo(): UserInfo2? {
        // The empty default covers both a missing key and a value cleared by saveUserInfo(null),
        // and both cases return null without parsing.
        val info = PreferenceUtil.getInstance().getString("config", "loginInfo", "")
        return if (TextUtils.isEmpty(info)) {
            null
        } else AccountJson.parseUserInfo(InfoCodec.decode(info))
    }

    /**
     * Reads the key that setEnhanceTimes writes.
     */
    fun getWholeFixCount(): Int {
        return PreferenceUtil.getInstance().getInt("config", "panorama_recovery_times", 0)
    }

    fun getVipInfo(): VipInfo? {
        // Follows the same empty-means-none rule as getUserInfo and pairs with saveVipInfo.
        val info = PreferenceUtil.getInstance().getString("config", "vipInfo", "")
        return if (TextUtils.isEmpty(info)) {
            null
        } else AccountJson.parseVipInfo(InfoCodec.decode(info))
    }

    fun setCartoonTimes(cartoonTransformTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "cartoon_transform_times", cartoonTransformTimes)
    }

    fun setCutoutTimes(eraserPenTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "eraser_pen_times", eraserPenTimes)
    }

    fun setReshapeTimes(faceAgeTransformTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "face_age_transform_times", faceAgeTransformTimes)
    }

    fun setShowFixGuide(showPicfixGuideDialog: Boolean) {
        PreferenceUtil.getInstance().putBoolean("config", "flag_show_picfix_guide_dialog", showPicfixGuideDialog)
    }

    fun setPrivacyRequired(showTermsDialog: Boolean) {
        PreferenceUtil.getInstance().putBoolean("config", "flag_show_terms_dialog", showTermsDialog)
    }

    fun setRestoreTimes(freePortraitRecoveryTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "free_portrait_recovery_times", freePortraitRecoveryTimes)
    }

    fun setRemainTimes(freeTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "free_times", freeTimes)
    }

    /** Stores a trial answer of the server: the free uses and the uses taken of each function. */
    fun saveTrial(trial: TrialResponse?) {
        // A null trial resets free_times to 0 but leaves the six counters unchanged, and so does a
        // trial whose functionTimes is null.
        setRemainTimes(trial?.remainTimes ?: 0)
        trial?.functionTimes?.let { info ->
            setReshapeTimes(info.reshapeTimes)
            setRestoreTimes(info.restoreTimes)
            setCartoonTimes(info.cartoonTimes)
            setEnhanceTimes(info.enhanceTimes)
            setCutoutTimes(info.cutoutTimes)
            setColorizeTimes(info.colorizeTimes)
        }
    }

    fun setColorizeTimes(groupPhotoRecoveryTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "group_photo_recovery_times", groupPhotoRecoveryTimes)
    }

    /**
     * Stored as JSON passed through InfoCodec.encode, which getUserInfo reverses with
     * InfoCodec.decode. Both sides must change together or stored data stops parsing.
     */
    fun saveUserInfo(loginInfo: UserInfo2?) {
        if (loginInfo == null) {
            // A null user stores an empty string instead of removing the key, and getUserInfo
            // reads that as no user.
            PreferenceUtil.getInstance().putString("config", "loginInfo", "")
        } else {
            PreferenceUtil.getInstance().putString("config", "loginInfo", InfoCodec.encode(loginInfo.toJson()))
        }
    }

    fun setEnhanceTimes(panoramaRecoveryTimes: Int) {
        PreferenceUtil.getInstance().putInt("config", "panorama_recovery_times", panoramaRecoveryTimes)
    }

    fun saveVipInfo(vipInfo: VipInfo?) {
        if (vipInfo == null) {
            PreferenceUtil.getInstance().putString("config", "vipInfo", "")
        } else {
            PreferenceUtil.getInstance().putString("config", "vipInfo", InfoCodec.encode(vipInfo.toJson()))
        }
    }

    fun Any?.toJson(): String {
        // Creates a new Gson on every call; being a member extension, it can only be called inside
        // this object or with it in scope.
        return Gson().toJson(this)
    }
}

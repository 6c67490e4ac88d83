/*
 * Event key constants for analytics, with accessor objects that return them under the names their
 * callers use. Many accessors return the same constant. LogEvent, LogEventKeys and LogKeys each
 * give the result-screen keys, and pairs such as vipPageLeave and pageLeave, or loginEventKey and
 * dialogEventKey, return one key. Changing a constant therefore changes every event reported
 * through its aliases.
 */
package unnamed

/**
 * Analytics event keys. The three result screens (photo fix, eraser, time machine) log the same
 * events and tell the feature apart with a "type" parameter, so they share one set of values.
 */
object LogKeys {
    const val HOME_CLICK = "Home_Click"
    const val UPLOAD_CLICK = "Upload_Click"
    const val UPLOAD_CLICK_OTHER = "Upload_Click_Other"
    const val FIX_RESULT = "Result_Success"
    const val RESULT_PAY_SUCCESS = "Result_Pay_Success"
    const val RESULT_SHARE = "Result_Share"
    const val RESULT_BACK = "Result_Back"
    const val RESULT_STAY = "Result_Stay"
    const val RESULT_SAVE = "Result_Save"
    const val INDIVIDUAL_HELP_RESULT = "Individual_Help_Result"
    const val GROUP_HELP_RESULT = "Group_Help_Result"
    const val GROUP_HELP_UPGRADE = "Group_Help_Upgrade"
    const val VIP_PAGE_LEAVE = "Vip_Page_Leave"
    const val VIP_PAY_CLICK = "Vip_Pay_Click"
    const val LOGIN_CLICK = "Login_Click"
    const val TIME_MACHINE_PAGE = "Time_Machine_Page"
    const val APP_CRASH = "App_Crash"

    /**
     * Accessors for callers that ask for keys by method; they return the constants above
     * unchanged.
     */
    fun getPayPageSuccess() = RESULT_PAY_SUCCESS
    fun getResultShare() = RESULT_SHARE
    fun getFixResultBack() = RESULT_BACK
    fun getIndividualHelpResult() = INDIVIDUAL_HELP_RESULT
    fun getGroupHelpResult() = GROUP_HELP_RESULT
    fun getGroupHelpUpgrade() = GROUP_HELP_UPGRADE
    fun getFixResult() = FIX_RESULT
    fun getFixResultStayResult() = RESULT_STAY
    fun loginClickKey() = LOGIN_CLICK
}

object LogEvent {
    fun uploadEventForDefaultType() = LogKeys.UPLOAD_CLICK
    fun uploadEventForOtherType() = LogKeys.UPLOAD_CLICK_OTHER
    fun picFixSuccessEvent() = LogKeys.FIX_RESULT
    fun paySuccessEvent() = LogKeys.RESULT_PAY_SUCCESS
    fun shareEvent() = LogKeys.RESULT_SHARE
    fun backEvent() = LogKeys.RESULT_BACK
    fun durationEvent() = LogKeys.RESULT_STAY
}

object LogEventKeys {
    /**
     * These are the same result keys as in LogEvent, under other names; saveClick and the VIP keys
     * appear only here.
     */
    fun removeSuccess() = LogKeys.FIX_RESULT
    fun removePaySuccess() = LogKeys.RESULT_PAY_SUCCESS
    fun shareClick() = LogKeys.RESULT_SHARE
    fun backHome() = LogKeys.RESULT_BACK
    fun resultPageStay() = LogKeys.RESULT_STAY
    fun saveClick() = LogKeys.RESULT_SAVE
    fun vipPageLeave() = LogKeys.VIP_PAGE_LEAVE
    fun pageLeave() = LogKeys.VIP_PAGE_LEAVE
    fun vipConfirmPayClick() = LogKeys.VIP_PAY_CLICK
    fun payClick() = LogKeys.VIP_PAY_CLICK
}

object LogEvents {
    /**
     * Both names return Login_Click, so login and dialog events are one event in the logs.
     */
    fun loginEventKey() = LogKeys.LOGIN_CLICK
    fun dialogEventKey() = LogKeys.LOGIN_CLICK
}

object LogPages {
    fun timeMachinePage() = LogKeys.TIME_MACHINE_PAGE
}

object GlobalConfig {
    fun homeClickEvent() = LogKeys.HOME_CLICK
}

/**
 * Enum form of the crash key; value is the string that is logged.
 */
enum class EventKey(val value: String) {
    AppCrash(LogKeys.APP_CRASH)
}

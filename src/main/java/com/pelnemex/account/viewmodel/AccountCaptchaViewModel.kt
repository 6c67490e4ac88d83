/*
 * Holds state for requesting a verification code in a fixed CaptchaApi scene, plus the resend
 * countdown. Validation helpers check input locally. The send methods ask the captcha API for a
 * code unless a request is already Loading, and results come back through sendResultLiveData and
 * stateLiveData. startCountdown runs a one-second Timer that posts the remaining seconds to
 * countdownLiveData until the count passes zero. stopTimer or onCleared cancels it.
 */
package com.pelnemex.account.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.common.StringUtil
import com.zhy.http.okhttp.model.State
import java.util.Timer
import java.util.TimerTask
import unnamed.AccountApiManager

/**
 *Description: 获取验证码
 */
class AccountCaptchaViewModel(private val scene: CaptchaApi.CaptchaScene) : ViewModel() {

    companion object

    /**
     * The scene is a constructor argument, so ViewModelProvider needs this factory. It returns a
     * new AccountCaptchaViewModel whatever modelClass is requested.
     */
    class ViewModeFactory(private val scene: CaptchaApi.CaptchaScene) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccountCaptchaViewModel(scene) as T
        }
    }

    val sendResultLiveData = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<State>()
    val countdownLiveData = MutableLiveData<Int>()
    private val countdownSeconds: Int = 60
    private var timer: Timer? = null

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Returns -1 for empty input, -2 for a non-empty value that StringUtil rejects, and 1 when
     * valid. validatePhone uses the same codes.
     */
    fun validateEmail(email: String): Int {
        if (TextUtils.isEmpty(email)) {
            return -1
        }
        if (!StringUtil.isEmail(email)) {
            return -2
        }
        return 1
    }

    fun validatePhone(phone: String): Int {
        if (TextUtils.isEmpty(phone)) {
            return -1
        }
        if (!StringUtil.isPhone(phone)) {
            return -2
        }
        return 1
    }

    /**
     * Skips the request while stateLiveData holds Loading. This method does not post Loading
     * itself; only the API call can set it.
     */
    fun sendEmailCaptcha(email: String) {
        if (stateLiveData.value is State.Loading) {
            return
        }
        AccountApiManager.captchaApi().setScene(scene)
            .getEmailCaptcha(email, sendResultLiveData, stateLiveData)
    }

    fun sendPhoneCaptcha(telephone: String, countryId: Int) {
        if (stateLiveData.value is State.Loading) {
            return
        }
        AccountApiManager.captchaApi().setScene(scene)
            .getPhoneCaptcha(telephone, countryId, sendResultLiveData, stateLiveData)
    }

    /**
     * A call made while a timer exists is ignored, so the countdown cannot restart until stopTimer
     * clears it.
     */
    fun startCountdown() {
        if (timer == null) {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                private var count = countdownSeconds
                override fun run() {
                    // The first run fires at once and decrements before posting, so observers see
                    // 59, 58 … 0. On the next run the count reaches -1: the timer is cancelled and
                    // -1 is still posted.
                    count--
                    if (count < 0) {
                        stopTimer()
                    }
                    countdownLiveData.postValue(count)
                }
            }, 0L, 1000L)
        }
    }

    /**
     * Cancels the timer so it stops posting after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

}

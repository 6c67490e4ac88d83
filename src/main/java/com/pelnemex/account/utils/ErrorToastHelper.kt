/*
 * Turns a failed request's State.Error into one toast. handleError branches first on the HTTP
 * response code. The no-response codes -2, -1 and 0 show the no-network message, and 200 passes
 * the body status to showErrorByStatus. For 400 it tries showErrorByMessageCode first and falls
 * back to a parameter-error toast, and every other code logs and shows a generic request error.
 * RequestErrorType picks the fallback text for statuses with no dedicated message, and isPhoneType
 * picks between phone and email wording for status -206.
 */
package com.pelnemex.account.utils

import android.content.Context
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.util.ToastUtil
import com.zhy.http.okhttp.model.State
import unnamed.R

/**
 *Description: 错误toast
 */
object ErrorToastHelper {

    /**
     * Only affects the fallback branch of showErrorByStatus. OTHER shows the no-network text
     * there, not a generic failure.
     */
    enum class RequestErrorType {
        LOGIN,
        REGISTER,
        BINDER,
        OTHER
    }

    /**
     * @context 上下文
     * @state 请求结果错误的状态
     */
    fun handleError(
        context: Context,
        state: State.Error,
        type: RequestErrorType = RequestErrorType.OTHER,
        isPhoneType: Boolean = true
    ) {
        // Codes up to 0 mean no HTTP response arrived. A 200 still reaches here as an error, with
        // the failure carried in state.status.
        when (state.httpResponseCode) {
            //请求没有返回数据其他的情况，统一弹出网络无法连接。
            -2, -1, 0 -> {
                ToastUtil.showSafe(context, R.string.account_not_net)
            }

            // 有返回，分别对应 状态码 200，400，401，403
            200 -> {
                showErrorByStatus(context, state.status, type, isPhoneType)
            }

            //请求格式错误，看看参数是不是和后台对的上
            400 -> {
                // A recognised six-digit code has already shown its own toast, so the method stops
                // here. For example, errorMessage "600300" shows the invalid-password text and
                // returns before the parameter toast.
                if (showErrorByMessageCode(context, state)) {
                    return
                }
                Logger.e("登录请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.showSafe(context, R.string.account_error_param)
            }

            // 后台问题
            401, 403 -> {
                //提示同挂了一样
                Logger.e("登录 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.showSafe(context, R.string.account_request_error)
            }

            else -> {
                Logger.e("登录 后台挂了？恭喜你了。")
                ToastUtil.showSafe(context, R.string.account_request_error)
            }
        }
    }

    /**
     * Maps a server status to its toast. Every status not listed, including 0 and any positive
     * value, falls through to the type-based message.
     */
    fun showErrorByStatus(
        context: Context,
        status: Int,
        type: RequestErrorType,
        isPhoneType: Boolean
    ) {
        when (status) {
            -307 -> {
                ToastUtil.showSafe(context, R.string.account_captcha_request_more)
            }

            -240 -> {
                ToastUtil.showSafe(context, R.string.account__request_too_fast)
            }

            -200 -> {
                ToastUtil.showSafe(context, R.string.account_error_not_exist)
            }

            -228 -> {
                ToastUtil.showSafe(context, R.string.account__password_invalid)
            }

            -227 -> {
                ToastUtil.showSafe(context, R.string.account_reset_password_count)
            }

            -305 -> {
                ToastUtil.showSafe(context, R.string.account_captcha_count)
            }

            -304 -> {
                ToastUtil.showSafe(context, R.string.account_captcha_send_msg_error)
            }

            -303 -> {
                ToastUtil.showSafe(context, R.string.account_captcha_error)
            }

            -206 -> {
                //已绑定过别的邮箱/手机号
                if (isPhoneType) {
                    ToastUtil.showSafe(context, R.string.account_bind_phone_has_bind)
                } else {
                    ToastUtil.showSafe(context, R.string.account_bind_email_has_bind)
                }
            }

            -205 -> {
                ToastUtil.showSafe(context, R.string.account_password_error)
            }

            -204 -> {
                ToastUtil.showSafe(context, R.string.account_bind_repeat_error)
            }

            -203 -> {
                ToastUtil.showSafe(context, R.string.account_error_has_registered)
            }

            -202 -> {
                ToastUtil.showSafe(context, R.string.account_error_banned)
            }

            else -> {
                // For an unknown status, the caller's request kind chooses the wording. For
                // example, LOGIN with status -999 shows the login-failed toast.
                when (type) {
                    RequestErrorType.OTHER -> {
                        ToastUtil.showSafe(context, R.string.account_not_net)
                    }

                    RequestErrorType.BINDER -> {
                        ToastUtil.showSafe(context, R.string.account_bind_fail)
                    }

                    RequestErrorType.LOGIN -> {
                        ToastUtil.showSafe(context, R.string.account_login_fail)
                    }

                    RequestErrorType.REGISTER -> {
                        ToastUtil.showSafe(context, R.string.account_register_fail)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when errorMessage parses as an integer from 100000 to 999999 and matches
     * one of the four handled codes, after showing its toast. A null or non-numeric message, an
     * out-of-range number, or an unmatched code returns false and shows nothing.
     */
    fun showErrorByMessageCode(context: Context, e: State.Error): Boolean {
        e.errorMessage?.toIntOrNull()?.let {
            //6 位错误码，且为特例码时，使用 code 给出提示
            if (it in 100000..999999) {
                when (it) {
                    600100 -> {
                        //邮箱格式不对
                        ToastUtil.showSafe(context, R.string.account_email_illegal)
                    }

                    600200 -> {
                        //手机号码不对
                        ToastUtil.showSafe(context, R.string.account_phone_illegal)
                    }

                    600300 -> {
                        //密码无效
                        ToastUtil.showSafe(context, R.string.account__password_invalid)
                    }

                    600400 -> {
                        //验证码错误
                        ToastUtil.showSafe(context, R.string.account_captcha_error)
                    }

                    else -> {
                        // An unmatched six-digit code returns false, so handleError goes on to
                        // show its parameter-error toast.
                        return false
                    }
                }
                return true
            }
        }
        return false
    }
}

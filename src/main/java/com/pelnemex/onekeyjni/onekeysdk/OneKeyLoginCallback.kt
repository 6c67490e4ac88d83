/*
 * Result callback for one-key login; the companion codes mark init, prepare, permission and
 * user-cancel failures passed to onFailure.
 */
package com.pelnemex.onekeyjni.onekeysdk

interface OneKeyLoginCallback {

    companion object{
        const val CODE_INIT_ERROR = 1001
        const val CODE_PREPARE_ERROR = 1002
        const val CODE_PERMISSION_ERROR  = 1003

        //用户取消
        const val CODE_CANCEL = 1011
    }

    /**
     * 登录取消/失败
     */
    fun onFailure(code:Int, message: String?)

    /**
     * 登录成功
     */
    fun onSuccess(result: String)
}

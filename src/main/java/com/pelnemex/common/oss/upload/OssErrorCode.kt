/*
 * Error codes 160 to 164 for parameter, auth, storage, upload and cancel failures.
 */
package com.pelnemex.common.oss.upload

object OssErrorCode {

    const val INVALID_PARAMETERS = 160
    const val AUTH_EXCEPTION = 161
    const val OSS_EXCEPTION = 162
    const val UPLOAD_EXCEPTION = 163
    const val UPLOAD_CANCELED = 164

}

/*
 * Keeps the last account and login type as plain nullable fields, null until assigned.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

class LastLoginViewModel(
    application: Application
) : BaseViewModel(application) {

    var lastAccount: String? = null
    var lastLoginType: String? = null
}

package com.pelnemex.photoenhancer.ui.me.viewmodel

import androidx.databinding.ObservableField
import com.pelnemex.core.base.viewmodel.BaseViewModel
import unnamed.UserInfo2

class MeViewModel : BaseViewModel(){

    val userInfo = ObservableField<UserInfo2>()

    /**
     * Starts false, so bound views show the logged-out state until it is set.
     */
    val loggedIn = ObservableField(false)

}

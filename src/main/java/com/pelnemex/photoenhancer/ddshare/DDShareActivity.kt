package com.pelnemex.photoenhancer.ddshare

import com.pelnemex.auth.ui.activity.DDShareBaseActivity

/**
 * The activity DingTalk calls back with the result of an authorization.
 */
class DDShareActivity : DDShareBaseActivity()

package com.pelnemex.photoenhancer.wxapi

import com.pelnemex.auth.ui.activity.WXEntryBaseActivity

/**
 * The activity WeChat calls back with the result of an authorization.
 */
class WXEntryActivity : WXEntryBaseActivity()

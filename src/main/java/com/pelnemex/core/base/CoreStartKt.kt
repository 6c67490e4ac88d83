package com.pelnemex.core.base

import android.app.Application

/** 获取当前应用的 applicationContext */
val appContext: Application by lazy { CoreStart.app }

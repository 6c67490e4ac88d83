/*
 * Exposes one lazily created ApiService, whose base URL uses one of two gateway hosts depending on
 * the distribution, plus a Java-friendly accessor.
 */
@file:JvmName("NetworkApiKt")

package com.pelnemex.photoenhancer.app.net

import com.pelnemex.common.business.cache.CommonTestConfig
import com.pelnemex.photoenhancer.app.ext.isMainlandDistribution
import com.pelnemex.photoenhancer.app.net.service.ApiService

import kotlin.LazyThreadSafetyMode

//添加KtX 请求扩展
val apiService: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    // The host is chosen once, at first access. A later change in isMainlandDistribution() does
    // not rebuild the service.
    NetworkApi.instance.createApi(
        ApiService::class.java,
        CommonTestConfig.urlPrefix()
            .replaceHost(if (isMainlandDistribution()) "https://aw.gateway.example/" else "https://gw.gateway.example/")
    )
}

/**
 * The JVM name is changed because the apiService property getter already compiles to
 * getApiService(), which would clash with this function.
 */
@JvmName("obtainApiService")
fun getApiService(): ApiService = apiService

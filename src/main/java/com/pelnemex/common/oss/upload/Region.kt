/*
 * Maps each region, mainland or overseas and production or test, to a gateway URL; gatewayUrl is
 * recomputed on every read by passing that URL through the test configuration.
 */
package com.pelnemex.common.oss.upload

import com.pelnemex.common.business.cache.CommonTestConfig

enum class Region(private val url: String) {
    MAINLAND("https://aw.gateway.example"), // 中国大陆
    OVERSEAS("https://gw.gateway.example"), // 海外
    MAINLAND_DEV("https://devaw.gateway.example"), // 中国大陆-测试
    OVERSEAS_DEV("https://devgw.gateway.example"); // 海外-测试

    /** The test configuration's host first. */
    val gatewayUrl: String
        get() = CommonTestConfig.urlPrefix().replaceHost(url)
}

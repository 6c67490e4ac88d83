package com.pelnemex.common.oss.upload

enum class Region(val gatewayUrl: String) {
    MAINLAND("https://aw.gateway.example"), // 中国大陆
    OVERSEAS("https://gw.gateway.example"), // 海外
    MAINLAND_DEV("https://devaw.gateway.example"), // 中国大陆-测试
    OVERSEAS_DEV("https://devgw.gateway.example") // 海外-测试
}

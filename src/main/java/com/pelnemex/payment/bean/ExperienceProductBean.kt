package com.pelnemex.payment.bean

/**
 * 体验版商品咨询（判断当前用户可否购买正式服）
 */
data class ExperienceProductBean(val data: ExperienceProductStatus? = null, val message: String? = "", val status: Int = 0)

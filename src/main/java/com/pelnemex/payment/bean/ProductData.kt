/*
 * Groups language, region, a nullable platform list and Products, and is serializable under a
 * fixed serialVersionUID of 1.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class ProductData(
    val language: String?="",
    val platforms: List<Int?>?=null,
    val products: Products?=null,
    val region: String?=""
):Serializable{
    companion object{
        private const val serialVersionUID = 1L
    }
}

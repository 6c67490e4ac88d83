/*
 * Wraps a ProductData payload together with a message and a status code.
 */
package com.pelnemex.payment.bean

data class ProductBean(
    val `data`: ProductData?=null,
    val message: String?="",
    val status: Int=0
)

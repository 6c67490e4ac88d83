/*
 * hasMore is true when total exceeds curPage times pageCount.
 */
package com.zhy.http.okhttp.model

data class CommonPage<E>(
    val total: Int,
    var curPage: Int,
    var pageCount: Int,
    val items: List<E>?,
) {
    fun hasMore() = total > curPage * pageCount
}

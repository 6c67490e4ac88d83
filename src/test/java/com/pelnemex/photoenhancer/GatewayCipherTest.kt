/*
 * Checks the order calls through OrderApiHelper end to end: the store's personal products are
 * fetched and an order for the first one is posted. A second test sends a request whose X-Encrypt
 * header was computed over a different body and expects it to be refused with 403.
 */
package com.pelnemex.photoenhancer

import com.pelnemex.data.cipher.GatewayApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.HttpClientHelper
import unnamed.OrderApiHelper
import unnamed.UrlBuilder

/** OrderApiHelper against the server stand-in's store and its gateway cipher. */
@RunWith(AppTestRunner::class)
class GatewayCipherTest {

    @Test
    fun storeProductsAndAnEncryptedOrder() {
        val products = OrderApiHelper.getStoreProducts("en").data!!.products!!.personal!!
        assertEquals(listOf("standin.monthly", "standin.yearly"), products.map { it.getFirstId() })
        val order = """{"product":[{"product_id":"${products[0].getFirstId()}","quantity":1}]}"""
        val transaction = OrderApiHelper.createTransaction("token", order)
        assertEquals(200, transaction.status)
        assertTrue(transaction.data!!.transaction_id!!.isNotEmpty())
    }

    @Test
    fun badSignatureIsRefused() {
        val url = UrlBuilder.buildUrl("/transactions/")
        val body = GatewayApi.encrypt("""{"product":[{"product_id":"standin.monthly","quantity":1}]}""")
        // The header is computed over the body plus one extra character, while the body itself
        // goes out unchanged, so the signature cannot match what arrives.
        val builder = HttpClientHelper.post().url(url).addHeader("X-Encrypt", GatewayApi.createEncryptHeader(url, "POST", body + "x"))
        builder.setBody(body)
        assertEquals(403, builder.build().execute().code)
    }
}

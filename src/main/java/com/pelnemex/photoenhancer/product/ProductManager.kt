/*
 * Keeps four in-memory product lists, filled from a serialized cache when the object is built and
 * refreshed from the store API, and tells java.util.Observer listeners when a refresh succeeds.
 * loadProducts fetches on the io scheduler, posts applyProducts to the main thread and writes the
 * cache. It then notifies observers on the main thread once the save result is emitted.
 * applyProducts clears every list before refilling it, so a tier missing from the response ends up
 * empty. The getters hand out the live lists themselves, so callers see later reloads.
 */
package com.pelnemex.photoenhancer.product

import android.annotation.SuppressLint
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.SerializeUtil
import com.pelnemex.payment.bean.ProductItem
import com.pelnemex.payment.bean.Products
import java.util.Observable
import kotlin.LazyThreadSafetyMode
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppContextHolder
import unnamed.OrderApiHelper

class ProductManager : Observable() {
    private val extend1Items = mutableListOf<ProductItem>()
    private val extend2Items = mutableListOf<ProductItem>()
    private val personalItems = mutableListOf<ProductItem>()
    private val commercialItems = mutableListOf<ProductItem>()

    init {
        // If the cache read gives null, applyProducts returns early and all the lists stay empty
        // until a load succeeds.
        applyProducts(SerializeUtil.readObject(AppContextHolder.getContext(), PRODUCT_CACHE) as Products?)
    }

    @SuppressLint("CheckResult")
    fun reload() {
        loadProducts()
    }

    @SuppressLint("CheckResult")
    fun loadProducts(
        productListName: String? = null,
    ) {
        // The fetch and saveProducts run on the io scheduler, while applyProducts is posted to the
        // main thread, where getters read the same lists.
        io.reactivex.Observable.create { it: ObservableEmitter<Boolean> ->
            val products  = OrderApiHelper.getStoreProducts(productListName).data?.products
            if (products != null) {
                AndroidSchedulers.mainThread().scheduleDirect { applyProducts(products) }
                val saved = saveProducts(products)
                Logger.i(MY_TAG, "保存商品: $saved")
                it.onNext(saved)
            } else {
                // A null product list goes down the error path, so observers are not notified and
                // the current lists and cache stay as they were.
                it.onError(Throwable("Products is null."))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // notifyObservers does nothing unless setChanged is called first.
                setChanged()
                notifyObservers()
            }, {
                Logger.e(MY_TAG, "Load product error: ${it.message}")
            })
    }

    private fun clearLists() {
        personalItems.clear()
        commercialItems.clear()
        extend1Items.clear()
        extend2Items.clear()
    }

    fun getExtend1Items(): List<ProductItem> {
        return extend1Items
    }

    fun getPersonalItems(): List<ProductItem> {
        return personalItems
    }

    private fun applyProducts(products: Products?) {
        if (products == null) {
            return
        }

        val personal = products.personal
        val commercial = products.commercial
        val extend1 = products.extend_1
        val extend2 = products.extend_2
        clearLists()
        if (personal != null) {
            personalItems.addAll(personal)
        }
        if (commercial != null) {
            commercialItems.addAll(commercial)
        }
        if (extend1 != null) {
            extend1Items.addAll(extend1)
        }
        if (extend2 != null) {
            extend2Items.addAll(extend2)
        }

    }

    private fun saveProducts(products: Products): Boolean {
        return SerializeUtil.saveObject(AppContextHolder.getContext(), products, PRODUCT_CACHE)
    }

    companion object {
        private const val MY_TAG = "NewProductManager"
        private const val PRODUCT_CACHE = "product.cache"

        /**
         * With SYNCHRONIZED, concurrent first calls still build only one manager, so the cache is
         * read once.
         */
        val instance: ProductManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProductManager()
        }
    }

}

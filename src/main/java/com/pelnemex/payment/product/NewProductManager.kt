/*
 * Keeps the store's product catalog in four lists, one per product group, in a lazily created
 * singleton that observers can watch. On creation it fills the lists from a cached file.
 * refreshProducts fetches fresh products from the order API, replaces the lists, saves them back
 * to the cache and then notifies java.util.Observable observers on the main thread. setProducts is
 * the only place the lists are rebuilt.
 */
package com.pelnemex.payment.product

import android.annotation.SuppressLint
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.SerializeUtil
import com.pelnemex.payment.bean.ProductItem
import com.pelnemex.payment.bean.Products
import java.util.Observable
import unnamed.AppContextHolder
import unnamed.OrderApiHelper

class NewProductManager private constructor() : Observable() {

    val personalProducts = mutableListOf<ProductItem>()

    val commercialProducts = mutableListOf<ProductItem>()

    val extend1Products = mutableListOf<ProductItem>()

    val extend2Products = mutableListOf<ProductItem>()

    init {
        // The cache is read synchronously on first access to manager, and a null result leaves all
        // lists empty.
        val products = SerializeUtil.readObject(AppContextHolder.getContext(), PRODUCT_CACHE) as Products?
        setProducts(products)
    }

    @SuppressLint("CheckResult")
    fun refreshProducts(productId: String) {
        // The fetch and file write run on the io thread, and setProducts is posted to the main
        // thread so the lists change where readers iterate them.
        io.reactivex.Observable.create<Boolean> {
            val data = OrderApiHelper.getStoreProducts(null).data
            val products = data?.products
            if (products != null) {
                // This is posted ahead of onNext, so on the main thread the lists are replaced
                // before observers are notified.
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect { setProducts(products) }
                val save = SerializeUtil.saveObject(AppContextHolder.getContext(), products, PRODUCT_CACHE)
                Logger.i(TAG, "保存商品: $save")
                it.onNext(save)
            } else {
                // A null response goes to the error handler, which only logs it: the lists and
                // cache keep their previous contents and observers are not notified.
                it.onError(Throwable("Products is null."))
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // java.util.Observable calls observers only when its changed flag is set, so
                // setChanged must come before notifyObservers.
                setChanged()
                notifyObservers()
            }, {
                Logger.e(TAG, "Load product error: ${it.message}")
            })
    }

    fun clearProducts() {
        personalProducts.clear()
        commercialProducts.clear()
        extend1Products.clear()
        extend2Products.clear()
    }

    fun setProducts(products: Products?) {
        // A null argument is ignored and keeps the current lists, unlike a Products whose groups
        // are null, which clears them.
        if (products == null) {
            return
        }
        val per = products.personal
        val com = products.commercial
        val ext1 = products.extend_1
        val ext2 = products.extend_2

        // Clearing first makes this a full replace: a group that is null in the new Products ends
        // up empty rather than keeping its old items.
        clearProducts()

        per?.run {
            personalProducts.addAll(this)
        }
        com?.run {
            commercialProducts.addAll(this)
        }

        ext1?.run {
            extend1Products.addAll(this)
        }
        ext2?.run {
            extend2Products.addAll(this)
        }
    }

    companion object {
        private const val PRODUCT_CACHE = "product.cache"

        /**
         * With synchronized lazy init, the constructor and its cache read run once, even if
         * manager is first read from several threads.
         */
        private val instanceLazy = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {NewProductManager()}
        val manager: NewProductManager get() = instanceLazy.value

        private const val TAG = "NewProductManager"
    }
}

/*
 * Configures the OkHttp client and Retrofit builder through overrides of BaseNetworkApi, and
 * caches the service proxies that Retrofit creates. configureClient sets up a disk cache, a
 * persistent cookie jar, four application interceptors, custom SSL, timeouts, a thread pool and a
 * connection pool. configureRetrofit adds Gson conversion. One lazily built instance is shared
 * through the companion, and NetworkApiKt uses it to create ApiService.
 */
package com.pelnemex.photoenhancer.app.net

import androidx.collection.LruCache

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder

import io.github.treech.util.Utils

import java.io.File
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import unnamed.BaseNetworkApi
import unnamed.CacheSizeProvider
import unnamed.CommonHeaderInterceptor
import unnamed.RetryInterceptor
import unnamed.ResponseInterceptor
import unnamed.SslHelper

class NetworkApi : BaseNetworkApi() {

    /**
     * SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor saves them to
     * SharedPreferences, so cookies outlive the process. The jar is built on first access.
     */
    val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(Utils.getApp()))
    }
    
    /**
     * The capacity comes from CacheSizeProvider for the app context. Entries are keyed by the
     * service interface's canonical name.
     */
    val retrofitServiceCache: LruCache<String, Any> by lazy {
        val size = CacheSizeProvider.instance.calculate(Utils.getApp())
        LruCache(size)
    }

    override fun <T> Retrofit.createService(serviceClass: Class<T>): T {
        // The lookup ignores which Retrofit the method is called on. A second request for the same
        // interface returns the first proxy, even from another Retrofit.
        var service = retrofitServiceCache[serviceClass.canonicalName]
        if (service == null) {
            service = create(serviceClass)
            retrofitServiceCache.put(serviceClass.canonicalName, service as Any)
        }
        return service as T
    }

    override fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val config = SslHelper.Config.create()

        //缓存目录
        val httpCacheDirectory = File(Utils.getApp().cacheDir, "photo_fix_cache")
        // Keeps 10 MiB of HTTP response cache (1024 * 1024 * 10 = 10,485,760 bytes) in
        // photo_fix_cache under the app cache directory.
        builder.cache(Cache(httpCacheDirectory, 1024 * 1024 * 10))

        // The cookie jar attaches and stores cookies on each call. The interceptors below run in
        // the order they are added on requests (common headers, retry, response, then logging) and
        // in reverse order on responses.
        builder.cookieJar(cookieJar)
        // 添加通用请求头拦截器
        builder.addInterceptor(CommonHeaderInterceptor())

        //重试拦截器
        builder.addInterceptor(RetryInterceptor())

        // The !! operators make configuration throw NullPointerException if SslHelper returns no
        // socket factory or no trust manager.
        builder.sslSocketFactory(config.sslSocketFactory()!!, config.trustManager()!!)

        //返回信息拦截器
        builder.addInterceptor(ResponseInterceptor())

        //日志拦截器不对外提供
        builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })

        //设置超时
        builder.connectTimeout(20, TimeUnit.SECONDS)
        // Connect, read and write timeouts are each 20 seconds.
        builder.readTimeout(20, TimeUnit.SECONDS)
        builder.writeTimeout(20, TimeUnit.SECONDS)

        //请求任务
        builder.dispatcher(
                Dispatcher(
                        ThreadPoolExecutor(
                                0,
                                Int.MAX_VALUE,
                                60,
                                TimeUnit.SECONDS,
                                SynchronousQueue(),
                                ThreadFactory { runnable -> createExecutorThread(runnable) }
                        )
                )
        )

        //连接池
        builder.connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))

        // The executor above has no core threads and uses a SynchronousQueue, so each call goes to
        // an idle thread or a new one, and idle threads end after 60 s. OkHttp's Dispatcher
        // request limits still cap concurrency. The pool keeps up to 8 idle connections and closes
        // each one after 15 s idle.
        return builder
    }

    override fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
        // Gson with default settings converts request bodies and ApiResponse payloads.
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        return builder
    }

    companion object {
        /**
         * SYNCHRONIZED lazy initialization builds exactly one NetworkApi, even when it is first
         * accessed from several threads.
         */
        val instance: NetworkApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }

        /**
         * 创建Api请求线程
         */
        fun createExecutorThread(runnable: Runnable): Thread {
            val result = Thread(runnable, "AI Executor")
            // Every thread made by the dispatcher's ThreadFactory in configureClient is named "AI
            // Executor" and is non-daemon.
            result.isDaemon = false
            return result
        }
    }
}

package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds one OkHttp client for all services and a Retrofit instance per base URL. The
 * "Domain-Name" header of a request is turned into its host first.
 */
abstract class BaseNetworkApi {

    /**
     * Lazy and shared, so every createApi call reuses one client and its connection pool.
     */
    private val okHttpClient: OkHttpClient by lazy {
        // Added first, so it runs before any interceptor added in configureClient.
        configureClient(OkHttpClient.Builder().addInterceptor(DomainNameInterceptor())).build()
    }

    fun <T> createApi(serviceClass: Class<T>, baseUrl: String): T {
        val builder = Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
        return configureRetrofit(builder).build().createService(serviceClass)
    }

    open fun <T> Retrofit.createService(serviceClass: Class<T>): T = create(serviceClass)

    abstract fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder
}

/*
 * Builds TLS settings from the platform trust store: the default TrustManagerFactory is
 * initialised without a key store, its first X509 trust manager seeds a TLS SSLContext, and the
 * resulting socket factory and that trust manager are handed out together.
 */
package unnamed

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslHelper {

    /**
     * TLS with the platform's default trust store.
     */
    class Config private constructor(
        private val socketFactory: SSLSocketFactory?,
        private val x509TrustManager: X509TrustManager?
    ) {
        fun sslSocketFactory(): SSLSocketFactory? = socketFactory

        fun trustManager(): X509TrustManager? = x509TrustManager

        companion object {
            fun create(): Config {
                val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the system's default trusted certificates.
                factory.init(null as KeyStore?)
                val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
                    ?: return Config(null, null)
                val context = SSLContext.getInstance("TLS")
                context.init(null, arrayOf(trustManager), null)
                return Config(context.socketFactory, trustManager)
            }
        }
    }
}

package com.pelnemex.photoenhancer

import com.pelnemex.standin.StandInServer
import java.lang.reflect.Method
import java.security.SecureRandom
import java.util.Base64
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host, with the manifest's content providers installed before
 * Application.onCreate, as a device does: androidx.startup's initializers (CoreStart, AppStart,
 * CommonDataInitializer, TrackerInitializer and CommonInitializer) run first, in each test. Unless the system
 * property "common.test.urlPrefix" names a server, it starts the server stand-in and points the
 * app's hosts at it (CommonTestConfig reads the property), before the app is created; it also gives
 * the app and the stand-in a fresh random gateway key (CommonTestConfig's gatewayKeyId and
 * gatewaySecret). The stand-in's package is one for the runner and the tests, so a test's
 * StandInServer.setCountPack reaches the running server.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        // System properties outlive the runner, so later runner instances in the same JVM reuse
        // this server and key.
        if (System.getProperty(URL_PREFIX).isNullOrEmpty()) {
            System.setProperty(URL_PREFIX, StandInServer.start())
            System.setProperty(GATEWAY_KEY_ID, "standin")
            // 32 random bytes give a 44-character Base64 secret.
            System.setProperty(GATEWAY_SECRET, Base64.getEncoder().encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }))
        }
    }

    companion object {
        const val URL_PREFIX = "common.test.urlPrefix"
        const val GATEWAY_KEY_ID = "common.test.gatewayKeyId"
        const val GATEWAY_SECRET = "common.test.gatewaySecret"
    }

    /**
     * Without this, each sandbox would load its own StandInServer classes, and the running server
     * would not see the tests' changes.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage(StandInServer::class.java.`package`.name).build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Reached by reflection, so these method names must match the Robolectric in use.
        val environment = sandbox.javaClass.getMethod("getTestEnvironment").invoke(sandbox)
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // Each test is a new process: androidx.startup forgets the initializers it ran for the last one.
        sandbox.robolectricClassLoader.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // The providers flag and the reset initializer must be in place before super.beforeTest
        // creates the application.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // The log-in bus forgets this test's screens, which the process would have lost with it.
        (bootstrappedMethod.declaringClass.classLoader.loadClass("unnamed.LoginEventBus").getDeclaredField("observers")
            .apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        super.afterTest(method, bootstrappedMethod)
    }
}

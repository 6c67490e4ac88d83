package com.pelnemex.photoenhancer

import com.pelnemex.standin.StandInServer
import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host, with the manifest's content providers installed before
 * Application.onCreate, as a device does: androidx.startup's initializers (CoreStart, AppStart,
 * CommonDataInitializer, TrackerInitializer and CommonInitializer) run first. Unless the system
 * property "common.test.urlPrefix" names a server, it starts the server stand-in and points the
 * app's hosts at it (CommonTestConfig reads the property), before the app is created.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        if (System.getProperty(URL_PREFIX).isNullOrEmpty()) {
            System.setProperty(URL_PREFIX, StandInServer.start())
        }
    }

    companion object {
        const val URL_PREFIX = "common.test.urlPrefix"
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = sandbox.javaClass.getMethod("getTestEnvironment").invoke(sandbox)
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/*
 * Application start-up. It sets the static instance, configures the common business module,
 * creates the two app-scoped view models and registers a process lifecycle observer. The top-level
 * accessors read the companion's lateinit fields, so they throw
 * UninitializedPropertyAccessException if called before onCreate has set them.
 */
package com.pelnemex.photoenhancer.app

import androidx.lifecycle.ProcessLifecycleOwner
import com.pelnemex.common.business.CommonBusinessApplication
import com.pelnemex.common.business.cache.CommonTestConfig
import com.pelnemex.core.base.BaseApp
import com.pelnemex.photoenhancer.app.lifecycle.KtxAppLifeObserver

class App : BaseApp() {

    companion object {
        lateinit var instance: App
        lateinit var appViewModelInstance: AppViewModel
        lateinit var eventViewModelInstance: EventViewModel
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Analytics and the support module wait for the privacy prompt: SplashActivity calls
        // initAfterAgreePrivacy() once the user agrees.
        CommonBusinessApplication.getInstance()
            .applicationOnCreate(this)
            .setProId("474")
            .setInitAfterAgreePrivacy(true)
            .setGatewaySecret(CommonTestConfig.gatewayKeyId(), CommonTestConfig.gatewaySecret())
            .init()
        // AppViewModel's init registers listeners on UserManager and VipManager, so this comes
        // after the business module is set up.
        appViewModelInstance = viewModelProvider.get(AppViewModel::class.java)
        eventViewModelInstance = viewModelProvider.get(EventViewModel::class.java)
        ProcessLifecycleOwner.get().lifecycle.addObserver(KtxAppLifeObserver)
    }
}

/** App-scoped view model, read as a property from Kotlin */
val appViewModel: AppViewModel
    @JvmName("appViewModel") get() = App.appViewModelInstance

fun getAppViewModel(): AppViewModel = App.appViewModelInstance

fun getEventViewModel(): EventViewModel = App.eventViewModelInstance

/*
 * Provides Tracker as an androidx startup initializer; the dependencies method declares that
 * CommonInitializer must run before this one.
 */
package com.pelnemex.tracker

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.pelnemex.common.CommonInitializer
import com.pelnemex.common.logger.Logger
import unnamed.Tracker

internal class TrackerInitializer : Initializer<Tracker> {

    override fun create(context: Context): Tracker {
         val application = context.applicationContext

        // applicationCreate and init run only when the application context is an Application;
        // otherwise the instance is returned without them.
        if (application is Application){
            return Tracker.getInstance().applicationCreate(application).init()
        }else{
            Logger.e("TrackerInitializer create error: context as Application error!!")
        }
        return Tracker.getInstance()
    }

    override fun dependencies() = mutableListOf<Class<out Initializer<*>>>(CommonInitializer::class.java)

}

/*
 * Initializes a one-key login SDK only through reflection, so the code has no compile-time
 * dependency on that SDK. Each checked reflection failure, including a missing class or method, is
 * logged with its stack trace and then swallowed, so the caller continues as if initialization had
 * been attempted.
 */
package unnamed

import android.app.Application
import android.util.Log
import java.lang.reflect.InvocationTargetException

/**
 * 一键登录SDK的初始化
 *
 */
class OneKeySdkInitializer {
    companion object {
        fun initSdk(application: Application) {
            //反射初始化SDK
            try {
                val clazz: Class<*> = Class.forName("com.pelnemex.onekeyjni.onekeysdk.OneKeyUtil")
                // newInstance needs an accessible no-argument constructor; otherwise the
                // InstantiationException or IllegalAccessException handlers below apply.
                val `object` = clazz.newInstance()
                (clazz.getMethod("initSDK", Application::class.java)).invoke(`object`, application)
                Log.d("OneKeyUtil", "initOneKeySDK over!")
            } catch (e: ClassNotFoundException) {
                Log.e("OneKeyUtil", "initOneKeySDK ClassNotFoundException")
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                Log.e("OneKeyUtil", "initOneKeySDK IllegalAccessException")
                e.printStackTrace()
            } catch (e: InstantiationException) {
                Log.e("OneKeyUtil", "initOneKeySDK InstantiationException")
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                Log.e("OneKeyUtil", "initOneKeySDK NoSuchMethodException")
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                Log.e("OneKeyUtil", "initOneKeySDK InvocationTargetException")
                e.printStackTrace()
            }
        }
    }

}

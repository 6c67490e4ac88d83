/*
 * Runs at app startup through androidx.startup, after CoreStart, and stores the app's storage
 * directories in StorageDirs: the external files directory as root, with Logs, Cache and Download
 * folders under it, plus the public DCIM folder as picture path on versions before Q. create only
 * forwards to setupDirectories.
 */
package com.pelnemex.photoenhancer.app.startup

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.startup.Initializer
import com.pelnemex.core.base.CoreStart
import com.pelnemex.core.ext.util.printLog
import java.io.File
import unnamed.StorageDirs

class AppStart : Initializer<Unit> {
    /**
     * 低于 Build.VERSION_CODES.Q 时额外设置 DCIM 图片目录
     */
    fun setupDirectories(context: Context) {
        //如果返回为空，说明系统当前无介质可以存储
        val rootPath = context.getExternalFilesDir(null)?.absolutePath!!
        StorageDirs.setRootPath(rootPath)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val picPath: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
            StorageDirs.setPicPath(picPath)
        }

        "AppStart rootPath:$rootPath,picPath:${StorageDirs.getPicPath()},android ${Build.VERSION.RELEASE}".printLog()

        // Each sub-path ends with a separator, so a file name can be appended directly; for
        // example, root /r gives /r/Logs/.
        StorageDirs.setLogPath(rootPath + File.separator + "Logs" + File.separator)
        StorageDirs.setCachePath(rootPath + File.separator + "Cache" + File.separator)
        StorageDirs.setDownloadPath(rootPath + File.separator + "Download" + File.separator)
    }

    override fun create(context: Context) {
        setupDirectories(context)
    }

    //在CoreStart之后初始化
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(CoreStart::class.java)
    }

}

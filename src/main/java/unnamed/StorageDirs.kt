package unnamed

/**
 * The app's folders, set by AppStart at start-up. Unset paths read as "".
 */
object StorageDirs {
    /**
     * Setters store the string as given; they neither check nor create the folder.
     */
    private var rootPath = ""
    private var picPath = ""
    private var logPath = ""
    private var cachePath = ""
    private var downloadPath = ""

    fun setRootPath(path: String) {
        rootPath = path
    }

    /**
     * An empty pic path makes getSaveDirPath fall back to the root path.
     */
    fun setPicPath(path: String) {
        picPath = path
    }

    fun setLogPath(path: String) {
        logPath = path
    }

    fun setCachePath(path: String) {
        cachePath = path
    }

    fun setDownloadPath(path: String) {
        downloadPath = path
    }

    fun getPicPath(): String = picPath

    fun appDir(): String = rootPath

    fun cacheDir(): String = cachePath

    fun getLogDir(): String = logPath

    /**
     * Where saved pictures go: the public DCIM folder where it was set, the app's root otherwise.
     */
    fun getSaveDirPath(): String = picPath.ifEmpty { rootPath }
}

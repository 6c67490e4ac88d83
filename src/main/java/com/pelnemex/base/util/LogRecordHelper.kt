/*
 * Sends analytics events to the Aliyun log service through one shared LogProducerClient. The first
 * access to instance builds the helper under a synchronized lazy. Its init block configures
 * batching, disk persistence and a result callback before it creates the client. Each logEvent
 * overload builds one log record, adds the user name, device id, platform and app version, and
 * queues the record with addLog. The other public methods forward to these overloads.
 */
package com.pelnemex.base.util

import android.content.Context
import android.util.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.business.cache.CommonTestConfig
import io.github.treech.util.Utils
import kotlin.LazyThreadSafetyMode
import unnamed.StorageDirs

public class LogRecordHelper {
    /**
     * These are lazy, so they read context only on first use, after construction has set it. As
     * plain initializers they would run before context is assigned, because they are declared
     * above it.
     */
    val versionName by lazy { DeviceUtil.getVersionName(context) }
    val deviceId by lazy { DeviceUtil.getNewDeviceId(context) }
    private val context: Context = Utils.getApp()
    private val producerClient: LogProducerClient

    companion object {
        // The test configuration's host, when set, replaces the log service's region host.
        private val endpoint = CommonTestConfig.urlPrefix().prefix.ifEmpty { "cn-hongkong.log.aliyuncs.com" }
        private val project = "wx-user-behavior"
        private val logstore = "474"
        private val accessKeyId = "YOUR_ACCESS_KEY_ID"
        private val accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
        @get:JvmName("sharedInstance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LogRecordHelper() }
        fun getInstance() = instance

        /**
         * Receives the result of each send and only writes it to Logcat, turning the numeric code
         * into a LogProducerResult name.
         */
        private fun logCallback(
            resultCode: Int,
            reqId: String?,
            errorMessage: String?,
            logBytes: Int,
            compressedBytes: Int
        ) {
            val resultStr = LogProducerResult.fromInt(resultCode)
            Log.d(
                "LogProducerCallback",
                "resultCode=$resultStr, reqId=$reqId, errorMessage=$errorMessage, logBytes=$logBytes, compressedBytes=$compressedBytes"
            )
        }
    }

    init {
        val config = LogProducerConfig(context, endpoint, project, logstore, accessKeyId, accessKeySecret)
        config.setTopic("PhotoEnhancer")
        config.addTag("wx", "wx_photoenhancer")
        // A packet is sent when it reaches 1 MiB, 1024 logs or the 3000 timeout. Up to 64 MiB can
        // be held in memory, and a single thread does the sending.
        config.setPacketLogBytes(1024 * 1024)
        config.setPacketLogCount(1024)
        config.setPacketTimeout(3000)
        config.setMaxBufferLimit(64 * 1024 * 1024)
        config.setSendThreadCount(1)
        // Unsent logs are kept in log.dat under the app's log directory, with forced flushing, in
        // at most 10 files of 1 MiB each and 65536 logs.
        config.setPersistent(1)
        config.setPersistentFilePath(StorageDirs.getLogDir() + "log.dat")
        config.setPersistentForceFlush(1)
        config.setPersistentMaxFileCount(10)
        config.setPersistentMaxFileSize(1024 * 1024)
        config.setPersistentMaxLogCount(65536)
        producerClient = LogProducerClient(config) { resultCode, reqId, errorMessage, logBytes, compressedBytes ->
                logCallback(resultCode, reqId, errorMessage, logBytes, compressedBytes)
            }
    }

    public fun logEvent(key: String) {
        logEvent(key, "1")
    }

    public fun logEvent(key: String, value: String) {
        val log = com.aliyun.sls.android.producer.Log()
        log.putContent(key, value)
        log.putContent("UID", UserManager.instance.userName)
        log.putContent("UUID", deviceId)
        log.putContent("PhoneType", "android")
        log.putContent("Version", versionName)
        producerClient.addLog(log, 1)
    }

    /**
     * The map entries go in first, then clickKey with the value "1", then the shared fields that
     * every record carries.
     */
    public fun logEvent(clickKey: String, map: Map<String, String>) {
        val log = com.aliyun.sls.android.producer.Log()
        for ((key, value) in map) {
            log.putContent(key, value)
        }
        log.putContent(clickKey, "1")
        log.putContent("UID", UserManager.instance.userName)
        log.putContent("UUID", deviceId)
        log.putContent("PhoneType", "android")
        log.putContent("Version", versionName)
        producerClient.addLog(log, 1)
    }

    // The names the screens log under.
    public fun logEventWithParams(key: String, map: Map<String, String>) = logEvent(key, map)

    /**
     * With the default empty map, the record holds only the key and the shared fields.
     */
    public fun recordEvent(key: String, map: Map<String, String> = emptyMap()) = logEvent(key, map)

    public fun record(key: String) = logEvent(key)

    public fun recordSimpleEvent(key: String) = logEvent(key)

    public fun i(key: String, map: Map<String, String>) = logEvent(key, map)
}

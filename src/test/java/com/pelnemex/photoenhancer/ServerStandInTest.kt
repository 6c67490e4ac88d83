/*
 * Checks the app's HTTP clients against the server that AppTestRunner starts: apiService through
 * core's request helper, CaptchaApi through HttpClientHelper, and OssUploader's upload followed by
 * a download. Answers arrive on callbacks, so await idles the main looper and polls until a result
 * is set. refused points CommonTestConfig's URL prefix at a port with no listener to produce
 * network failures, and always restores the prefix afterwards.
 */
package com.pelnemex.photoenhancer

import android.os.Looper
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.common.business.cache.CommonTestConfig
import com.pelnemex.common.oss.data.FileData
import com.pelnemex.common.oss.upload.OssUploader
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.request
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.app.net.apiService
import com.zhy.http.okhttp.model.State
import java.net.ServerSocket
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ReduceTrialRequest
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AliyunConfigRequest
import unnamed.ApiResponse
import unnamed.HttpClientHelper

/** The app's clients against the server stand-in that AppTestRunner starts. */
@RunWith(AppTestRunner::class)
class ServerStandInTest {

    /**
     * Polls every 20 ms for up to 10 s; each round idles the main looper so that posted callbacks
     * can run, and check throws IllegalStateException once the deadline passes.
     */
    private fun <T> await(get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no answer" }
            Thread.sleep(20)
        }
    }

    /** Runs the call through core's request helper: the data, or the AppException. */
    private fun <T> request(call: suspend () -> ApiResponse<T>): Any {
        var result: Any? = null
        // await stops only on non-null, so a success with null data is stored as Unit; a failure
        // stores the AppException.
        BaseViewModel().request(call, { result = it ?: Unit }, { result = it })
        return await { result }
    }

    private fun captcha(email: String): State {
        val state = MutableLiveData<State>()
        // Only the state LiveData is read here; it passes through Loading before the outcome.
        CaptchaApi().setScene(CaptchaApi.CaptchaScene.SCENE_REGISTER).getEmailCaptcha(email, MutableLiveData(), state)
        return await { state.value?.takeIf { it != State.Loading } }
    }

    private fun <T> refused(block: () -> T): T {
        // Port 0 asks for a free port, and use closes the socket again, so a connection there
        // finds no listener.
        val port = ServerSocket(0).use { it.localPort }
        val prefix = CommonTestConfig.urlPrefix().prefix
        CommonTestConfig.setUrlPrefix("http://127.0.0.1:$port")
        try {
            return block()
        } finally {
            // Runs in finally, so later tests still get the real prefix even when block throws.
            CommonTestConfig.setUrlPrefix(prefix)
        }
    }

    @Test
    fun apiServiceThroughNetworkApi() {
        val data = request { apiService.getAliyunConfigData(AliyunConfigRequest()) } as Map<*, *>
        assertEquals("standin", data["bucket"])
        // The returned endpoint equals the URL prefix currently configured.
        assertEquals(CommonTestConfig.urlPrefix().prefix, data["endpoint"])
    }

    @Test
    fun apiServiceErrorsAreAppExceptions() {
        // A request for 0 times, which the server answers with 400.
        val refusedTrial = ReduceTrialRequest(306, 0, "d0", 474, "android", "brand", "15")
        val badRequest = request { apiService.reduceTrialFunctionTimes("d0", refusedTrial) } as AppException
        // The HTTP status appears only in the message text here, not in the error code.
        assertTrue(badRequest.errorMsg!!.contains("400"))
        val down = refused { request { apiService.getAliyunConfigData(AliyunConfigRequest()) } } as AppException
        // A refused connection maps to ERROR_NETWORK rather than to an HTTP status.
        assertEquals(AppException.ERROR_NETWORK, down.errorCode)
    }

    @Test
    fun baseApiThroughHttpClientHelper() {
        assertEquals(State.Success, captcha("someone@mail.example"))
        // An address with no at-sign is rejected, and the 400 appears in both httpResponseCode and
        // status.
        val rejected = captcha("not-an-address") as State.Error
        assertEquals(400, rejected.httpResponseCode)
        assertEquals(400, rejected.status)
        // A refused connection still ends in State.Error, with no status asserted.
        assertTrue(refused { captcha("someone@mail.example") } is State.Error)
    }

    @Test
    fun ossUploadAndDownload() {
        val png = Base64.decode(PNG, Base64.DEFAULT)
        val results = OssUploader.getDataBuilder(FileData("photo.png", "png", png))
            .setGatewayServicePath("/app/picwish")
            .build().start(RuntimeEnvironment.getApplication())
        // single() also asserts that there is exactly one result holding exactly one file.
        val uploaded = results.single().resultData.single()
        assertEquals(null, uploaded.error)
        assertEquals(png.size, uploaded.size)
        // Fetches the returned URL, so the check covers storage and retrieval together, byte for
        // byte.
        val body = HttpClientHelper.get().url(uploaded.url!!).build().execute().body!!.bytes()
        assertArrayEquals(png, body)
    }

    companion object {
        /** A 1x1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
    }
}

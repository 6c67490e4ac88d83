/*
 * Runs PhotoEnhanceHelper's enhance and cartoon jobs and apiService's trial and VIP calls against
 * the server that AppTestRunner starts. Each photo test writes a fresh PNG through source() and
 * blocks on the suspend call with runBlocking. The poller test reaches a private suspend method by
 * reflection. The quota test relies on server-side counts for device "d1" that carry over between
 * its calls, so its steps must stay in this order.
 */
package com.pelnemex.photoenhancer

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.app.net.apiService
import com.pelnemex.photoenhancer.app.util.PhotoEnhanceHelper
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import unnamed.ReduceTrialRequest
import unnamed.ReduceVipRequest
import unnamed.VipInfoRequest

/** The enhance and cartoon jobs through PhotoEnhanceHelper against the server stand-in's tasks. */
@RunWith(AppTestRunner::class)
class PhotoTasksTest {

    /** A 6x4 PNG of one colour, rgb(100, 30, 200). */
    private fun source(): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "source.png")
        // eraseColor fills every pixel, so any pixel read later should start from rgb(100, 30,
        // 200).
        val bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 30, 200)) }
        // PNG is lossless, so the colour survives the round trip to the helper.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun enhanceScalesUp() {
        // The first of the pair is the decoded source and the second is the result; the empty
        // trailing lambda ignores whatever the helper passes it.
        val (origin, result) = runBlocking { PhotoEnhanceHelper.enhancePhoto(1, source()) {} }
        assertEquals(6 to 4, origin.width to origin.height)
        // Twice the source in each dimension: 6x4 becomes 12x8.
        assertEquals(12 to 8, result.width to result.height)
    }

    @Test
    fun cartoonPosterises() {
        val (_, result) = runBlocking { PhotoEnhanceHelper.startCartoonTransform(source()) {} }
        assertEquals(6 to 4, result.width to result.height)
        // Each channel is expected on a multiple of 85: 100 becomes 85, 30 becomes 0 and 200
        // becomes 170.
        assertEquals(Color.rgb(85, 0, 170), result.getPixel(3, 2))
    }

    @Test
    fun pendingPastTheBudgetOrFailedTaskIsTheCodesError() {
        // A task on a source never uploaded, polled by the helper's own (private) poller: pending
        // at first, then failed.
        val taskId = runBlocking { PhotoEnhanceHelper.getFixImageTaskId(0, "no-such-resource") }
        // The JVM form of a suspend function takes its declared parameters plus a trailing
        // Continuation, and isAccessible lifts the private modifier.
        val poll = PhotoEnhanceHelper::class.java.getDeclaredMethod("getFixImageResult",
            String::class.java, Long::class.javaPrimitiveType, Continuation::class.java).apply { isAccessible = true }
        // If the poll returns without an exception, the cast fails the test.
        fun pollFrom(spent: Long) = runCatching {
            // The current continuation goes straight to the method, so runBlocking waits until
            // that method resumes it with a value or an exception.
            runBlocking { suspendCoroutineUninterceptedOrReturn<Any?> { poll.invoke(PhotoEnhanceHelper, taskId, spent, it) } }
        }.exceptionOrNull() as AppException
        // Still pending with more than the 20 s budget spent.
        assertEquals(10003, pollFrom(20_001L).errorCode)
        // With nothing spent, the poll continues until the task fails.
        val error = pollFrom(0L)
        assertEquals(10005, error.errorCode)
        assertEquals(true, error.errorMsg!!.contains("source image not found"))
    }

    @Test
    fun trialQuotaAndNoVip() = runBlocking {
        val take = ReduceTrialRequest(306, 2, "d1", 474, "android", "brand", "15")
        // Taking 2 of function 306 leaves cartoonTimes at 2 and remainTimes at 3.
        val taken = apiService.reduceTrialFunctionTimes("d1", take).data!!
        assertEquals(2 to 3, taken.functionTimes!!.cartoonTimes to taken.remainTimes)
        // Called directly rather than through core's request helper, a refusal surfaces as
        // Retrofit's HttpException; the same request is refused with 403 the second time.
        assertEquals(403, (runCatching { apiService.reduceTrialFunctionTimes("d1", take) }.exceptionOrNull() as HttpException).code())
        val other = apiService.reduceTrialFunctionTimes("d1", take.copy(functionType = 304, times = 1)).data!!.functionTimes!!
        // The refused call took nothing, so cartoonTimes is still 2 while reshapeTimes becomes 1.
        assertEquals(1 to 2, other.reshapeTimes to other.cartoonTimes)
        assertEquals(0, apiService.getVipInfo(VipInfoRequest("u", "d1")).data!!.vipStatus)
        assertEquals(403, runCatching { apiService.reduceVipNumber(ReduceVipRequest("d1")) }.exceptionOrNull().let { (it as HttpException).code() })
    }
}

/*
 * Counts bytes written through it instead of storing them. Each write is credited to the
 * GraphRequest last passed to handleRequest and also added to a batch total. Per-request counters
 * live in progressMap and are created on the first write for each request, then reused.
 */
package unnamed

import android.os.Handler
import com.facebook.GraphRequest
import java.io.OutputStream
import java.util.HashMap

class ProgressOutputStream(
    val handler: Handler,
) : OutputStream(), RequestCallback {
    private var currentRequest: GraphRequest? = null
    private var currentProgress: RequestProgress? = null
    var batchProgress = 0
        private set
    val progressMap: MutableMap<GraphRequest, RequestProgress> = HashMap()

    override fun handleRequest(request: GraphRequest?) {
        currentRequest = request
        // Reuses an existing counter, so bytes for one request written across several passes add
        // up.
        currentProgress = if (request != null) progressMap[request] else null
    }

    fun addProgress(progress: Long) {
        // Writes made while no request is set are not counted anywhere.
        currentRequest ?: return
        if (currentProgress == null) {
            currentProgress = RequestProgress(handler, currentRequest!!)
            progressMap[currentRequest!!] = currentProgress!!
        }
        currentProgress?.addProgress(progress)
        batchProgress += progress.toInt()
    }

    override fun write(buffer: ByteArray) {
        // Only the length is counted; the bytes themselves are dropped.
        addProgress(buffer.size.toLong())
    }

    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        addProgress(length.toLong())
    }

    override fun write(oneByte: Int) {
        addProgress(1)
    }

}

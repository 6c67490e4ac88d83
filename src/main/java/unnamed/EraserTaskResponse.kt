package unnamed

import com.google.gson.annotations.SerializedName

/**
 * data is the id of the eraser task that is then polled.
 */
data class EraserTaskResponse(
    @SerializedName("task_id") val data: String?
)

package unnamed

import com.google.gson.annotations.SerializedName

/**
 * JSON key state maps to status and image to imageUrl; progress and taskId stay private.
 */
data class TaskResultResponse(
    @SerializedName("progress") private val progress: Int,
    @SerializedName("state") val status: Int,
    @SerializedName("task_id") private val taskId: String?,
    @SerializedName("image") val imageUrl: String?
)

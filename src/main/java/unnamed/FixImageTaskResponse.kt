/*
 * Gson reply to a fix image request, holding the task id.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FixImageTaskResponse(
    @SerializedName("task_id") val taskId: String?
)

/*
 * Holds the task id the server returns under "task_id"; null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TaskIdResponse(
    @SerializedName("task_id") val taskId: String?
)

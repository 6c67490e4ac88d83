package unnamed

/**
 * JSON keys differ from property names; trialService reads "services".
 */
data class ReduceTrialFunctionTimesResponse(
    @field:JsonField("services")
    val trialService: UserInfo,
    @field:JsonField("device_id")
    val deviceId: Long,
    @field:JsonField("device_hash")
    val deviceHash: String,
    @field:JsonField("free_times")
    val freeTimes: Int
)

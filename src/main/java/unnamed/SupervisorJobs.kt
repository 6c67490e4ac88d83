package unnamed

import kotlinx.coroutines.Job

object SupervisorJobs {
    /** Creates a job scope with the given parent job. */
    @JvmStatic
    fun fromJob(job: Job? = null): JobScope {
        // The default null is passed unchanged to JobScopeImpl.
        val scopeImpl = JobScopeImpl(job)
        return scopeImpl
    }
}

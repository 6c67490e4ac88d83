package unnamed

/** Outcome of a task: its value, or the failure. */
sealed class ResultState<out T> {
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: Throwable) : ResultState<Nothing>()

    companion object {
        fun <T> success(data: T): ResultState<T> = Success(data)
        /**
         * T is free here so an error fits any declared ResultState type.
         */
        fun <T> error(error: Throwable): ResultState<T> = Error(error)
    }
}

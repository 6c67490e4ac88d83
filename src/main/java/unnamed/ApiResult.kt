package unnamed

/**
 * Pairs a status code and message with a typed value.
 */
public abstract class ApiResult<T> {
    public abstract fun code(): Int

    public abstract fun value(): T

    public abstract fun message(): String

    public abstract fun isSuccess(): Boolean
}

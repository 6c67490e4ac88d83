/*
 * Abstract result of an API call: status code, optional value, message and success test.
 */
package unnamed

public abstract class ApiResult<out T> {
    public abstract val code: Int

    public abstract val value: T?

    public abstract val message: String?

    public abstract fun isSuccess(): Boolean
}

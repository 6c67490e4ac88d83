/*
 * Function with a single no-argument invoke operator returning R.
 */
package unnamed

public interface Function0<out R> : Function<R> {
    public operator fun invoke(): R
}

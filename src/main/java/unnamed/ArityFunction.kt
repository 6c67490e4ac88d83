/*
 * Extends Function with a read-only integer arity that implementers must supply.
 */
package unnamed

public interface ArityFunction<out R> : Function<R> {
    public val arity: Int
}

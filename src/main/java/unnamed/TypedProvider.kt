/*
 * Marks a BaseProvider whose type parameter is covariant, adding no members.
 */
package unnamed

interface TypedProvider<out T> : BaseProvider<T> {
    
}

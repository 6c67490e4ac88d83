/*
 * Singleton order state whose string form is the label Active.
 */
package unnamed

object ActiveState : OrderState {
    override fun toString(): String = "Active"
}

/*
 * Abstract ComponentBase that adds a public enabled flag, true by default.
 */
package unnamed

abstract class SwitchableBase : ComponentBase() {
    public var enabled = true
}

package unnamed

/**
 * A property that can be invoked to read its value and exposes its delegate and getter.
 */
interface PropertyDelegate<V> : Property<V>, () -> V {
    /**
     * Typed as Any, so callers must cast it before use.
     */
    val delegate: Any

    val getter: Getter<V>

    /**
     * Getter of a [PropertyDelegate]; invoking it reads the property's value.
     */
    interface Getter<V> : Property.Getter<V>, () -> V
}

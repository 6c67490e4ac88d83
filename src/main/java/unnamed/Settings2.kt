package unnamed

/** Switches the account module reads, set from the "AccountShellEgg" bundle. */
object Settings2 {
    var eggControl: Boolean = false
    /**
     * isCN starts true and eggControl false until the bundle sets them.
     */
    var isCN: Boolean = true
}

package unnamed

/** Network state: isSuccess is true while a network is available. */
class NetState(val isSuccess: Boolean = true)

package unnamed

/**
 * DNS switches of the shared client: keep lookups for a minute, put IPv4 addresses first, and use
 * the last good lookup when a new one fails.
 */
class HttpClientConfig(
    val dnsCache: Boolean,
    val preferIpv4: Boolean,
    val dnsFallback: Boolean
)

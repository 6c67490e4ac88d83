package com.pelnemex.account.bean

/**
 * The region the account screens work in, as an ISO code ("CN", "EN").
 */
class LocalRegionInfo {
    /**
     * Null until set. Nothing here checks that it is a valid ISO code.
     */
    var iso_code: String? = null
}

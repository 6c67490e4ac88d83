// Stand-in for PersistentCookieJar's CookieCache, which is not served.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : Iterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)

    /**
     * The library's cache has no removeAll; it has clear() instead.
     */
    fun removeAll(cookies: Collection<Cookie>)
}

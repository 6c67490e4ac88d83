// Stand-in for PersistentCookieJar's SetCookieCache, which is not served: a newer cookie with the same name, domain and path replaces the older one.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    /**
     * Leaves out hostOnly, which the library also compares.
     */
    private fun Cookie.key() = "${if (secure) "https" else "http"}://$domain$path|$name"

    override fun addAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies[it.key()] = it }
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies.remove(it.key()) }
    }

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()
}

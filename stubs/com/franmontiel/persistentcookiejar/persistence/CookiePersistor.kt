// Stand-in for PersistentCookieJar's CookiePersistor, which is not served.
package com.franmontiel.persistentcookiejar.persistence

import okhttp3.Cookie

interface CookiePersistor {
    fun loadAll(): List<Cookie>

    fun saveAll(cookies: Collection<Cookie>)

    /**
     * The library's persistor also has clear(); this one doesn't.
     */
    fun removeAll(cookies: Collection<Cookie>)
}

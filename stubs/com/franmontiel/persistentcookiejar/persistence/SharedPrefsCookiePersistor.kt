// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor, which is not served: each cookie is kept as its Set-Cookie text in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun Cookie.key() = "${if (secure) "https" else "http"}://$domain$path|$name"

    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val url = HttpUrl.Builder().scheme(if (key.startsWith("https")) "https" else "http")
            .host(key.substringAfter("://").substringBefore('/').substringBefore('|')).build()
        (value as? String)?.let { Cookie.parse(url, it) }
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        // Stores Set-Cookie text, parsed back against the key's scheme and host; the library
        // stores serialized cookies instead.
        prefs.edit().apply { cookies.forEach { putString(it.key(), it.toString()) } }.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { remove(it.key()) } }.apply()
    }
}

/*
 * Checks LanguageMap and LocalEnvUtil under Robolectric locale qualifiers. Taiwan Chinese gives
 * the server code "tw", and Singapore Chinese gives none. Japanese passes through
 * getServerLangCode as "ja", while geServerLangCode maps it to "jp". Unknown locales map to null,
 * and a null language is named English.
 */
package com.pelnemex.common

import com.pelnemex.photoenhancer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.pelnemex.photoenhancer.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
class LanguageMapTest {

    @Test
    @Config(qualifiers = "zh-rTW")
    fun chineseLocalesUseTheirOwnServerCodes() {
        // The app's resources come from the resource APK that aapt linked.
        val app = RuntimeEnvironment.getApplication()
        // The label matching app_name shows that the test app's resources were loaded.
        assertEquals(app.getString(R.string.app_name), app.applicationInfo.loadLabel(app.packageManager))

        assertEquals("tw", LanguageMap.getServerLangCode())
        assertTrue(LocalEnvUtil.isTW())
        assertFalse(LocalEnvUtil.isCN())
        // setQualifiers changes the locale mid-test, so the next call sees zh-rSG.
        RuntimeEnvironment.setQualifiers("zh-rSG")
        assertNull(LanguageMap.getServerLangCode())
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    fun otherLanguagesPassThroughOrMap() {
        // getServerLangCode returns the Android language as it is; the map gives the server's code.
        assertEquals("ja", LanguageMap.getServerLangCode())
        assertEquals("jp", LanguageMap.geServerLangCode())
        assertEquals("de", LanguageMap.androidLCToServerLC("de_AT"))
        assertNull(LanguageMap.androidLCToServerLC("xx_YY"))
        assertEquals("Japanese", LanguageMap.getLangName())
        assertEquals("English", LanguageMap.getLangName(null))
    }
}

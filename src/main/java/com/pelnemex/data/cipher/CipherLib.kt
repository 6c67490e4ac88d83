/*
 * Loads the native library wxcipher and exposes its key setup, encryption, decryption and
 * request-signing functions, each of which GatewayApi wraps.
 */
package com.pelnemex.data.cipher

import android.content.Context
import android.content.res.AssetManager

internal object CipherLib {
    init {
        // Runs on first access to CipherLib; a missing library throws UnsatisfiedLinkError there.
        System.loadLibrary("wxcipher")
    }

    external fun encrypt(message: String): String
    external fun decrypt(message: String): String
    external fun init(context: Context): Boolean
    external fun initKeyFromAssets(context: Context, assetManager: AssetManager): Boolean

    external fun initFlag1(flag:Int)

    external fun signature(filePath:String,method:String,data:String,timestamp:String):String

    external fun initKeyBySetting(context: Context, keyId:String, keyBase64:String): Boolean
}

package com.pelnemex.data.cipher

import android.content.Context
import android.content.res.AssetManager
import java.net.MalformedURLException
import java.net.URL
import java.util.Date

object GatewayApi {

    fun init(context: Context): Boolean {
        return CipherLib.init(context)
    }

    fun initFlag1(flag:Int){
        CipherLib.initFlag1(flag)
    }

    fun init(context: Context, assetManager: AssetManager): Boolean {
        return CipherLib.initKeyFromAssets(context, assetManager)
    }

    fun init(context: Context,id:String, key:String): Boolean {
        return CipherLib.initKeyBySetting(context,id,key)
    }


    fun encrypt(plaintext: String): String {
        return CipherLib.encrypt(plaintext)
    }

    //注意：结构加密字符串: timestamp：是请求携带的源时间， 秒级字符串，此处取当前时间
    //@param url:表示完整的URL，签名使用其中的路径和查询部分，例如"/gateway.v1/create_schedule_task?x=a&y=b"
    //@param method:表示请求方法：GET POST PUT ...
    //@param ciphertext:表示请求的数据，主要是表单或body数据
    fun generateSignatureData(url:String,method:String,ciphertext:String):String{
        // Timestamp is epoch seconds, e.g. 1700000000123 ms becomes "1700000000".
        return generateSignatureData(url,method,ciphertext,(Date().time/1000).toString())
    }

    //注意：结构加密字符串: timestamp：是请求携带的源时间， 秒级字符串
    //@param url:表示完整的URL，签名使用其中的路径和查询部分，例如"/gateway.v1/create_schedule_task?x=a&y=b"
    //@param method:表示请求方法：GET POST PUT ...
    //@param ciphertext:表示请求的数据，主要是表单或body数据
    //@param timestamp 时间戳
    fun generateSignatureData(url:String,method:String,ciphertext:String,timestamp:String):String{
            try{
                // Only the path and query are signed; scheme, host and port are dropped.
                var uri =  URL(url.trim())
                val res:String = if(uri.query == null){
                    uri.path
                }else{
                    uri.path + "?"+uri.query
                }
                return  CipherLib.signature(res,method,ciphertext,timestamp)
            }catch (e:MalformedURLException){
                return ""
            }
    }

    //@return the X-Encrypt header value: the signature over url, method and body at the current time
    fun createEncryptHeader(url: String, method: String, body: String): String {
        return generateSignatureData(url, method, body)
    }

    fun decrypt(ciphertext: String): String {
        return CipherLib.decrypt(ciphertext)
    }
}

/*
 * Collects the app's image-sharing paths to QQ, QZone, WeChat, Facebook and Instagram behind one
 * object. The Facebook and Instagram paths first go through shareOverseas, which checks the
 * network on AppCoroutineScope and runs the share block only when that check returns true. The QQ
 * and QZone paths pack a Bundle of Tencent share keys and hand it to a fresh Tencent from
 * createTencent. WeChat builds a SendMessageToWX request from a bitmap. No state is kept between
 * calls, so each share builds its own SDK clients.
 */
package com.pelnemex.photoenhancer.app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.scope.AppCoroutineScope
import com.pelnemex.photoenhancer.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import io.github.treech.util.UriUtils
import io.github.treech.util.Utils
import unnamed.AppContextHolder
import com.pelnemex.common.network.NetWorkUtil
import unnamed.ToastUtils2

object ShareUtil {

    /**
     * Builds a new Tencent on every call. The app id comes from the "qqAppId" manifest
     * meta-data as an int; if that key is absent, the string "-1" is passed.
     */
    fun createTencent(context: Context): Tencent {
        // The metadata is read from the application context's package, while only the
        // file-provider authority below depends on the passed context.
        val info = AppContextHolder.appContext.packageManager.getApplicationInfo(
            AppContextHolder.appContext.packageName,
            PackageManager.GET_META_DATA
        )
        // The provider authority is the caller's package name plus ".fileProvider", for example
        // "a.b" gives "a.b.fileProvider".
        return Tencent.createInstance(
            "${info.metaData.getInt("qqAppId", -1)}",
            AppContextHolder.appContext,
            "${context.packageName}.fileProvider"
        )
    }


    /**
     * 分享到facebook等在海外的平台判断网络，
     */
    @SuppressLint("CheckResult")
    fun Fragment.shareOverseas(tag: String, next: () -> Unit) {
        val context = requireContext()
        // The check runs inside launchBlock, and next is called only from the success callback.
        AppCoroutineScope.instance.launchBlock(
            block = {
                // 判断网络是否可用
                NetWorkUtil.isConnectNet(context)
            },
            success = { netStatus ->
                if (netStatus) {
                    next()
                } else {
                    val netNotAvailable = context.getString(R.string.network_unAvailable)
                    ToastUtils2.show(context, netNotAvailable)
                    Logger.e(tag, "onShareFacebook error since google net not available")
                }
            },
            error = {
                val netNotAvailable = context.getString(R.string.network_unAvailable)
                ToastUtils2.show(context, netNotAvailable)
                Logger.e(tag, "onShareFacebook error ,cause:${it.message}")
            }
        )

    }

    /**
     * 分享图片到facebook
     */
    fun shareToFacebook(
        bitmap: Bitmap?,
        fragment: Fragment,
        tag: String
    ) {
        // The Facebook content is built only inside the network-gated block, so nothing is
        // prepared when offline.
        fragment.shareOverseas(tag) {
            val content = SharePhotoContent.Builder()
                .addPhoto(SharePhoto.Builder().setBitmap(bitmap).build())
                .build()
            val shareDialog = ShareDialog(fragment)
            // The callbacks only log the outcome. No result is passed back to the caller.
            shareDialog.registerCallback(CallbackManager.Factory.create(), object : FacebookCallback<Sharer.Result> {
                override fun onError(error: FacebookException) {
                    Log.e(tag, "shareFacebook onError:$error")
                }

                override fun onSuccess(result: Sharer.Result) {
                    Log.i(tag, "shareFacebook onSuccess:$result")
                }

                override fun onCancel() {
                    Log.e(tag, "shareFacebook onCancel")
                }

            })
            // AUTOMATIC mode lets the Facebook SDK choose how the dialog is presented.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
        }
    }


    /**
     * 分享图片到 Instagram
     */
    fun shareToInstagram(
        uri: Uri,
        fragment: Fragment,
    ) {
        // This uses a fixed tag, unlike shareToFacebook, which takes the caller's.
        fragment.shareOverseas("shareToInstagram") {
            try {
                val instagramIntent = Intent("com.instagram.share.ADD_TO_STORY")
                instagramIntent.setPackage("com.instagram.android")
                instagramIntent.setDataAndType(uri, "image/*")
                // Assigning flags replaces any earlier flags, so read-URI permission is the only
                // one set.
                instagramIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                instagramIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // If Instagram is not installed, startActivity throws ActivityNotFoundException,
                // which the catch below prints and swallows, so the user sees nothing.
                fragment.startActivity(instagramIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 分享到QQ
     * cflag 为 1 或 2
     */
    fun shareToQQ(activity: Activity, uri: Uri, listener: IUiListener?, flag: Boolean = false) {
        // The uri is turned into a file path, so it must resolve to a local file. cflag follows
        // flag, for example true gives 1 and false, the default, gives 2.
        val params = Bundle().apply {
            putInt("req_type", 5)
            putString("imageLocalUrl", UriUtils.uri2File(uri).absolutePath)
            putString("appName", activity.getString(R.string.app_name))
            putInt(
                "cflag",
                if (flag) {
                    1
                } else {
                    2
                }
            )
        }
        createTencent(activity).shareToQQ(activity, params, listener)
    }

    /**
     * 分享到QQ空间
     */
    fun shareToQZone(activity: Activity, uri: Uri, listener: IUiListener?) {
        // QZone takes a list of image paths. Here it always holds the single file resolved from
        // uri.
        val params = Bundle().apply {
            putInt("req_type", 3)
            putString("appName", activity.getString(R.string.app_name))
            val list = ArrayList<String>().apply {
                add(UriUtils.uri2File(uri).absolutePath)
            }
            putStringArrayList("imageUrl", list)
            val hulianBundle = Bundle().apply {
                putString("hulian_extra_scene", "")
                putString("hulian_call_back", "")
            }
            // The extMap sub-bundle carries the two keys, both set to empty strings.
            putBundle("extMap", hulianBundle)
        }
        createTencent(activity).shareToQzone(activity, params, listener)
    }


    /**
     * 分享到微信
     * @param scene 0 会话列表 1 朋友圈
     */
    fun shareToWeChat(scene: Int, bitmap: Bitmap) {
        // A new WeChat API object is created on each call. The final true argument is passed to
        // the factory as given.
        val wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WECHAT_APP_ID", true)
        val req = SendMessageToWX.Req()
        val msg = WXMediaMessage().apply {
            mediaObject = WXImageObject(bitmap)
        }
        req.message = msg
        // Only 0 selects the chat session. Any other value, such as 1 or 7, posts to the timeline.
        req.scene = if (scene == 0) {
            SendMessageToWX.Req.WXSceneSession
        } else {
            SendMessageToWX.Req.WXSceneTimeline
        }
        wxApi.sendReq(req)
    }

}

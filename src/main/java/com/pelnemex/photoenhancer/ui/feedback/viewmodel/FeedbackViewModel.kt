/*
 * Collects feedback text and an email through bindable fields, checks them, then uploads the
 * message with image URIs and the log directory path in a launched block. The caller's onStart
 * runs only after every check passes. onEnd gets 0 on a true upload result, and -1 on a false
 * result or through launch's trailing handler. Each outcome also shows one toast.
 */
package com.pelnemex.photoenhancer.ui.feedback.viewmodel

import android.content.Context
import android.net.Uri
import androidx.databinding.ObservableField
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.StringUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launch
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.data.model.bean.ImageBean
import com.pelnemex.support.api.FeedbackApi
import java.io.File
import unnamed.StorageDirs
import unnamed.ToastUtils2

class FeedbackViewModel : BaseViewModel() {

    val email = ObservableField<String>()
    val message = ObservableField<String>()

    /**
     * Adds the profile fields after a blank line, so "hi" becomes "hi\n\nNickname = …\nTelephone =
     * …\nEmail = …\nUID = …". Without user info or a profile, the text is returned unchanged.
     */
    private fun messageWithUserInfo(str: String): String {
        var msg = str
        UserManager.instance.userInfo?.let { userInfo ->
            userInfo.profile?.let {
                msg = StringBuilder(msg).append("\n\n").append("Nickname = ${it.nickname}")
                    .append("\n").append("Telephone = ${it.telephone}")
                    .append("\n").append("Email = ${it.email}")
                    .append("\n").append("UID = ${it.uid}").toString()
            }
        }
        return msg
    }


    /**
     * 发送用户反馈info
     */
    fun submitFeedback(
        context: Context,
        imageList: List<ImageBean>,
        onStart: () -> Unit,
        onEnd: (code: Int) -> Unit
    ) {
        // 邮件格式可能不合法
        val msg = message.get()
        val emailStr = email.get()
        // The checks run in order and stop at the first failure, each showing one toast. When all
        // three inputs are empty, a dedicated message appears before the narrower message-only
        // check can fire.
        if ((msg.isNullOrEmpty()) && emailStr.isNullOrEmpty() && imageList.isEmpty()) {
            context.getString(R.string.key_feedback_empty_error)
                .let { ToastUtils2.show(context, it) }
            return
        }
        if (msg.isNullOrEmpty()) {
            context.getString(R.string.key_commit_empty_error)
                .let { ToastUtils2.show(context, it) }
            return
        }
        // The trim drops every char up to and including space, so an email like "  " is rejected
        // before StringUtil.isEmail runs.
        if (emailStr.isNullOrEmpty() || emailStr.trim { it <= ' ' }.isEmpty() || !StringUtil.isEmail(emailStr)) {
            context.getString(R.string.key_use_real_email)
                .let { ToastUtils2.show(context, it) }
            return
        }
        // This runs only after validation, so an early return never leaves onStart without a
        // matching onEnd.
        onStart.invoke()
        launch({
            val urls = ArrayList<Uri>()
            imageList.forEach {
                urls.add(it.imageUri)
            }
            val filePaths = arrayListOf<String>()
            // 日志文件
            var logFile: File = File(StorageDirs.getLogDir())
            if (logFile.exists()) {
                val logPath = logFile.absolutePath
                filePaths.add(logPath)
            }
            val feedbackApi = FeedbackApi(context)
            // The message sent carries the user info appended by messageWithUserInfo. Its Boolean
            // result goes to onSuccess.
            feedbackApi.postFeedbackWithFiles(
                emailStr, messageWithUserInfo(msg), filePaths, urls
            )
        }, onSuccess = {
            Logger.i("FeedbackViewModel", "send feedback logs result:$it")
            if (it) {
                context.getString(R.string.key_feedback_success)
                    .let { ToastUtils2.show(context, it) }
                onEnd.invoke(0)
            } else {
                context.getString(R.string.key_feedback_commit_error)
                    .let { ToastUtils2.show(context, it) }
                onEnd.invoke(-1)
            }

        }) {
            // The trailing handler of launch is treated like a false result: an error toast and
            // -1.
            context.getString(R.string.key_feedback_commit_error)
                .let { ToastUtils2.show(context, it) }
            onEnd.invoke(-1)
        }
    }
}

/*
 * A bottom sheet of share targets and a back-to-photo-wall button, whose taps are forwarded to
 * three optional listener types. onCreateView wires the seven buttons to this fragment. onClick
 * calls the matching method on each listener that is set, so a screen needs to register only the
 * one type it implements. The sheet then dismisses itself after any wired tap.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelnemex.photoenhancer.R
import unnamed.ShareActionListener
import unnamed.ShareCallback
import unnamed.ShareImageListener

/**
 * Share sheet shown after a result is saved. Each result screen hooks itself in with its own
 * listener type; a tap goes to whichever listener is set.
 */
class ShareImageBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * The listeners are plain fields, not saved state. A sheet recreated by the system comes back
     * with none set, and its taps then only dismiss it.
     */
    private var actionListener: ShareActionListener? = null
    private var imageListener: ShareImageListener? = null
    private var callback: ShareCallback? = null

    companion object {
        fun newInstance() = ShareImageBottomSheet()
    }

    fun setOnShareListener(listener: ShareActionListener?) {
        actionListener = listener
    }

    fun setShareListener(listener: ShareImageListener?) {
        imageListener = listener
    }

    fun setShareCallback(callback: ShareCallback?) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_share_image, container, false)
        // Each id must exist in the inflated layout, because the findViewById result is used
        // without a null check; a missing one throws here.
        intArrayOf(
            R.id.share_wechat_friends, R.id.share_wechat_moments, R.id.share_qq_friends,
            R.id.share_qzone, R.id.share_facebook, R.id.share_instagram, R.id.share_back_to_photo_wall
        ).forEach { root.findViewById<View>(it).setOnClickListener(this) }
        return root
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share_wechat_friends -> {
                actionListener?.onShareWeChatFriends()
                imageListener?.shareToWeChatFriends()
                callback?.shareWeChatFriends()
            }
            R.id.share_wechat_moments -> {
                actionListener?.onShareWeChatMoments()
                imageListener?.shareToWeChatMoments()
                callback?.shareWeChatMoments()
            }
            R.id.share_qq_friends -> {
                actionListener?.onShareQQFriends()
                imageListener?.shareToQQ()
                callback?.shareQQ()
            }
            R.id.share_qzone -> {
                actionListener?.onShareQZone()
                imageListener?.shareToQZone()
                callback?.shareQZone()
            }
            // The facebook button calls the share-current-image methods rather than a
            // facebook-specific one.
            R.id.share_facebook -> {
                actionListener?.onShareCurrentImage()
                imageListener?.shareImage()
                callback?.shareImage()
            }
            // The instagram button maps to the save methods: onShareSavedImage, saveToAlbum and
            // saveToGallery.
            R.id.share_instagram -> {
                actionListener?.onShareSavedImage()
                imageListener?.saveToAlbum()
                callback?.saveToGallery()
            }
            R.id.share_back_to_photo_wall -> {
                actionListener?.onBackToPhotoWall()
                imageListener?.goBack()
                callback?.goBack()
            }
        }
        // dismissAllowingStateLoss still closes the sheet when a tap arrives after state is saved,
        // a case in which dismiss would throw.
        dismissAllowingStateLoss()
    }
}

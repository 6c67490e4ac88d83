/*
 * Shows the device's images in a three-column grid with a collapsible list of album folders, and
 * sends a tapped image to a screen chosen by fixType. The view model's queryImages supplies the
 * folders, and updatePhotoList fills the folder list and picks which folder's images the grid
 * shows, reopening a previously chosen album by name. A ContentObserver on the external images URI
 * requeries whenever the media store changes, and onDestroy unregisters it. emptyState switches
 * the screen between its content and an empty message.
 */
package com.pelnemex.photoenhancer.ui.photowall.fragment

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.setupRecyclerView
import com.pelnemex.photoenhancer.databinding.FragmentPhotowallBinding
import com.pelnemex.photoenhancer.ui.photowall.adapter.AlbumFolderAdapter
import com.pelnemex.photoenhancer.ui.photowall.adapter.PhotoWallAdapter
import com.pelnemex.photoenhancer.ui.photowall.viewmodel.PhotoWallViewModel
import com.pelnemex.photoenhancer.ui.widget.recyclerview.GridItemDecoration
import unnamed.AlbumFolder
import unnamed.ImageEntity
import unnamed.navigateAction

/*
 *图库
 * */
class PhotoWallFragment : BaseFragment<PhotoWallViewModel, FragmentPhotowallBinding>(),
    View.OnClickListener {
    /**
     * Both adapters start with empty lists; updatePhotoList and folder taps replace what they
     * show.
     */
    private val photoWallAdapter: PhotoWallAdapter by lazy { PhotoWallAdapter(mutableListOf()) }
    private val albumFolderAdapter: AlbumFolderAdapter by lazy { AlbumFolderAdapter(mutableListOf()) }
    /**
     * Set from the fix_type argument in initView; it decides where a tapped image is sent.
     */
    var fixType: Int = 1 //处理类型
    /**
     * Name of the last tapped folder, null until a folder is tapped; updatePhotoList uses it to
     * reopen the same folder after a requery.
     */
    var albumTitle: String? = null

    override fun initObservers() {
        super.initObservers()
        // When emptyState is true, the title row, the right toolbar item and the content area are
        // hidden and only emptyTv shows; false reverses each of these.
        viewModel.emptyState.observe(viewLifecycleOwner) {
            mDatabind.toolbar.titleRl.visibility = if (it) View.GONE else View.VISIBLE
            mDatabind.toolbar.toolbarTvRight.visibility = if (it) View.GONE else View.VISIBLE
            mDatabind.contentRl.visibility = if (it) View.GONE else View.VISIBLE

            mDatabind.emptyTv.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        // An empty result is skipped because updatePhotoList reads index 0 and would fail on an
        // empty list.
        viewModel.queryImages(requireContext(), onSuccess = {
            if (it.isNotEmpty()) {
                updatePhotoList(it.toMutableList())
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setClickListener(this)

        // Starts on the all-photos title; folder taps later replace it with albumTitle.
        mDatabind.toolbar.toolbarTitle.setText(getString(R.string.all_photo))
        mDatabind.toolbar.toolbarTitleIv.setImageResource(R.drawable.arrow_down)

        // Missing arguments or a missing key both give 1, which routes taps to the crop screen.
        fixType = arguments?.getInt("fix_type", 1)?:1

        //image rv
        val imageRecyclerview = mDatabind.recyclerView
        // Three columns, matching the column count given to GridItemDecoration along with its 11f
        // spacing values.
        imageRecyclerview.setupRecyclerView(GridLayoutManager(context, 3), photoWallAdapter)
            .addItemDecoration(
                GridItemDecoration(
                    requireContext(), 3, 11f,
                    11f
                )
            )

        //folder rv
        val folderRecyclerView = mDatabind.photoFolderRecyclerView
        folderRecyclerView.setupRecyclerView(LinearLayoutManager(context), albumFolderAdapter)


        //监听图库变化
        requireContext().contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            mediaObserver
        )

        // getAlbumImages stores the folder name in albumTitle even when that folder has no images;
        // only a non-empty folder replaces the grid, retitles the toolbar and collapses the folder
        // list.
        albumFolderAdapter.setOnItemClickListener { _, _, position ->
            val images = getAlbumImages(position)
            if (!images.isNullOrEmpty()) {
                photoWallAdapter.setList(images)
                mDatabind.toolbar.toolbarTitle.text = albumTitle
                mDatabind.expandLayout.collapse()
            }
        }

        // Every tap bundles fix_type and the image uri under key_image_uri, whichever destination
        // is chosen.
        photoWallAdapter.setOnItemClickListener { adapter, _, position ->
            val image = adapter.getItem(position) as ImageEntity
            val bundle = bundleOf(
                "fix_type" to fixType,
                "key_image_uri" to image.uri
            )

            // 根据处理类型跳转
            when(fixType){
                // Types 0, 1, 2 and 4 all open the crop screen, 3 opens the AI eraser and 5 opens
                // face detection.
                0, 1, 2 -> {
                    findNavController().navigateAction(R.id.action_photoFragment_to_cropImageFragment, bundle)
                }
                3-> {
                    findNavController().navigateAction(R.id.action_photoFragment_to_aiEraserFragment, bundle)
                }

                4-> {
                    findNavController().navigateAction(R.id.action_photoFragment_to_cropImageFragment, bundle)
                }

                5-> {
                    findNavController().navigateAction(R.id.action_photoFragment_to_faceDetectFragment, bundle)
                }
                else ->{
                    // Any other value, such as 6, returns the uri to the previous screen; the
                    // result is set under selectImageUri before navigateUp so that the listener
                    // there receives it.
                    setFragmentResult("selectImageUri", bundle)
                    findNavController().navigateUp()
                }

            }

        }

        // Only states 3 and 0 start an animation on the title arrow; any other state passes
        // without one.
        mDatabind.expandLayout.setOnExpansionUpdateListener { _, state ->
            when (state) {
                3 -> {
                    mDatabind.toolbar.toolbarTitleIv.startAnimation(
                        createRotateAnimation(
                            true
                        )
                    )
                }
                0 -> {
                    mDatabind.toolbar.toolbarTitleIv.startAnimation(
                        createRotateAnimation(
                            false
                        )
                    )
                }


            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_photowall
    }


    /**
     * The observer is created with the fragment, so it exists before initView registers it;
     * Handler() binds to the looper of the constructing thread, and onChange runs there.
     */
    private val mediaObserver = object : ContentObserver(Handler()) {
        // Returning true lets changes made through this same observer trigger a refresh as well.
        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        // Each onChange overload runs the same requery, so the result does not depend on which
        // overload the platform calls; no onSuccess callback is passed here.
        override fun onChange(selfChange: Boolean) {
            //刷新图片
            viewModel.queryImages(requireContext())
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            //刷新图片
            viewModel.queryImages(requireContext())
        }

        override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
            //刷新图片
            viewModel.queryImages(requireContext())
        }

        override fun onChange(selfChange: Boolean, uris: Collection<Uri?>, flags: Int) {
            //刷新图片
            viewModel.queryImages(requireContext())
        }
    }

    /**
     * 创建旋转动画
     *
     * @param direction true-展开 false-收起
     * @return Animation
     */
    private fun createRotateAnimation(direction: Boolean): Animation {
        // A new Animation is loaded on every call: rotate_up when expanding and rotate_down when
        // collapsing.
        val animation = AnimationUtils.loadAnimation(
            requireContext(),
            if (direction) R.anim.rotate_up else R.anim.rotate_down
        )
        // Replaces any interpolator set in the animation resource, so the rotation runs at a
        // constant speed.
        animation.interpolator = LinearInterpolator()
        return animation
    }

    /**
     * 获取某个文件夹下的图片
     *
     * @param position 文件夹位置
     * @return 图片列表
     */
    private fun getAlbumImages(position: Int): MutableList<ImageEntity>? {
        //获取每个专辑下的所有图片
        return if (position in albumFolderAdapter.data.indices) {
            // An out-of-range position returns null and leaves albumTitle unchanged; a valid
            // position records the folder name as a side effect.
            val albumFolder: AlbumFolder = albumFolderAdapter.data[position]
            albumTitle = albumFolder.name
            albumFolder.images
        } else null
    }

    /**
     * Only back_iv and title_rl are handled; other clicks that reach this listener do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }
            R.id.title_rl -> {
                // Expand or collapse by clicking the title
                mDatabind.expandLayout.setExpanded(!mDatabind.expandLayout.isExpanded)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView; without it, the observer would keep receiving
        // media changes after the fragment is destroyed.
        requireContext().contentResolver.unregisterContentObserver(mediaObserver)
    }

    private fun updatePhotoList(imageEntities: MutableList<AlbumFolder>) {
        // Replaces the folder list with the new query result before choosing which folder's images
        // the grid shows.
        albumFolderAdapter.setNewInstance(imageEntities)

        //image
        var images: MutableList<ImageEntity>? = imageEntities[0].images//用户未点击，默认对第一个文件夹操作
        // When no album has been chosen yet, as on first load, the grid shows the first folder.
        if (TextUtils.isEmpty(albumTitle)) {
            images?.let {
                photoWallAdapter.setList(it)
            }
            return
        }

        // Matching uses a substring, not equality, and stops at the first hit, so a chosen title
        // Camera also matches an earlier folder named Camera2. With no match, images stays the
        // first folder's list.
        for (albumFolder in imageEntities) {
            if (albumFolder.name.contains(albumTitle!!)) {
                images = albumFolder.images
                break
            }
        }
        // A null list leaves the grid unchanged, and the toolbar title is never changed here.
        if (images != null  ) {
            photoWallAdapter.setList(images)
        }
    }
}

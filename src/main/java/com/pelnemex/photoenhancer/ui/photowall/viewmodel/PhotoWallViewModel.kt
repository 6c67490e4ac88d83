/*
 * Reads every image row from the MediaStore external image collection, groups the pictures by the
 * name of their parent folder and returns album entries, newest pictures first. queryImages runs
 * buildAlbums as the first block of launch. A successful result first updates emptyState and then
 * goes to onSuccess. A failure goes to onError and is logged. The first album holds all photos and
 * is followed by one album per folder, in the order the folders were first met.
 */
package com.pelnemex.photoenhancer.ui.photowall.viewmodel

import android.content.ContentUris
import android.content.Context
import android.provider.BaseColumns
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launch
import com.pelnemex.photoenhancer.R
import unnamed.AlbumFolder
import unnamed.ImageEntity
import java.io.File

class PhotoWallViewModel : BaseViewModel() {
    val emptyState = MutableLiveData<Boolean>()

    /**
     * 从相册中获取所有图片并按照相册进行分组，结果按照时间倒序排列
     *
     * @param onSuccess 获取图片成功的回调，参数为相册列表
     * @param onError 获取图片失败的回调，参数为错误信息
     */
    fun queryImages(
        context: Context,
        onSuccess: (List<AlbumFolder>) -> Unit = {},
        onError: (Throwable) -> Unit = { },
    ) {
        launch({
            return@launch buildAlbums(context)
        }, {
            // True only when buildAlbums found no image with a usable path and parent folder,
            // because only then is the returned list empty.
            emptyState.value = it.isEmpty()
            onSuccess(it)
            Log.i(logTag, "queryImages success,albumFolder size:${it.size}")
        }, {
            onError(it)
            Logger.e(logTag, "queryImages error:${it.message}")
        })
    }

    private fun buildAlbums(context: Context): List<AlbumFolder> {
        // LinkedHashMap keeps folders in first-seen order. Keys are bare folder names, so two
        // directories with the same name under different parents merge into one album.
        val albumFolderMap = LinkedHashMap<String, MutableList<ImageEntity>>()
        val allPhotos = ArrayList<ImageEntity>()
        val dateSortOrder = MediaStore.Images.Media.DATE_MODIFIED
        val extent = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            dateSortOrder
        )
        // The cursor is asserted non-null; a null from the provider throws here and reaches the
        // error callback of launch.
        while (extent!!.moveToNext()) {
            val index = extent.getColumnIndex(BaseColumns._ID)
            val id = extent.getLong(index)
            val cartUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id
            )

            // Rows with a null file path are skipped before anything is recorded, so they appear
            // in no album.
            val cartPath = extent.getString(
                extent.getColumnIndex(MediaStore.Images.Media.DATA)
            ) ?: continue
            val cartFile = File(cartPath)
            // A path with no parent directory (a bare file name) is skipped too, after its URI was
            // built but before the photo is stored.
            val cartFolder = cartFile.parentFile ?: continue

            val photo = ImageEntity(cartPath, cartUri)
            allPhotos.add(photo)

            val key = cartFolder.name
            val folder = albumFolderMap[key]
            if (folder == null) {
                albumFolderMap[key] = ArrayList<ImageEntity>().apply {
                    add(photo)
                }
            } else {
                folder.add(photo)
            }

        }
        extent.close()
        // the query is sorted ascending by date, so reverse to get the newest first
        allPhotos.reverse()
        return ArrayList<AlbumFolder>().apply {
            // With no photos the result stays empty, so there is no all-photos album either.
            if (allPhotos.size > 0) {
                // After the reverse, index 0 is the most recently modified image, so it becomes
                // the cover.
                add(AlbumFolder(allPhotos[0].uri, context.getString(R.string.all_photo), allPhotos.size, allPhotos))
                albumFolderMap.forEach {
                    val list = it.value
                    // Reverses each folder list in place so it is also newest-first. list[0]
                    // always exists because every list is created holding one photo.
                    list.reverse()
                    add(AlbumFolder(list[0].uri, it.key, it.value.size, it.value))
                }
            }
        }
    }
}

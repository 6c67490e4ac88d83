/*
 * Builds before/after preview pairs for one repair type by decoding bundled drawable resources,
 * and publishes them through previewImages. loadPreviewImage runs createPreviewPairs inside the
 * base launch helper. On success the list is posted to the LiveData. On error the stack trace is
 * printed and nothing is posted. The before and repaired arrays are read with the same index, so
 * each pair of arrays must keep matching order and hold at least three entries.
 */
package com.pelnemex.photoenhancer.ui.picfix.viewmodel

import android.graphics.BitmapFactory

import androidx.lifecycle.MutableLiveData

import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launch
import com.pelnemex.photoenhancer.R

import io.github.treech.util.Utils

import unnamed.PreviewItem

class PicFixPreviewViewModel : BaseViewModel() {

    /**
     * Holds the pairs from the latest successful load; a failed load leaves the earlier value in
     * place.
     */
    val previewImages = MutableLiveData<List<PreviewItem>>()

    /**
     * Index i here lines up with index i of groupRepaired, and the two drawables form one preview
     * pair; the other before/repaired arrays follow the same rule.
     */
    private var groupRepairBefore = arrayOf(
        R.drawable.img_group_repair_before01,
        R.drawable.img_group_repair_before02,
        R.drawable.img_group_repair_before03
    )

    private var groupRepaired = arrayOf(
        R.drawable.img_group_repaired01,
        R.drawable.img_group_repaired02,
        R.drawable.img_group_repaired03
    )

    private var panoramaRepairBefore = arrayOf(
        R.drawable.img_panorama_repair_before01,
        R.drawable.img_panorama_repair_before02,
        R.drawable.img_panorama_repair_before03
    )

    private var panoramaRepaired = arrayOf(
        R.drawable.img_panorama_repaired01,
        R.drawable.img_panorama_repaired02,
        R.drawable.img_panorama_repaired03
    )

    private var eraserRepairBefore = arrayOf(
        R.drawable.img_eraser_repair_before01,
        R.drawable.img_eraser_repair_before02,
        R.drawable.img_eraser_repair_before03
    )

    private var eraserRepaired = arrayOf(
        R.drawable.img_eraser_repaired01,
        R.drawable.img_eraser_repaired02,
        R.drawable.img_eraser_repaired03
    )
    private var cartoonBefore = arrayOf(
        R.drawable.img_cartoon_transform_before01,
        R.drawable.img_cartoon_transform_before02,
        R.drawable.img_cartoon_transform_before03
    )

    private var cartoonRepaired = arrayOf(
        R.drawable.img_cartoon_transform_repaired01,
        R.drawable.img_cartoon_transform_repaired02,
        R.drawable.img_cartoon_transform_repaired03
    )
    private var timeMachineBefore = arrayOf(
        R.drawable.img_time_machine_before01,
        R.drawable.img_time_machine_before02,
        R.drawable.img_time_machine_before03
    )

    private var timeMachineRepaired = arrayOf(
        R.drawable.img_time_machine_repaired01,
        R.drawable.img_time_machine_repaired02,
        R.drawable.img_time_machine_repaired03
    )

    /**
     * type picks the array set: 1 group, 2 panorama, 3 eraser, 4 cartoon, 5 time machine.
     */
    fun loadPreviewImage(type: Int) {
        // Decoding runs in the launch block, and previewImages only changes in onSuccess, so an
        // unsupported type ends in onError with no update.
        launch(
            block = {
                createPreviewPairs(type)
            },
            onSuccess = {
                previewImages.value = it
            },
            onError = {
                it.printStackTrace()
            }
        )
    }

    private fun createPreviewPairs(type: Int): List<PreviewItem> {
        val resList = ArrayList<PreviewItem>()
        // The count is fixed at three, so every array must have at least three entries or indexing
        // throws.
        for (i in 0 until 3) {
            // A type outside 1..5 throws on the first pass, so a partial list is never returned.
            val before = when (type) {
                1 -> groupRepairBefore[i]
                2 -> panoramaRepairBefore[i]
                3 -> eraserRepairBefore[i]
                4 -> cartoonBefore[i]
                5 -> timeMachineBefore[i]
                else -> throw RuntimeException("not support type:$type")
            }
            val after = when (type) {
                1 -> groupRepaired[i]
                2 -> panoramaRepaired[i]
                3 -> eraserRepaired[i]
                4 -> cartoonRepaired[i]
                5 -> timeMachineRepaired[i]
                else -> throw RuntimeException("not support type:$type")
            }
            // Decodes the full drawable from the application's resources each call; nothing is
            // cached between loads.
            val beforeBitmap = BitmapFactory.decodeResource(Utils.getApp().resources, before)
            val afterBitmap = BitmapFactory.decodeResource(Utils.getApp().resources, after)
            // Example: type 3 with i = 1 pairs img_eraser_repair_before02 with
            // img_eraser_repaired02.
            resList.add(PreviewItem(beforeBitmap, afterBitmap))
        }

        return resList
    }

}

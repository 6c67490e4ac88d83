/*
 * Holds the eraser screen's state as LiveData and runs the erase job. setInfo must come first,
 * because startEraser reads that EraserInfo, runs startEraserFlow on the IO dispatcher and posts
 * progress text while it runs. It then publishes the resulting bitmap pair and a finished flag,
 * and loading brackets the whole run.
 */
package com.pelnemex.photoenhancer.ui.eraser.vm

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.callback.livedata.StringLiveData
import com.pelnemex.core.callback.livedata.UnPeekLiveData
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.util.startEraserFlow
import io.github.treech.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import unnamed.EraserInfo

class AiEraserViewModel : BaseViewModel() {

    val progressText = StringLiveData()
    val loading = UnPeekLiveData<Boolean>()

    val image = MutableLiveData<Bitmap>()
    val finished = UnPeekLiveData<Boolean>()
    val result = UnPeekLiveData<Pair<Bitmap, Bitmap>>()

    val info = UnPeekLiveData<EraserInfo>()

    /**
     * 开始消除
     */
    fun startEraser(onError: (Throwable) -> Unit) {
        // Without an earlier setInfo call nothing starts and onError is never called.
        val value = info.value ?: return
        viewModelScope.launch {
            // The collector runs in viewModelScope's context, so values are set directly rather
            // than posted, and result is set before finished so finished observers can read it.
            val collector = object : FlowCollector<Pair<Bitmap, Bitmap>> {
                override suspend fun emit(value: Pair<Bitmap, Bitmap>) {
                    result.value = value
                    finished.value = true
                }
            }

            // value.source must be non-null, or the call throws before the flow exists and the
            // catch below never sees it.
            startEraserFlow({
                progressText.postValue(
                    String.format(
                        Utils.getApp().getString(R.string.key_erasering),
                        it
                    )
                )
            }, value, value.source!!)
                .filterNotNull()
                .onStart {
                    // flowOn moves this start action onto Dispatchers.IO along with the producer,
                    // hence postValue.
                    loading.postValue(true)
                    progressText.postValue(
                        String.format(
                            Utils.getApp().getString(R.string.key_erasering),
                            0
                        )
                    )
                }
                .flowOn(Dispatchers.IO)
                .catch { err ->
                    finished.postValue(false)
                    onError(err)
                }
                .onCompletion {
                    // Runs after both success and failure, so loading is cleared either way.
                    loading.postValue(false)
                }.collect(collector)
        }
    }

    fun setInfo(info: EraserInfo) {
        this.info.value = info
    }

    fun setImage(bitmap: Bitmap) {
        image.value = bitmap
    }

    fun setLoading(newLoading: Boolean) {
        loading.value = newLoading
        if (newLoading) {
            progressText.value = String.format(
                Utils.getApp().getString(R.string.key_erasering),
                0
            )
        }
    }
}

/*
 * Creates the app's storage directories on request and exposes a loading flag that starts as true;
 * initDirs runs the directory creation through launchUI and logs a debug message or an error.
 */
package com.pelnemex.photoenhancer.ui.home.viewmodel

import androidx.databinding.ObservableField
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launchUI
import io.github.treech.util.FileUtils
import unnamed.StorageDirs

class HomeViewModel : BaseViewModel() {
    val loading = ObservableField(true)

    /**
     * 初始化必要的目录
     */
    fun initDirs() {
        // The first block makes sure the app directory and then the cache directory exist; the
        // second and third lambdas log the success and failure messages.
        launchUI({
            FileUtils.createOrExistsDir(StorageDirs.appDir())
            FileUtils.createOrExistsDir(StorageDirs.cacheDir())
        }, {
            Logger.d("BaseViewModel", "app dirs created !")
        }, {
            Logger.e("BaseViewModel", "app dirs create failed ! ")
        })
    }
}

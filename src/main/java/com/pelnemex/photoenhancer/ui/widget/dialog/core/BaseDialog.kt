package com.pelnemex.photoenhancer.ui.widget.dialog.core

import android.app.Dialog
import android.content.Context
import androidx.annotation.LayoutRes

/**
 * Dialog showing the given layout; layout id 0 leaves the content empty.
 */
open class BaseDialog(context: Context?, @LayoutRes layoutId: Int) : Dialog(requireNotNull(context)) {

    init {
        // With 0 the content has to be set by the caller or a subclass. A null context fails at
        // requireNotNull.
        if (layoutId != 0) {
            setContentView(layoutId)
        }
    }
}

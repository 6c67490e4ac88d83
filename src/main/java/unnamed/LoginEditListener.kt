package unnamed

import android.view.View

/**
 * Callbacks of a LoginEditTextView.
 */
interface LoginEditListener {
    fun onEditTextChanged(view: View, count: String?)

    fun onGetCode()

    fun onEnterPressed()
}

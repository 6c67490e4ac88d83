/*
 * Extension forms of the EditTextBinder helpers, plus phone checks handed to DeviceUtils. Every
 * function only forwards its receiver and arguments, and several names forward to the same call.
 */
package unnamed

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * bindTitle and applyTitleStyle make the same call.
 */
fun TextView.bindTitle() = EditTextBinder.bindTitle(this)

fun TextView.applyTitleStyle() = EditTextBinder.bindTitle(this)

fun ImageView.bindClearIcon(input: EditText) = EditTextBinder.bindClearIcon(this, input)

fun EditText.bindEnterKey(action: () -> Unit) = EditTextBinder.setOnImeAction(this, action)

fun EditText.onEditorAction(action: () -> Unit) = EditTextBinder.setOnImeAction(this, action)

fun EditText.setOnImeAction(action: () -> Unit) = EditTextBinder.setOnImeAction(this, action)

/**
 * onChange runs right away and again after each change to either field, with true only when both
 * fields hold text.
 */
fun EditText.bindLoginEnable(other: EditText, onChange: (Boolean) -> Unit) =
    EditTextBinder.watchNotEmpty(this, other, onChange = onChange)

fun EditText.watchInputs(other: EditText, onChange: (Boolean) -> Unit) =
    EditTextBinder.watchNotEmpty(this, other, onChange = onChange)

fun EditText.watchNotEmpty(other: EditText, onChange: (Boolean) -> Unit) =
    EditTextBinder.watchNotEmpty(this, other, onChange = onChange)

fun isPhoneValid(phone: String): Boolean = DeviceUtils.isValidPhone(phone)

fun String.isValidPhone(): Boolean = DeviceUtils.isValidPhone(this)

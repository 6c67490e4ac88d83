package unnamed

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * Wires the inputs of the account screens: titles, clear icons, IME actions, enable states and
 * password visibility.
 */
object EditTextBinder {

    @JvmStatic
    fun bindTitle(title: TextView) {
        title.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * The icon shows while the field has focus and text, and empties the field when tapped.
     */
    @JvmStatic
    fun bindClearIcon(icon: ImageView, input: EditText) {
        // This runs on focus and text changes, and once at bind time, so the icon starts in the
        // right state.
        fun refresh() {
            icon.visibility =
                if (input.hasFocus() && !input.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // Clearing fires the text watcher, which then hides the icon.
        icon.setOnClickListener { input.setText("") }
        // This replaces any focus listener already set on the input.
        input.setOnFocusChangeListener { _, _ -> refresh() }
        input.addTextChangedListener(afterChanged { refresh() })
        refresh()
    }

    /**
     * Runs action for the IME action key (next, done, go...) of the field.
     */
    @JvmStatic
    fun setOnImeAction(input: EditText, action: () -> Unit) {
        input.setOnEditorActionListener { _, _, _ ->
            action()
            // Returning true consumes every editor action, whatever its action id.
            true
        }
    }

    /**
     * Reports, now and on every change, whether all the fields hold text.
     */
    @JvmStatic
    fun watchNotEmpty(vararg inputs: EditText, onChange: (Boolean) -> Unit) {
        // All fields share one watcher, which checks every field on any change.
        val watcher = afterChanged {
            onChange(inputs.all { !it.text.isNullOrEmpty() })
        }
        inputs.forEach { it.addTextChangedListener(watcher) }
        // It reports once right away, so the caller matches text that is already in the fields.
        onChange(inputs.all { !it.text.isNullOrEmpty() })
    }

    @JvmStatic
    fun isPasswordVisible(input: EditText): Boolean =
        input.transformationMethod is HideReturnsTransformationMethod

    @JvmStatic
    fun showPassword(input: EditText) {
        input.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // This keeps the cursor at the end of the text after the switch.
        input.setSelection(input.text.length)
    }

    @JvmStatic
    fun hidePassword(input: EditText) {
        input.transformationMethod = PasswordTransformationMethod.getInstance()
        input.setSelection(input.text.length)
    }

    /**
     * Only afterTextChanged acts; the other callbacks are empty.
     */
    private fun afterChanged(block: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) = block()
    }
}

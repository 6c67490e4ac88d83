/*
 * Base fragment that passes its arguments to initArguments on creation and calls loadData once per
 * view lifecycle. The first onResume after a view is created triggers the load, and onDestroyView
 * clears the flag so a recreated view loads again. The keyboard helpers also toggle the EditText's
 * focusability.
 */
package com.pelnemex.mvvmframework

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments(arguments)
    }

    open fun initArguments(args: Bundle?) {}

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            dataLoaded = true
            loadData()
        }
    }

    /**
     * Subclasses must call super; otherwise dataLoaded stays true and the next view never loads.
     */
    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

    abstract fun loadData()

    /**
     * 隐藏输入法
     *
     */
    fun hideKeyboard(mEditText: EditText) {
        Log.d("TAG1", "closeKeyBord")

        // Making the field unfocusable stops it from regaining focus and reopening the keyboard;
        // showKeyboard restores focusability.
        mEditText.isFocusable = false
        mEditText.isFocusableInTouchMode = false

        val imm = mEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * 显示输入法
     *
     */
    fun showKeyboard(mEditText: EditText) {
        Log.d("TAG1", "openKeyBord")

        val imm =
            mEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        mEditText.findFocus()
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)
    }
}

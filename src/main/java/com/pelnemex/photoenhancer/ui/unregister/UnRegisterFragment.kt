/*
 * Drives account deletion from a warning screen: ticking the acknowledgement checkbox enables the
 * confirm button, and the button opens a confirmation dialog. Confirming calls deleteAccount with
 * no password. The view model's result code then picks the next step: navigate away, close the
 * password dialog, or open it. A password typed into InputPasswordDialog comes back through
 * onReceive and retries deleteAccount with that password.
 */
package com.pelnemex.photoenhancer.ui.unregister

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.databinding.FragmentUnregisterBinding
import com.pelnemex.photoenhancer.ui.unregister.dialog.InputPasswordDialog
import com.pelnemex.photoenhancer.ui.unregister.dialog.UnRegisterConfirmDialog
import com.pelnemex.photoenhancer.ui.unregister.vm.UnRegisterViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.LoadingDialog
import unnamed.StringReceiver
import unnamed.UnRegisterConfirmListener

class UnRegisterFragment :
    BaseFragment<UnRegisterViewModel, FragmentUnregisterBinding>(),
    View.OnClickListener, UnRegisterConfirmListener, StringReceiver {

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.newInstance()
    }

    /**
     * Kept as one lazy instance so the result callback can check isAdded and dismiss the same
     * dialog it showed earlier.
     */
    private val inputPasswordDialog: InputPasswordDialog by lazy {
        InputPasswordDialog()
    }

    override fun addFragmentAttachListener() {
        // Listeners are set when a dialog attaches, not when it is created, so dialogs that the
        // child fragment manager restores get this fragment as their listener again.
        childFragmentManager.addFragmentOnAttachListener { fragmentManager, fragment ->
            onFragmentAttached(fragmentManager, fragment)
        }
    }

    private fun onFragmentAttached(fragmentManager: FragmentManager, fragment: Fragment) {
        when (fragment) {
            is UnRegisterConfirmDialog -> {
                fragment.setListener(this)
            }
            is InputPasswordDialog -> {
                fragment.setListener(this)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.apply {
            setClickListener(this@UnRegisterFragment)
            toolbar.toolbarTitle.text = getString(R.string.key_unregister_account)
            val spanStr =
                SpannableString(getString(R.string.key_unregister_warning))
            // The icon span covers characters 0 to 1, so it is drawn in place of the string's
            // first character; the warning string must have at least one character or setSpan
            // throws.
            spanStr.setSpan(
                ImageSpan(requireContext(), R.drawable.ic_warning, ImageSpan.ALIGN_BASELINE),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            warningTv.text = spanStr
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unregister
    }

    override fun onUnregisterConfirmed() {
        deleteAccount(null)
    }

    override fun onReceive(str: String) {
        deleteAccount(str)
    }

    /**
     * A null password is the first attempt, from the confirmation dialog; a non-null one comes
     * from the password dialog.
     */
    private fun deleteAccount(password: String?) {
        loadingDialog.show(childFragmentManager, "")
        viewModel.deleteAccount(requireContext(), password) {
            if (loadingDialog.isAdded) {
                loadingDialog.dismiss()
            }
            // Result 1 leaves for the start destination, -1 only closes the password dialog, and
            // -228 opens it to collect a password; any other value only closes the loading dialog.
            when (it) {
                1 -> {
                    findNavController().navigate(R.id.action_global_start)
                    if (inputPasswordDialog.isAdded)
                        inputPasswordDialog.dismiss()
                }
                -1 -> {
                    if (inputPasswordDialog.isAdded)
                        inputPasswordDialog.dismiss()
                }
                -228 -> {
                    inputPasswordDialog.show(childFragmentManager, "")
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }
            R.id.read_ctv -> {
                binding.apply {
                    // This toggles the checkbox by hand and ties the confirm button to it, so
                    // confirm is enabled only while the box is ticked.
                    readCtv.isChecked = !readCtv.isChecked
                    confirmBtn.isEnabled = readCtv.isChecked
                }

            }
            R.id.confirm_btn -> {
                UnRegisterConfirmDialog().show(childFragmentManager, "")
            }
        }
    }
}

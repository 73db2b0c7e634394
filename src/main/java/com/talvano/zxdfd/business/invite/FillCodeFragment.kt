/*
 * Invite-code entry screen: the back button leaves. Submit sends the trimmed code to the server on
 * the IO dispatcher, then leaves on success or toasts the error.
 */
package com.talvano.zxdfd.business.invite

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.databinding.FragmentFillCodeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Enter the code of the user who invited you; it is sent to the server. */
class FillCodeFragment : BaseFragment<FragmentFillCodeBinding>() {
    override fun getLayoutId() = R.layout.fragment_fill_code

    override fun onInit() {
        binding.fillCodeBack.setOnClickListener(this)
        binding.fillCodeSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fillCodeBack -> goBack()
            R.id.fillCodeSubmit -> submit(v)
        }
    }

    /**
     * Blank input is rejected before any request. Otherwise the button stays disabled until the
     * request ends, so repeated taps cannot send the code twice.
     */
    private fun submit(button: View) {
        val code = binding.fillCodeInput.text.toString().trim()
        if (code.isEmpty()) {
            Toast.show("请输入邀请码")
            return
        }
        button.isEnabled = false
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // runCatching turns any failure, such as a ClientException for a nonzero envelope
                // code, into a Result that is handled back on the main thread.
                runCatching { MiddleRepository.Share.getRepository().fillInviteCode(code) }
            }
            // Re-enabled on success and failure alike.
            button.isEnabled = true
            result.onSuccess {
                Toast.show("填写成功")
                goBack()
            }.onFailure { Toast.show(it.message ?: "提交失败") }
        }
    }
}

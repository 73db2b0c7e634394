/*
 * Login screen: submit registers the device's Android ID with the server on the IO dispatcher,
 * stores the returned user and leaves. A true "isReLogin" argument switches the title to an
 * expired-session notice.
 */
package com.talvano.zxdfd.business.splash

import account.AccountStore
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.databinding.FragmentLoginBinding
import com.velvidex.base.library.tool.MDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Login: registers this device with the server and keeps the returned user. Arg "isReLogin": the session expired. */
class LoginFragment : BaseFragment<FragmentLoginBinding>() {
    override fun getLayoutId() = R.layout.fragment_login

    override fun onInit() {
        if (arguments?.getBoolean("isReLogin") == true) binding.loginTitle.text = "登录已失效，请重新登录"
        binding.loginSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id != R.id.loginSubmit) return
        // Disabled until the request finishes, so a double tap cannot register twice; it is
        // re-enabled on both outcomes.
        v.isEnabled = false
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { MiddleRepository.Share.getRepository().register(MDevice.getAndroidId()) }
            }
            v.isEnabled = true
            result.onSuccess {
                // Saving the user makes RetrofitHelper attach its token to later requests and
                // makes GlobalInstance report a login.
                AccountStore.setLoginInfo(it)
                Toast.show("登录成功")
                goBack()
            }.onFailure { Toast.show(it.message ?: "登录失败") }
        }
    }
}

/*
 * Account-deletion screen. onInit tracks the page view, offsets and shows the back button, and
 * routes both buttons to onClick. The unregister button runs UnregisterUseCase on lifecycleScope,
 * which ties the call to this fragment's lifecycle. On success the stored user info is cleared and
 * the process ends. On failure, handleFailure turns the exception type into a toast, or, for a 401
 * client error, into the host activity's token-expiry handling.
 */
package com.talvano.zxdfd.business.market

import android.app.ActivityManager
import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.base.ui.NoBindActivity
import com.dreamlin.common.AlienScreeUtils
import com.dreamlin.data_core.exceptions.ClientException
import com.dreamlin.data_core.exceptions.NetworkException
import com.dreamlin.data_core.exceptions.ServerException
import com.dreamlin.utils.Toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.databinding.FragmentMarketUnregisteredBinding
import com.talvano.zxdfd.global.GlobalInstance

import usecase.UnregisterUseCase

import tracker.EventTracker

class MarketUnregisteredFragment @JvmOverloads constructor(qqGroup: String? = null) :
    BaseFragment<FragmentMarketUnregisteredBinding>() {
    /**
     * Created on first use, with the shared MiddleRepository instance.
     */
    private val unregisterCase: UnregisterUseCase by lazy {
        UnregisterUseCase(MiddleRepository.Share.getRepository())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_unregistered
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backButton -> goBack()

            // fold sends failures to handleFailure. On success the user info is cleared before
            // exitApp, because exitApp kills the process and no later step would run; the lambda
            // returns it so that fold yields the success value.
            R.id.unregisterButton -> unregisterCase(Unit, lifecycleScope) { ret ->
                ret.fold(::handleFailure) {
                    GlobalInstance.clearUserInfo()
                    exitApp()
                    it
                }
            }
        }
    }

    override fun onInit() {
        val binding = getBinding()

        EventTracker.trackPageView("注销账号")

        activity?.let { activity ->
            val activeLayoutParams = binding.titleBar.backButton.layoutParams as? ConstraintLayout.LayoutParams
            activeLayoutParams?.topMargin = AlienScreeUtils.getStatusBarHeight(activity)
            binding.titleBar.backButton.layoutParams = activeLayoutParams
            binding.titleBar.backButton.visibility = View.VISIBLE
        }
        binding.titleBar.backButton.setOnClickListener(this)
        binding.unregisterButton.setOnClickListener(this)
        binding.titleBar.titleText.setText(R.string.market_unregistered_title)
    }

    /**
     * Network and server errors show their own message. A ClientException with code 401 goes to
     * login instead, other client codes show their message, and any other exception type gets a
     * generic toast.
     */
    private fun handleFailure(e: Exception) {
        when (e) {
            is NetworkException -> Toast.show(e.message)
            is ServerException -> Toast.show(e.message)
            is ClientException -> if (e.code == 401) redirectToLogin() else Toast.show(e.message)
            else -> Toast.show("数据异常，请稍后再试~")
        }
    }

    /**
     * Only acts when the host is a NoBindActivity; requireActivity throws if the fragment is not
     * attached.
     */
    private fun redirectToLogin() {
        (requireActivity() as? NoBindActivity)?.handleTokenExpired()
    }

    /**
     * Finishes and removes every app task, asks the system to kill background processes for this
     * package, then kills the current process, so nothing after this call runs.
     */
    private fun exitApp() {
        val activityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.appTasks.forEach {
            it.finishAndRemoveTask()
        }
        activityManager.killBackgroundProcesses(context?.packageName)
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}

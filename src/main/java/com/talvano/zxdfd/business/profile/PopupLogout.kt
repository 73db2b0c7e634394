/*
 * Confirmation popup for logging out. cancelButton and iconLeft only close it. logoutButton opens
 * LoginFragment with isReLogin set to true, clears the stored login info and then closes the
 * popup.
 */
package com.talvano.zxdfd.business.profile

import android.os.Bundle
import android.view.View
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.base.ui.NoBindActivity
import com.talvano.zxdfd.R
import com.talvano.zxdfd.business.splash.LoginFragment
import com.talvano.zxdfd.databinding.PopupLogoutBinding
import account.AccountStore

class PopupLogout : BaseFragment<PopupLogoutBinding>() {

    override fun onInit() {
        getBinding().logoutButton.setOnClickListener(this)
        getBinding().cancelButton.setOnClickListener(this)
        getBinding().iconLeft.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.cancelButton,  R.id.iconLeft -> {
                goBack()
            }
            R.id.logoutButton -> {
                (activity as NoBindActivity?)?.apply {
                    navigateFragment(LoginFragment::class.java.name) {
                        LoginFragment().apply {
                            arguments = Bundle().apply {
                                putBoolean("isReLogin", true)
                            }
                        }
                    }
                }
                AccountStore.setLoginInfo(null)
                goBack()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.popup_logout
}

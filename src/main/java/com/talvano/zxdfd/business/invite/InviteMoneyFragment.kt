/*
 * Invite screen: at start-up it fills in the stored user's invite code, and the share button goes
 * to HShare with the target "wechat".
 */
package com.talvano.zxdfd.business.invite

import android.view.View
import com.dreamlin.base.ui.BaseFragment
import com.talvano.zxdfd.R
import com.talvano.zxdfd.databinding.FragmentInviteMoneyBinding
import com.talvano.zxdfd.global.GlobalInstance
import com.talvano.zxdfd.helper.share.HShare
import org.cocos2dx.javascript.AppActivity

/** Invite page: shows the user's invite code and shares the invite link to WeChat (only under the game). */
class InviteMoneyFragment : BaseFragment<FragmentInviteMoneyBinding>() {
    override fun getLayoutId() = R.layout.fragment_invite_money

    override fun onInit() {
        // Shows an empty string when no user is stored.
        binding.inviteCodeText.text = GlobalInstance.getInviteCode()
        binding.inviteBack.setOnClickListener(this)
        binding.inviteShare.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.inviteBack -> goBack()
            // Does nothing unless the hosting activity is an AppActivity.
            R.id.inviteShare -> (activity as? AppActivity)?.let { HShare.share(it, "wechat") }
        }
    }
}

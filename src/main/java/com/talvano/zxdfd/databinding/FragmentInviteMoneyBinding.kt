/*
 * Binding for the invite page: back and share buttons, plus the TextView that InviteMoneyFragment
 * fills with the invite code.
 */
package com.talvano.zxdfd.databinding

import android.view.View
import android.widget.TextView
import com.talvano.zxdfd.R

/** Binding of fragment_invite_money. */
class FragmentInviteMoneyBinding(val root: View) {
    val inviteBack: View = root.findViewById(R.id.inviteBack)
    val inviteCodeText: TextView = root.findViewById(R.id.inviteCodeText)
    val inviteShare: View = root.findViewById(R.id.inviteShare)
}

/*
 * Binding for the login screen: the title that LoginFragment may rewrite, and the submit button.
 */
package com.talvano.zxdfd.databinding

import android.view.View
import android.widget.TextView
import com.talvano.zxdfd.R

/** Binding of fragment_login. */
class FragmentLoginBinding(val root: View) {
    val loginTitle: TextView = root.findViewById(R.id.loginTitle)
    val loginSubmit: View = root.findViewById(R.id.loginSubmit)
}

/*
 * Binding for the invite-code form: holds the back button, the code input read by
 * FillCodeFragment, and the submit button.
 */
package com.talvano.zxdfd.databinding

import android.view.View
import android.widget.EditText
import com.talvano.zxdfd.R

/** Binding of fragment_fill_code. */
class FragmentFillCodeBinding(val root: View) {
    val fillCodeBack: View = root.findViewById(R.id.fillCodeBack)
    val fillCodeInput: EditText = root.findViewById(R.id.fillCodeInput)
    val fillCodeSubmit: View = root.findViewById(R.id.fillCodeSubmit)
}

package com.talvano.zxdfd.databinding

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.talvano.zxdfd.R

/** Binding of layout fragment_web, as view binding would generate it. */
class FragmentWebBinding(val root: View) {
    val webBack: View = root.findViewById(R.id.web_back)
    val webTitle: TextView = root.findViewById(R.id.web_title)
    val webView: WebView = root.findViewById(R.id.web_view)
}

/*
 * Web page screen: pads the root below the status bar, shows the "title" argument and loads
 * "remoteUrl" with JavaScript on. A main-frame network or HTTP error switches once to "localUrl",
 * and the WebView is destroyed along with the view.
 */
package com.talvano.zxdfd.common.component

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.AlienScreeUtils
import com.talvano.zxdfd.R
import com.talvano.zxdfd.databinding.FragmentWebBinding

/**
 * Web page: shows argument "title" and loads "remoteUrl"; when the main page fails to load
 * (network error or HTTP error status) it loads "localUrl" instead, once.
 */
class WebFragment : BaseFragment<FragmentWebBinding>() {
    /**
     * True once the local page has been chosen, so the fallback never loads twice and never loops
     * on a failing local page.
     */
    private var fellBack = false

    override fun getLayoutId(): Int = R.layout.fragment_web

    override fun onInit() {
        activity?.let { binding.root.setPadding(0, AlienScreeUtils.getStatusBarHeight(it), 0, 0) }
        binding.webTitle.text = arguments?.getString("title").orEmpty()
        binding.webBack.setOnClickListener(this)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Errors of sub-resources such as images or scripts are ignored; only the page
                // itself triggers the fallback.
                if (request?.isForMainFrame == true) fallBack(view)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
                if (request?.isForMainFrame == true) fallBack(view)
            }
        }
        // With no remoteUrl, the local URL is loaded first and fellBack is set, so a later error
        // leaves that page showing. With neither argument, nothing loads.
        val url = arguments?.getString("remoteUrl") ?: arguments?.getString("localUrl").also { fellBack = true }
        url?.let { binding.webView.loadUrl(it) }
    }

    private fun fallBack(view: WebView?) {
        val local = arguments?.getString("localUrl")
        if (fellBack || local.isNullOrEmpty()) return
        fellBack = true
        view?.loadUrl(local)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.web_back) goBack()
    }

    override fun onDestroyView() {
        binding?.webView?.destroy()
        super.onDestroyView()
    }
}

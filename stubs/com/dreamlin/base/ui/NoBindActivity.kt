// Stand-in for the dreamlin base library (the real one is not served): activity base that hosts pushed fragment pages.
package com.dreamlin.base.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class NoBindActivity : AppCompatActivity() {
    private var cid = android.R.id.content

    open fun getLayoutId(): Int = 0
    open fun onInit() {}

    /** Transparent status bar with the content laid out under it. */
    @Suppress("DEPRECATION")
    open fun initBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    open fun setContainerId(value: Int) { cid = value }
    open fun getContainerId(): Int = cid
    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(getContainerId())

    fun navigateFragment(name: String, creator: () -> Fragment) = navigateFragment(name, creator, null)

    /** Adds the page on top in the container (tag [name]); no back stack: pages close themselves. */
    fun navigateFragment(name: String, creator: () -> Fragment, args: Bundle?) {
        val f = creator()
        if (args != null) f.arguments = args
        supportFragmentManager.beginTransaction().add(getContainerId(), f, name).commit()
    }

    /** Restarts the app from its launch activity in a fresh task. */
    open fun handleTokenExpired() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        finish()
    }

    /** The current page gets the press first (BaseFragment.interceptBackPressed). */
    override fun onBackPressed() {
        val f = getCurrentFragment()
        if (f is BaseFragment<*> && f.interceptBackPressed()) return
        super.onBackPressed()
    }

    protected open fun contentView(): View =
        if (getLayoutId() == 0) FrameLayout(this) else layoutInflater.inflate(getLayoutId(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBar()
        setContentView(contentView())
        onInit()
    }
}

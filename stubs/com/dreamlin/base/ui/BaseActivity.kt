// Stand-in for the dreamlin base library (the real one is not served): activity with a view binding.
package com.dreamlin.base.ui

import android.view.View

abstract class BaseActivity<VB : Any> : NoBindActivity() {
    lateinit var binding: VB

    @Suppress("UNCHECKED_CAST")
    override fun contentView(): View =
        super.contentView().also { binding = Bindings.create(this, BaseActivity::class.java, it) as VB }
}

// Stand-in for the dreamlin base library (the real one is not served): fragment page with a view model.
package com.dreamlin.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class VMFragment<VB, VM : ViewModel> : BaseFragment<VB>() {
    abstract fun getViewModelClass(): Class<VM>
    open fun bindViewModel() {}
    fun getViewModel(): VM = ViewModelProvider(this).get(getViewModelClass())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViewModel()
        super.onViewCreated(view, savedInstanceState)
    }
}

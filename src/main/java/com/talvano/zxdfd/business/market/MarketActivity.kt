/*
 * Hosts a five-page market screen whose pages change only through a bottom radio-button tab bar,
 * and which needs a double back press to leave. onInit schedules a delayed permission request,
 * wires the tab listener and installs the ViewPager2 adapter. onTabChecked maps the checked radio
 * id to a page index. onBackPressed lets a current BaseFragment intercept the press before
 * tryFinish applies the double-press rule, using the last tab id and last back-press time kept
 * between calls.
 */
package com.talvano.zxdfd.business.market

import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dreamlin.adapt.AutoSize
import com.dreamlin.base.ui.BaseActivity
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.toast
import com.talvano.zxdfd.R
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.databinding.ActivityMarketBinding
import com.talvano.zxdfd.helper.PermissionsHelper
import logger.AppLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MarketActivity : BaseActivity<ActivityMarketBinding>() {
    /**
     * Starts at 0, so the first back press is measured against the epoch and always gets the
     * toast.
     */
    private var lastBackPressTime: Long = 0

    override fun getLayoutId() = R.layout.activity_market

    /**
     * Starts at -1, which no radio id matches, so the first checked tab is never skipped.
     */
    private var selectedTabId: Int = -1

    override fun initBar() {
        super.initBar()
    }

    override fun setContainerId(value: Int) {
    }

    override fun getContainerId() = R.id.fragmentLayout

    override fun onBackPressed() {
        val current = getCurrentFragment()
        //存在fragment
        if (null != current && current.isAdded && !current.isDetached && current is BaseFragment<*>) {
            // A true result consumes the press entirely, and MarketAgreement always returns true.
            if (current.interceptBackPressed()) {
                //它想拦截，就让他拦截
                return
            }
            tryFinish()
        } else {
            tryFinish()
        }
    }

    override fun onInit() {
        AppLog.log("jump ending:${System.currentTimeMillis()}")
        lifecycleScope.launch {
            // Permissions are requested 6 seconds after init; the coroutine runs in
            // lifecycleScope, so it is cancelled if the activity is destroyed first.
            delay(6000)
            PermissionsHelper.requestPermissions()
        }
        AutoSize.adapt(this, App.designSize())
        binding.tabBar.radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            onTabChecked(radioGroup, i)
        }
        // With swiping off, the page changes only through onTabChecked.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter =
            object : FragmentStateAdapter(supportFragmentManager, lifecycle) {

                override fun getItemCount(): Int {
                    return 5
                }

                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> {
                            MarketHomeFragment()
                        }

                        4 -> {
                            MarketProfileFragment()
                        }

                        else -> {
                            // Positions 1 to 3 share one fragment class and are told apart by the
                            // "flag" argument, which holds the position itself.
                            MarketOthersFragment().apply {
                                arguments = Bundle().apply {
                                    putInt("flag", position)
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        if (selectedTabId == checkedId) {
            return
        }
        var index = binding.viewPager.childCount
        when (checkedId) {
            R.id.homepage -> {
                index = 0
            }

            R.id.distribution -> {
                index = 1
            }

            R.id.menutext -> {
                index = 2
            }

            R.id.undelivery -> {
                index = 3
            }

            R.id.mine -> {
                index = 4
            }
        }
        binding.viewPager.let {
            // The page changes only when index is below the adapter's item count of five; an
            // unmatched id keeps the childCount starting value.
            if (index < (binding.viewPager.adapter?.itemCount ?: 0)) {
                it.setCurrentItem(index, true)
            }
        }
        selectedTabId = checkedId
    }

    // Leaves only on a second back press within 800 ms
    fun tryFinish() {
        val current = System.currentTimeMillis()
        if (current - lastBackPressTime < 800) {
            super.onBackPressed()
        } else {
            this.toast(R.string.double_tap_to_exit)
        }
        // Stored on every press: a press at t=1000 shows the toast, and one at t=1500 differs by
        // 500 and leaves.
        lastBackPressTime = current
    }
}

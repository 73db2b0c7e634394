/*
 * Robolectric tests of MarketActivity's bottom tabs and back handling. Each of the five tab views
 * selects a page of a ViewPager2 whose swiping is turned off. Pages are found by the f plus
 * position tags that FragmentStateAdapter gives them. Pages 1 to 3 are MarketOthersFragment
 * instances whose flag argument equals their position.
 */
package com.talvano.zxdfd

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.talvano.zxdfd.business.market.MarketAboutFragment
import com.talvano.zxdfd.business.market.MarketHomeFragment
import com.talvano.zxdfd.business.market.MarketOthersFragment
import com.talvano.zxdfd.business.market.MarketProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketActivityTest {
    @Test
    fun tabsSwitchTheFivePages() {
        val a = launchMarket().get()
        val pager = a.view<ViewPager2>(R.id.viewPager)
        assertFalse(pager.isUserInputEnabled)
        assertTrue(a.supportFragmentManager.findFragmentByTag("f0") is MarketHomeFragment)
        // The loop ends on homepage to check that switching back to page 0 works.
        for ((id, page) in listOf(R.id.distribution to 1, R.id.menutext to 2, R.id.undelivery to 3, R.id.mine to 4, R.id.homepage to 0)) {
            a.view<View>(id).tap()
            assertEquals(page, pager.currentItem)
            val f = a.supportFragmentManager.findFragmentByTag("f$page")!!
            if (page in 1..3) assertEquals(page, (f as MarketOthersFragment).requireArguments().getInt("flag"))
            if (page == 4) assertTrue(f is MarketProfileFragment)
        }
    }

    @Test
    fun backClosesAPushedPageFirstThenNeedsASecondPressWithin800ms() {
        val a = launchMarket().get()
        a.navigateFragment("about", { MarketAboutFragment() }); idle()
        // The first back press only pops the pushed about page, with no toast.
        a.onBackPressed(); idle()
        assertNull(a.getCurrentFragment())
        assertNull(lastToast())
        a.onBackPressed()
        assertEquals(a.getString(R.string.double_tap_to_exit), lastToast())
        Thread.sleep(900) // the window runs on System.currentTimeMillis, i.e. real time
        a.onBackPressed()
        // After 900 ms the 800 ms window has lapsed, so this press only starts a new window and
        // the next press finishes the activity.
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}

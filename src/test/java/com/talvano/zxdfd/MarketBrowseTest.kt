/*
 * Drives the market screens through Robolectric and checks what the user sees on each route: home
 * banner and list, category lists, the recipe detail page with its enlarged picture, and the save
 * and share popup. Each test launches MarketActivity through launchMarket and taps views through
 * the shared helpers, idling the main looper after every tap. Detail pages are pushed on top of
 * the container without a back stack, so the tests close them with back presses. DataSet's three
 * recipe lists give the expected rows, so a test can only start once they are loaded.
 */
package com.talvano.zxdfd

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvano.zxdfd.business.market.DataSet
import com.talvano.zxdfd.business.market.MarketActivity
import com.talvano.zxdfd.business.market.MarketDetailFragment
import com.talvano.zxdfd.business.market.MarketHomeFragment
import com.talvano.zxdfd.business.market.MarketOthersFragment
import com.talvano.zxdfd.entity.CookBean
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MarketBrowseTest {
    /** What each row of the list shows in view [id]. */
    private fun RecyclerView.texts(id: Int): List<String> {
        // Creates and binds a fresh holder for every adapter position instead of reading laid-out
        // children, so rows outside the visible area are counted too; the cast lets bindViewHolder
        // accept any holder type.
        @Suppress("UNCHECKED_CAST") val ad = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until ad.itemCount).map { p ->
            ad.createViewHolder(this, ad.getItemViewType(p)).also { ad.bindViewHolder(it, p) }
                .itemView.findViewById<TextView>(id).text.toString()
        }
    }

    /**
     * Child views in index order, used to search a toolbar or a banner page's rows.
     */
    private val ViewGroup.kids get() = (0 until childCount).map(::getChildAt)

    /**
     * The recipe the detail page was opened with, read from its "keyEntity" argument; the !! fails
     * the test at once when that argument is missing.
     */
    private val MarketDetailFragment.bean get() = requireArguments().getParcelable<CookBean>("keyEntity")!!

    /**
     * Unchecked cast: a wrong T fails where the caller first uses the result, not here.
     */
    private fun <T> MarketActivity.page(i: Int) = supportFragmentManager.findFragmentByTag("f$i") as T

    /** Opens the hot tab's row [row]; returns the detail page. */
    private fun MarketActivity.openHot(row: Int = 0): MarketDetailFragment {
        // The distribution button switches to tab page 1, whose first row the detail test expects
        // to be hotList[0].
        view<View>(R.id.distribution).tap()
        page<MarketOthersFragment>(1).binding.rvData.getChildAt(row).tap()
        // Pushed pages are added on top, so the last MarketDetailFragment is the one just opened.
        return top()
    }

    @Test
    fun homeShowsEveryThirdHotInBannerAndTwoThirdsOfAllInListAndOpensDetail() {
        val a = launchMarket().get()
        val hot = DataSet.hotList!!
        val all = (hot + DataSet.chuanCaiList!! + DataSet.yueCaiList!!).map { it.name }
        val b = a.page<MarketHomeFragment>(0).binding
        val ba = b.banner.adapter
        // The banner must hold exactly three entries, hot[0], hot[3] and hot[6], in that order.
        assertEquals(listOf(0, 3, 6).map { hot[it] }, (0 until ba.realCount).map { ba.getData(it) })
        val names = b.rvData.texts(R.id.tv_name)
        // The three lists hold 16 recipes together; the home list shows 11 distinct names, all
        // drawn from them, and only the set of names is checked.
        assertEquals(16, all.size)
        assertEquals(11, names.toSet().size)
        assertTrue(all.containsAll(names))
        val row = b.rvData.getChildAt(0)
        // A home-list row opens the detail page with that row's recipe and flag 2.
        row.tap()
        var d = a.top<MarketDetailFragment>()
        assertEquals(row.findViewById<TextView>(R.id.tv_name).text, d.bean.name)
        assertEquals(2, d.requireArguments().getInt("flag"))
        // The pushed detail page takes the back press and closes itself, which returns to the home
        // tab.
        a.onBackPressed(); idle()
        // Takes the first visible banner row with an Int tag; the tag is the banner position, and
        // position p shows hot[3 * p], so tag 1 gives hot[3].
        val item = (b.banner.viewPager2.getChildAt(0) as RecyclerView).kids.first { it.isShown && it.tag is Int }
        item.tap()
        d = a.top()
        assertEquals(hot[(item.tag as Int) * 3], d.bean)
        // Opened from the banner, the detail page gets no flag argument at all, unlike the list
        // route (2) and the category route (3).
        assertFalse(d.requireArguments().containsKey("flag"))
    }

    @Test
    fun categoryListShowsNameMaterialsDescriptionAndOpensDetailWithItsFlag() {
        val a = launchMarket().get()
        // The undelivery button shows tab page 3, which lists the yueCai recipes.
        a.view<View>(R.id.undelivery).tap()
        val b = a.page<MarketOthersFragment>(3).binding
        val yue = DataSet.yueCaiList!!
        assertEquals(a.getString(R.string.market_list_3), b.titleInclude.tvTitle.text.toString())
        assertEquals(yue.map { it.name }, b.rvData.texts(R.id.tv_name))
        // The btn_chat view shows the recipe's material names joined with "、", in list order.
        assertEquals(yue.map { it.materialList.joinToString("、") { m -> m.name } }, b.rvData.texts(R.id.btn_chat))
        assertEquals(yue.map { it.description }, b.rvData.texts(R.id.tv_desc))
        // Row 1 opens yue[1] with flag 3.
        b.rvData.getChildAt(1).tap()
        val d = a.top<MarketDetailFragment>()
        assertEquals(yue[1], d.bean)
        assertEquals(3, d.requireArguments().getInt("flag"))
    }

    @Test
    fun detailShowsRecipeAndEnlargesPictureAndToolbarGoesBack() {
        val a = launchMarket().get()
        val d = a.openHot()
        val r = DataSet.hotList!![0]
        val b = d.binding
        assertEquals(r.name, b.toolbar.title)
        // The first detail opening shows the picture hint toast; the hint test below covers later
        // openings.
        assertEquals("点击可查看大图哦~", lastToast())
        assertEquals(r.materialList.map { it.name }, b.rvMaterial.texts(R.id.tvTitle))
        assertEquals(r.materialList.map { it.dosage }, b.rvMaterial.texts(R.id.tvType))
        // Exactly four step rows, labelled 1/4 to 4/4, so hotList[0] must have four steps.
        assertEquals((1..4).map { "步骤$it/4" }, b.rvStep.texts(R.id.tvStep))
        assertEquals(r.stepList.map { it.details }, b.rvStep.texts(R.id.tvContent))
        // Tapping a step picture shows the clOutSide overlay with the enlarged picture.
        b.rvStep.getChildAt(1).findViewById<View>(R.id.rivStep).tap()
        assertEquals(View.VISIBLE, b.clOutSide.visibility)
        // The toolbar's navigation icon is its only ImageButton child.
        val nav = b.toolbar.kids.filterIsInstance<ImageButton>().single()
        // The first press only hides the overlay (INVISIBLE, not GONE) and keeps the page open.
        nav.tap()
        assertEquals(View.INVISIBLE, b.clOutSide.visibility)
        // The clock moves 600 ms so the next tap falls outside a 500 ms repeat-tap window such as
        // the one ClickUtils keeps.
        advance(600)
        nav.tap()
        // With the overlay gone, the same button closes the page and leaves no fragment in the
        // container.
        assertNull(a.getCurrentFragment())
    }

    @Test
    fun hintShowsOnFirstOpeningThenEveryFourth() {
        val a = launchMarket().get()
        // Opens rows 1, 2, 0, 1, 2 (it % 3), going back each time, and records the total number of
        // toasts so far.
        val shown = (1..5).map {
            a.openHot(it % 3); a.onBackPressed(); idle(); ShadowToast.shownToastCount()
        }
        // The hint shows on the first opening, not on openings 2 to 4, and again on the fifth;
        // since rows 1 and 2 are each reopened, the count runs across rows, not per recipe.
        assertEquals(listOf(1, 1, 1, 1, 2), shown)
    }

    @Test
    fun enlargedPictureSavesSharesAndBackClosesPopupThenOverlayThenPage() {
        val a = launchMarket().get()
        val d = a.openHot()
        val b = d.binding
        // Tapping the cover enlarges it too.
        b.ivCover.tap()
        // Clears any Glide load and puts a 4×4 bitmap into ivBig, so saving has a drawable without
        // any image being loaded.
        Glide.with(d).clear(b.ivBig)
        b.ivBig.setImageDrawable(BitmapDrawable(a.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        fun popup() = shadowOf(a.application).latestPopupWindow
        // A long press opens the popup; the helper checks that it is showing before tapping the
        // entry [id].
        fun press(id: Int) { b.ivBig.performLongClick(); idle(); assertTrue(popup().isShowing); popup().contentView.findViewById<View>(id).tap() }
        val cr = shadowOf(a.application.contentResolver)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Streams for content ids 1 and 2 under the images URI catch what the app writes after its
        // first and second MediaStore inserts.
        val out = List(2) { ByteArrayOutputStream().also { o -> cr.registerOutputStream(Uri.withAppendedPath(images, "${it + 1}"), o) } }
        // Insert ids start at 1, so the save writes into out[0] and the share's insert writes into
        // out[1].
        cr.setNextDatabaseIdForInserts(1)
        press(R.id.tvSave)
        // The save completes asynchronously, so the test polls until the saved toast appears.
        waitUntil("saved") { lastToast() == "已保存到相册" }
        assertFalse(popup().isShowing)
        // Exactly one insert so far: the save adds a single JPEG row to the images table.
        val row = cr.insertStatements.single()
        assertEquals(images, row.uri)
        assertEquals("image/jpeg", row.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // A second byte of 0xD8 matches the JPEG start-of-image marker FF D8.
        assertEquals(0xD8.toByte(), out[0].toByteArray()[1])
        press(R.id.tvShare)
        // Sharing starts a chooser wrapping ACTION_SEND, whose stream is the second inserted image
        // (id 2).
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.withAppendedPath(images, "2"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(out[1].size() > 0)
        // Reopens the popup so that the back presses below unwind three layers in order: popup,
        // overlay, then page.
        b.ivBig.performLongClick(); idle()
        a.onBackPressed(); idle()
        assertFalse(popup().isShowing)
        assertEquals(View.VISIBLE, b.clOutSide.visibility)
        a.onBackPressed(); idle()
        assertEquals(View.INVISIBLE, b.clOutSide.visibility)
        // After the overlay closes, the detail page is still on top; only the third back press
        // removes it.
        assertTrue(a.getCurrentFragment() === d)
        a.onBackPressed(); idle()
        assertNull(a.getCurrentFragment())
    }
}

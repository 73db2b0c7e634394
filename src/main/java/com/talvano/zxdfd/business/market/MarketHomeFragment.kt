/*
 * Builds the market home screen: a banner made from every third entry of DataSet.hotList, and a
 * two-column staggered grid made from DataSet's hot, chuanCai and yueCai lists. onInit first moves
 * the title bar below the status bar. Then, while initialized is false, it fills verticalList
 * before setupVerticalList gives that list to the adapter, so loadRecommendData has to run first.
 * Each banner item stores its position in its view tag and sends clicks to this fragment's
 * onClick, which opens MarketDetailFragment for the matching bannerList entry. Taps on grid items
 * open the same detail screen through the adapter's item click.
 */
package com.talvano.zxdfd.business.market

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.dreamlin.base.adapter.BaseAdapter
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.AlienScreeUtils
import com.dreamlin.data_core.share.CoreMMKV
import com.dreamlin.widget.radius.RadiusImageView
import com.talvano.zxdfd.R
import com.talvano.zxdfd.databinding.FragmentMarketHomeBinding
import com.talvano.zxdfd.entity.CookBean
import com.talvano.zxdfd.widget.SpaceItemDecoration
import com.youth.banner.indicator.CircleIndicator
import transform.GlideRoundTransform
import tracker.EventTracker
import kotlin.random.Random

class MarketHomeFragment : BaseFragment<FragmentMarketHomeBinding>() {
    /**
     * Guards the data load and the list setup in onInit, which run only while this is false.
     */
    private var initialized: Boolean = false
    /**
     * Filled by setupBanner and read by position in onClick, so its order must match the order
     * given to the banner adapter.
     */
    private val bannerList = mutableListOf<CookBean>()
    private val verticalList = mutableListOf<CookBean>()
    private val horizontalList = mutableListOf<CookBean>()
    private lateinit var verticalAdapter: BaseAdapter<CookBean>

    override fun getLayoutId() = R.layout.fragment_market_home

    override fun onInit() {
        getBinding().run {
            EventTracker.trackPageView("主页")
            titleInclude.tvTitle.setText(R.string.app_name)
            activity?.let {
                // as? gives null when the params are not ConstraintLayout params, and the margin
                // assignment is then skipped.
                val layoutParams = titleInclude.titleView.layoutParams as? ConstraintLayout.LayoutParams
                // Pushes the title bar down by the status bar height; it needs a live activity,
                // hence the activity?.let.
                layoutParams?.topMargin = AlienScreeUtils.getStatusBarHeight(it)
                titleInclude.titleView.layoutParams = layoutParams
            }
        }
        if (!initialized) {
            // Order matters here: verticalList must be filled before setupVerticalList hands it to
            // the adapter.
            loadRecommendData()
            setupBanner()
            setupVerticalList()
        }
    }

    private fun setupBanner() {
        // the channel name is fixed at build time
        if ("ks" == "huawei") {
            val canContent = CoreMMKV.mmkv.decodeBool("openPersonalizedRecommend", true)
            if (!canContent) return
        }
        DataSet.hotList?.apply {
            // Keeps the entries at indexes 0, 3, 6 and so on, so a hotList of 7 entries gives 3
            // banner items; a null hotList adds nothing.
            forEachIndexed { index, entry ->
                if (index % 3 == 0) {
                    bannerList.add(entry)
                }
            }
        }
        getBinding().run {
            banner.visibility = View.VISIBLE
            bannerLine.visibility = View.VISIBLE
            banner.addBannerLifecycleObserver(this@MarketHomeFragment)//添加生命周期观察者
                .setAdapter(object : BannerImageAdapter<CookBean>(bannerList) {
                    override fun onBindView(
                        holder: BannerImageAdapter.BannerViewHolder,
                        data: CookBean,
                        position: Int,
                        size: Int
                    ) {
                        val url = "https://shua-music.shinet.cn/mhct/market/web/${data.imageid}.jpg"
                        Glide.with(this@MarketHomeFragment).load(url).transform(GlideRoundTransform(8))
                            .into(holder.thumbView)
                        // onClick reads this position back to pick the bannerList entry.
                        holder.itemView.tag = position
                        holder.itemView.setOnClickListener(this@MarketHomeFragment)
                    }
                })
                .setIndicator(CircleIndicator(context))
        }
    }

    private fun setupVerticalList() {
        verticalAdapter = BaseAdapter<CookBean>(layoutId = R.layout.item_market_h).apply {
            loadMore(verticalList)
            setConverter { vh, entity ->
                val thumbView = vh.getView<RadiusImageView>(R.id.iv_thumb)
                val url = "https://shua-music.shinet.cn/mhct/market/web/${entity.imageid}.jpg"
                thumbView?.let { Glide.with(this@MarketHomeFragment).load(url).into(it) }
                vh.setText(R.id.tv_name, entity.name)
            }
            onItemClick { _, _, bean ->
                startFragment(MarketDetailFragment::class.java.name, {
                    MarketDetailFragment().apply {
                        val bundle = Bundle()
                        bundle.putParcelable("keyEntity", bean)
                        // A detail screen opened from the grid gets flag 2, while banner taps in
                        // onClick pass no flag.
                        bundle.putInt("flag", 2)
                        arguments = bundle
                    }
                })
            }
        }
        getBinding().rvData.apply {
            // Two columns, each item keeping its own height.
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            addItemDecoration(SpaceItemDecoration(2, 8, 5))
            adapter = verticalAdapter
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val index = v.tag as? Int
        // Skips views without an Int tag and positions outside bannerList, so other clicks that
        // reach here are not taken as banner taps.
        if (null != index && index in 0..bannerList.size - 1) {
            startFragment(MarketDetailFragment::class.java.name, { MarketDetailFragment() }, Bundle().apply {
                putParcelable("keyEntity", bannerList[index])
            })
        }
    }

    private fun loadRecommendData() {
        verticalList.clear()
        with(DataSet) {
            hotList?.let { verticalList.addAll(it) }
            chuanCaiList?.let { verticalList.addAll(it) }
            yueCaiList?.let { verticalList.addAll(it) }
        }
        // A third of the entries, rounded down, is dropped at random. For example, 10 entries give
        // removeSize 3, so 3 are removed and 7 kept; an empty list drops nothing.
        val removeSize = verticalList.size / 3
        for (i in 0 until removeSize) {
            // The bound is the current size, which shrinks after each removal, so every drawn
            // index stays valid.
            val randomPos = Random.nextInt(verticalList.size)
            verticalList.removeAt(randomPos)
        }
        // Shuffles the remaining entries so the three source lists are not left grouped in blocks.
        verticalList.shuffle()
    }

}

/*
 * Shows one DataSet list as a vertical list and opens MarketDetailFragment for the entry that is
 * tapped. The flag argument, read in onInit with 1 as the default, picks both the title and the
 * source list: 1 for hotList, 2 for chuanCaiList, 3 for yueCaiList. loadData must fill items
 * before setupList passes that list to the adapter. The same flag is passed on to the detail
 * screen.
 */
package com.talvano.zxdfd.business.market

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dreamlin.base.adapter.BaseAdapter
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.AlienScreeUtils
import com.dreamlin.widget.radius.RadiusImageView
import com.talvano.zxdfd.R
import com.talvano.zxdfd.databinding.FragmentMarketRecyclerBinding
import com.talvano.zxdfd.entity.CookBean

class MarketOthersFragment : BaseFragment<FragmentMarketRecyclerBinding>() {

    private val items = mutableListOf<CookBean>()
    private lateinit var adapter: BaseAdapter<CookBean>
    /**过滤方式*/
    private var flag: Int = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_market_recycler
    }

    override fun onInit() {
        activity?.let {
            val layoutParams = getBinding().titleInclude.titleView.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.topMargin = AlienScreeUtils.getStatusBarHeight(it)
            getBinding().titleInclude.titleView.layoutParams = layoutParams
        }
        // The getInt default covers a missing key, and the elvis covers missing arguments.
        flag = arguments?.getInt("flag", 1) ?: 1
        getBinding().titleInclude.tvTitle.setText(
            when (flag) {
                1 -> R.string.market_list_1
                2 -> R.string.market_list_2
                3 -> R.string.market_list_3
                else -> R.string.market_list_1
            }
        )
        loadData()
        setupList()
    }

    private fun setupList() {
        adapter = BaseAdapter<CookBean>(layoutId = R.layout.item_market_v).apply {
            loadMore(items)
            setConverter { vh, entity ->
                val thumbView = vh.getView<RadiusImageView>(R.id.iv_thumb)
                val url = "https://shua-music.shinet.cn/mhct/market/web/${entity.imageid}.jpg"
                thumbView?.let { Glide.with(this@MarketOthersFragment).load(url).into(it) }
                vh.setText(R.id.tv_name, entity.name)
                // Joins the material names, each followed by "、"; for materials A and B this
                // builds "A、B、", and the substring below drops the last separator to give "A、B".
                val sb = StringBuilder()
                entity.materialList.forEach {
                    sb.append(it.name).append("、")
                }
                vh.setText(R.id.btn_chat, sb.substring(0, sb.length - 1))
                vh.setText(R.id.tv_desc, entity.description)
            }
            onItemClick { _, _, bean ->
                startFragment(MarketDetailFragment::class.java.name, {
                    MarketDetailFragment().apply {
                        val bundle = Bundle()
                        bundle.putParcelable("keyEntity", bean)
                        // Passes this screen's flag on, so the detail screen knows which list the
                        // entry came from.
                        bundle.putInt("flag", flag)
                        arguments = bundle
                    }
                })
            }
        }
        getBinding().rvData.apply {
            // A single-column vertical list, unlike the staggered grid on the home screen.
            layoutManager = LinearLayoutManager(this@MarketOthersFragment.context)
            adapter = this@MarketOthersFragment.adapter
        }
    }

    private fun loadData() {
        // Clearing first stops a repeated onInit from adding the same entries twice; a null source
        // list leaves items empty.
        items.clear()
        when (flag) {
            1 -> {
                with(DataSet) {
                    hotList?.let { items.addAll(it) }
                }
            }
            2 -> {
                with(DataSet) {
                    chuanCaiList?.let { items.addAll(it) }
                }
            }
            3 -> {
                with(DataSet) {
                    yueCaiList?.let { items.addAll(it) }
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_desc -> {
            }
        }
    }
}

/*
 * Supplies banner pages that each inflate the shared image item layout and expose its thumbnail
 * view; subclasses bind items of type T, since this adapter only creates holders.
 */
package com.talvano.zxdfd.business.market

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talvano.zxdfd.R
import com.youth.banner.adapter.BannerAdapter

abstract class BannerImageAdapter<T>(datas: List<T>) :
    BannerAdapter<T, BannerImageAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.common_banner_image_item, parent, false)
        return BannerViewHolder(view)
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so binding reuses the view instead of searching the layout
         * again.
         */
        val thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)
    }
}

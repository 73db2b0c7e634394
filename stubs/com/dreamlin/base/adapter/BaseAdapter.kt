// Stand-in for the dreamlin base library (the real one is not served): one-layout RecyclerView adapter.
package com.dreamlin.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Every row inflates [layoutId]; the converter fills it, the item-click block gets (view, position, item). */
open class BaseAdapter<T>(layoutId: Int) : RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>>() {
    private val res = layoutId
    private val data = mutableListOf<T>()
    private var conv: ((BaseViewHolder<T>, T) -> Unit)? = null
    private var click: ((View, Int, T) -> Unit)? = null

    fun setData(list: MutableList<T>) {
        val copy = list.toList()
        data.clear(); data.addAll(copy); notifyDataSetChanged()
    }

    fun loadMore(list: MutableList<T>) {
        val start = data.size
        data.addAll(list.toList()); notifyItemRangeInserted(start, data.size - start)
    }

    fun setConverter(conv: (BaseViewHolder<T>, T) -> Unit) { this.conv = conv }
    fun onItemClick(block: (View, Int, T) -> Unit) { click = block }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder<T>(LayoutInflater.from(parent.context).inflate(res, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        conv?.invoke(holder, data[position])
        val cb = click ?: return
        holder.itemView.setOnClickListener { v ->
            val p = holder.bindingAdapterPosition
            if (p in data.indices) cb(v, p, data[p])
        }
    }

    class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setText(id: Int, text: String?) { getView<TextView>(id)?.text = text }
        fun <V : View> getView(id: Int): V? = itemView.findViewById(id)
    }
}

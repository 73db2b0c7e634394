/*
 * Shows InfoData rows as key and value in a RecyclerView, using the layout debug_info_item.
 * updateData replaces the whole list and redraws every row.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R

/** Rows of key and value; keys are at least [keyMinWidth] px wide. */
class InfoAdapter(private val activity: Activity) : RecyclerView.Adapter<InfoAdapter.Holder>() {
    /**
     * Applied only when a row is bound, so set it before updateData for all rows to get the same
     * key width.
     */
    var keyMinWidth = 0
    private val items = ArrayList<InfoData>()

    fun updateData(list: ArrayList<InfoData>) {
        items.clear()
        // Copies the items, so later changes to the caller's list show only after the next
        // updateData.
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.debug_info_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Set on every bind because a recycled holder may carry an older width.
        holder.key.minWidth = keyMinWidth
        holder.key.text = item.key
        holder.value.text = item.value
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.debug_info_key)
        val value: TextView = view.findViewById(R.id.debug_info_value)
    }
}

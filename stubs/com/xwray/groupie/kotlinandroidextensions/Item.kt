// Small working replacement for groupie and its kotlin-android-extensions module (com.xwray.groupie),
// which no registry here serves: items that bind themselves into a RecyclerView row, and the adapter
// that lists them.
package com.xwray.groupie.kotlinandroidextensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GroupieViewHolder(view: View) : RecyclerView.ViewHolder(view)

abstract class Item {
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: GroupieViewHolder, position: Int)
}

class GroupAdapter : RecyclerView.Adapter<GroupieViewHolder>() {
    private var items = listOf<Item>()

    /** Replaces the listed items with these. */
    fun update(newItems: List<Item>) {
        items = newItems
        // This redraws every row; groupie's update diffs the old and new items instead.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GroupieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) = items[position].bind(holder, position)
}

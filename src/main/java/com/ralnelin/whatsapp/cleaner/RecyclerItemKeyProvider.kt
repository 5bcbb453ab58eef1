/*
 * Converts between adapter positions and stable item IDs. getKey gives null when no adapter is
 * attached, and getPosition gives -1 when no holder has that ID.
 */
package com.ralnelin.whatsapp.cleaner

import android.support.v7.widget.RecyclerView
import androidx.recyclerview.selection.ItemKeyProvider

class RecyclerItemKeyProvider(private val recyclerView: RecyclerView) : ItemKeyProvider<Long>(0) {

    override fun getKey(position: Int): Long? = recyclerView.adapter?.getItemId(position)

    override fun getPosition(key: Long): Int = recyclerView.findViewHolderForItemId(key)?.layoutPosition ?: -1
}

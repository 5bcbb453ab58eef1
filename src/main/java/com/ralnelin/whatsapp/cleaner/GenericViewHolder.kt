/*
 * Base view holder that hands its adapter position and stable item ID to the selection library, so
 * item IDs act as Long selection keys.
 */
package com.ralnelin.whatsapp.cleaner

import android.support.v7.widget.RecyclerView
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup

open class GenericViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
    fun itemDetails(): ItemDetailsLookup.ItemDetails<Long> = object : ItemDetailsLookup.ItemDetails<Long>() {
        override fun getPosition() = adapterPosition

        override fun getSelectionKey() = itemId
    }
}

/*
 * Maps a touch point to the list item under it for the selection library, and returns null when no
 * child view is there; every holder must be a GenericViewHolder or the cast throws.
 */
package com.ralnelin.whatsapp.cleaner

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup

class RecyclerItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? = recyclerView.findChildViewUnder(event.x, event.y)?.run {
        (recyclerView.getChildViewHolder(this)
                as GenericViewHolder).itemDetails()
    }
}

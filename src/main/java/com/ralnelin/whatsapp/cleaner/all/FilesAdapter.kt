/*
 * Shows a nullable list of WhatsAppFilesInfo entries as RecyclerView rows, and a null list counts
 * as empty. The adapter inflates main_row for each row and passes binding to the inner holder. The
 * holder fills in the icon, a colour-tinted background, a title, and either a placeholder or a
 * count-and-size line. A tap on a row reports its adapter position through RowClickListener. A tap
 * on the delete button reports the bound item itself, so the listener must resolve positions
 * against this same list.
 */
package com.ralnelin.whatsapp.cleaner.all

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFilesInfo
import com.ralnelin.whatsapp.cleaner.utils.FileUtils

class FilesAdapter(private val context: Context, val items: List<WhatsAppFilesInfo>?, private val clickListener: RowClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders and there is a single
        // view type.
        bindHolder(holder as FilesViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, i: Int): FilesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_row, null)
        return FilesViewHolder(view, clickListener)
    }

    fun bindHolder(viewHolder: FilesViewHolder, i: Int) {
        viewHolder.bindItem(viewHolder, i)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so no row is ever bound against it.
        return items?.size ?: 0
    }

    inner class FilesViewHolder(itemLayoutView: View, private val listener: RowClickListener?) : RecyclerView.ViewHolder(itemLayoutView), View.OnClickListener {

        /**
         * Looked up once per holder, so the delete listener can be attached in init.
         */
        val deleteButton: ImageButton = itemView.findViewById(R.id.mainRowDeleteButton)

        init {
            itemView.setOnClickListener(this)
            deleteButton.setOnClickListener {
                // A tap while layout is pending, when adapterPosition is NO_POSITION, is dropped.
                if (items != null && adapterPosition != RecyclerView.NO_POSITION) {
                    val info = items.get(adapterPosition)
                    listener?.onDeleteRequested(info)
                }
            }
        }

        override fun onClick(v: View) {
            // Passes the position, not the item; the listener must resolve it against the same
            // list. A tap while layout is pending (NO_POSITION) is dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) listener?.onItemClicked(adapterPosition)
        }

        fun bindItem(viewHolder: FilesViewHolder, i: Int) {
            if (items != null) {
                val info = items.get(i)
                // The entry's fields hold resource ids, not values, and each is resolved against
                // the row's own context.
                viewHolder.itemView.findViewById<ImageView>(R.id.mainRowImageType).setImageResource(info.imageResource)
                // MULTIPLY tints the background image with the entry's colour rather than
                // replacing it.
                viewHolder.itemView.findViewById<ImageView>(R.id.mainRowImageTypeBackground)
                        .setColorFilter(ContextCompat.getColor(viewHolder.itemView.context,
                                info.imageBackgroundColorResource), PorterDuff.Mode.MULTIPLY)
                viewHolder.itemView.findViewById<TextView>(R.id.mainRowTitleType).text = viewHolder.itemView.context.getString(info.titleResource)
                // A size of -1 marks a size that is not yet calculated, so the row shows the
                // calculating text instead of the count and size.
                if (info.size == -1L) {
                    viewHolder.itemView.findViewById<TextView>(R.id.mainRowSizeAndCount).text = viewHolder.itemView.context.getString(R.string.calculating)
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.mainRowSizeAndCount).text = viewHolder.itemView.context.getString(R
                            .string.files_x_size_y, info.numberOfFilesInPathRecursivly, FileUtils.formatFileSize(info.size, true))
                }
            }
        }
    }
}

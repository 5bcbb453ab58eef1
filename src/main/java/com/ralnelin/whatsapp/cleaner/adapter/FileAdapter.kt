/*
 * Shows a list of WhatsAppFile entries in a RecyclerView, choosing how each row looks from the
 * single FilesType given to the adapter. Database and document types use the horizontal part of
 * the row with name, size and an extension-based icon, audio types show a tinted placeholder icon,
 * and every other type loads a Glide thumbnail. Selection visuals read a SelectionTracker passed
 * in through onSelectionChanged, keyed by the same position-based ids that getItemId returns.
 * sortFiles reorders the shared list in place from a stored preference and then rebinds all rows.
 */
package com.ralnelin.whatsapp.cleaner.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.selection.SelectionTracker
import com.ralnelin.whatsapp.cleaner.GenericViewHolder
import com.ralnelin.whatsapp.cleaner.PositionListener
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.SelectionObserver
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFile
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.ralnelin.whatsapp.cleaner.utils.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.imageResource

class FileAdapter(
    private val context: Context,
    private val files: java.util.ArrayList<WhatsAppFile>?,
    private val filesType: FilesType?,
    private val clickListener: PositionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionObserver {

    /**
     * Read once in pixels and reused by every Glide request as the RoundedCorners radius.
     */
    private val cornerRadius: Int = context.resources.getDimensionPixelSize(R.dimen.corner_radius_10_dp)
    /**
     * Stays null until onSelectionChanged runs; each bind method skips its selection visuals while
     * it is null.
     */
    private var selectionTracker: SelectionTracker<Long>? = null

    init {
        // The bind methods query the tracker with position.toLong(), so ids must stay tied to
        // positions as getItemId defines them.
        setHasStableIds(true)
    }

    /**
     * Only stores the tracker and does not refresh any rows, so the new selection state appears on
     * the next bind.
     */
    override fun onSelectionChanged(selectionTracker: SelectionTracker<Long>?) {
        this.selectionTracker = selectionTracker
    }

    /**
     * Returns the same list instance that is displayed and that sortFiles reorders, not a copy.
     */
    fun getFiles(): java.util.ArrayList<WhatsAppFile>? {
        return files
    }

    fun getFilesType(): FilesType? {
        return filesType
    }

    /**
     * The id equals the position, so after sortFiles reorders the list, a given id points at
     * whatever file now sits at that position.
     */
    override fun getItemId(position: Int) = position.toLong()

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createFileViewHolder(parent, viewType)

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindFileRow(holder as FileViewHolder, position)

    override
    /**
     * A null list is shown as an empty one.
     */
    fun getItemCount(): Int = files?.size ?: 0

    /**
     * Every row inflates the same layout and viewType is ignored; FileViewHolder's init picks
     * which half of the layout is visible.
     */
    fun createFileViewHolder(parent: ViewGroup, viewType: Int) =
            FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item, null), clickListener)

    fun bindFileRow(viewHolder: FileViewHolder, i: Int) {
        // A null list or a null entry makes the method return without touching the holder.
        val file = files?.get(i)

        file ?: return

        when (filesType) {
            FilesType.DATABASES -> bindDatabaseRow(viewHolder, file, i)
            FilesType.DOCUMENTS -> bindDocumentRow(viewHolder, file, i)
            FilesType.DOCUMENTS_SENT -> bindDocumentRow(viewHolder, file, i)
            FilesType.AUDIO -> bindAudioRow(viewHolder, file, i, FilesType.AUDIO)
            // Sent audio passes AUDIO so that it gets the same placeholder as received audio.
            FilesType.AUDIO_SENT -> bindAudioRow(viewHolder, file, i, FilesType.AUDIO)
            FilesType.VOICE_NOTES -> bindAudioRow(viewHolder, file, i, FilesType.VOICE_NOTES)
            else -> bindImageRow(viewHolder, file, i)
        }
    }


    private fun bindDatabaseRow(viewHolder: FileViewHolder, file: WhatsAppFile, i: Int) {
        // background image
        val bgColor = ContextCompat.getColor(viewHolder.backgroundImage.context, R.color.color_background_databases)
        viewHolder.backgroundImage.setColorFilter(bgColor)

        viewHolder.title.text = file.name
        // The false flag is passed unchanged to FileUtils; every bind method formats the size the
        // same way.
        viewHolder.sizeText.text = FileUtils.formatFileSize(file.size, false)

        val tracker = selectionTracker
        // Without a tracker, neither the icon nor the row background is set here.
        if (tracker != null) {
            val isSelected = tracker.isSelected(i.toLong())
            viewHolder.icon.setImageResource(if (isSelected) R.drawable.ic_check else R.drawable.ic_main_database)
            viewHolder.rowLayout.setBackgroundResource(if (isSelected) R.drawable.selection_band_overlay else android.R.color.transparent)
        }
    }

    private fun bindDocumentRow(viewHolder: FileViewHolder, file: WhatsAppFile, i: Int) {
        val bgColor = ContextCompat.getColor(viewHolder.backgroundImage.context, R.color.color_background_documents)
        viewHolder.backgroundImage.setColorFilter(bgColor)

        viewHolder.title.text = file.name
        viewHolder.sizeText.text = FileUtils.formatFileSize(file.size, false)

        val tracker = selectionTracker
        if (tracker != null) {
            val isSelected = tracker.isSelected(i.toLong())
            // When unselected, the icon comes from the file extension, for example "Report.PDF"
            // gives the pdf icon.
            viewHolder.icon.setImageResource(if (isSelected) R.drawable.ic_check else getFileIconRes(file.path))
            viewHolder.rowLayout.setBackgroundResource(if (isSelected) R.drawable.selection_band_overlay else android.R.color.transparent)
        }
    }

    private fun bindAudioRow(viewHolder: FileViewHolder, file: WhatsAppFile, index: Int, type: FilesType) {
        // Only VOICE_NOTES gets its own icon; both audio variants map to the audio icon, and any
        // other type falls back to the generic placeholder.
        val placeHolder = when (type) {
            FilesType.VOICE_NOTES -> R.drawable.ic_main_voice_notes
            FilesType.AUDIO, FilesType.AUDIO_SENT -> R.drawable.ic_main_audio
            else -> R.drawable.ic_placeholder
        }

        viewHolder.thumbnail.imageResource = placeHolder

        // Tints the placeholder icon with the delete-button color.
        viewHolder.thumbnail.setColorFilter(ContextCompat.getColor(viewHolder.thumbnail.context, R.color.color_delete_button))
        viewHolder.fileSize.text = FileUtils.formatFileSize(file.size, false)
        if (filesType == FilesType.VIDEOS) {
            viewHolder.playIcon.visibility = View.VISIBLE
        }

        val tracker = selectionTracker
        if (tracker != null) {
            viewHolder.selectedOverlay.visibility = if (tracker.isSelected(index.toLong())) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun bindImageRow(viewHolder: FileViewHolder, file: WhatsAppFile, index: Int) {

        // The placeholder shows until the file at path loads, and the image is then center-cropped
        // before its corners are rounded.
        Glide.with(context)
                .load(file.path)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_placeholder))
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(cornerRadius)))
                .into(viewHolder.thumbnail)

        viewHolder.fileSize.text = FileUtils.formatFileSize(file.size, false)
        if (filesType == FilesType.VIDEOS || filesType == FilesType.VIDEOS_SENT) {
            viewHolder.playIcon.visibility = View.VISIBLE
        }

        val tracker = selectionTracker
        if (tracker != null) {
            viewHolder.selectedOverlay.visibility = if (tracker.isSelected(index.toLong())) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Declared inner so that its init can read the adapter's filesType.
     */
    inner class FileViewHolder(itemLayoutView: View, private val clickListener: PositionListener?) :
        GenericViewHolder(itemLayoutView), View.OnClickListener {
        val thumbnail: ImageView = itemLayoutView.findViewById(R.id.image)
        val selectedOverlay: RelativeLayout = itemView.findViewById(R.id.selected_overlay)
        val fileSize: TextView = itemView.findViewById(R.id.fileSize)
        val playIcon: ImageView = itemView.findViewById(R.id.imagePlay)

        val backgroundImage: ImageView = itemLayoutView.findViewById(R.id.singleRowImageBackground)
        val icon: ImageView = itemLayoutView.findViewById(R.id.singleRowImage)
        val title: TextView = itemLayoutView.findViewById(R.id.singleRowTitle)
        val sizeText: TextView = itemLayoutView.findViewById(R.id.singleRowSize)
        val rowLayout: View = itemLayoutView.findViewById(R.id.singleRowLayout)

        init {
            itemLayoutView.setOnClickListener(this)

            // Uses the same three types that bindFileRow sends to the horizontal binders, so every
            // holder shows the half its bind method fills.
            if (filesType == FilesType.DATABASES || filesType == FilesType.DOCUMENTS || filesType == FilesType.DOCUMENTS_SENT) {
                itemLayoutView.findViewById<View>(R.id.square_item).visibility = View.GONE
                itemLayoutView.findViewById<View>(R.id.horizontal_item).visibility = View.VISIBLE
            } else {
                itemLayoutView.findViewById<View>(R.id.square_item).visibility = View.VISIBLE
                itemLayoutView.findViewById<View>(R.id.horizontal_item).visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // NO_POSITION means the holder is no longer tied to an adapter item, and such clicks
            // are dropped.
            if (position != RecyclerView.NO_POSITION) {
                clickListener?.onPositionSelected(position)
            }
        }
    }


    /**
     * Matching ignores case and a null path falls through to the generic icon; ".pptx" needs its
     * own check because ".ppt" is not a suffix of it.
     */
    private fun getFileIconRes(path: String?): Int {
        return when {
            path?.endsWith(".pdf", true) == true -> R.drawable.ic_file_pdf
            path?.endsWith(".zip", true) == true -> R.drawable.ic_file_zip
            path?.endsWith(".ppt", true) == true -> R.drawable.ic_file_ppt
            path?.endsWith(".pptx", true) == true -> R.drawable.ic_file_ppt
            else -> R.drawable.ic_file_generic
        }
    }

    fun sortFiles() {
        val sortType = AppPreferences.getSortBy()

        // Sorts the shared list in place only when it has two or more items, but notifies the
        // adapter in every case.
        files?.apply {
            if (size > 1) {
                sortWith(FileSortComparator(sortType))
            }
        }

        notifyDataSetChanged()
    }

    // Sorts in descending order: 0 by size, 1 by last update, anything else by size
    class FileSortComparator(private val sortType: Int) : Comparator<WhatsAppFile> {

        /**
         * Passing o2's value first reverses the natural order: for sizes 10 and 20,
         * compare(file10, file20) is compareValues(20, 10), which is positive, so the 20-byte file
         * is placed first.
         */
        override fun compare(o1: WhatsAppFile, o2: WhatsAppFile): Int {
            return compareValues(
                    when (sortType) {
                        0 -> o2.size
                        1 -> o2.lastUpdate
                        else -> o2.size
                    },
                    when (sortType) {
                        0 -> o1.size
                        1 -> o1.lastUpdate
                        else -> o1.size
                    }
            )
        }
    }

}

/*
 * Shows the files of one category in a RecyclerView and lets the user open or delete one file
 * through a dialog, or delete many at once through a multi-select action mode. newInstance packs
 * the category and options into the arguments, and onCreate reads them back and fetches the
 * matching file collection from DataSource. onViewCreated picks a layout for the category and
 * calls showFiles, which builds the adapter once and afterwards only refreshes it and the totals.
 * Each deletion removes files from disk through FileUtils, edits the collection's list, byte size
 * and file count, and then calls showFiles again. Selection keys are used directly as list
 * positions.
 */
package com.ralnelin.whatsapp.cleaner.adapter

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.selection.MutableSelection
import androidx.recyclerview.selection.Selection

import com.ralnelin.whatsapp.cleaner.PositionListener
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.base.BaseFragment
import com.ralnelin.whatsapp.cleaner.model.DataSource
import com.ralnelin.whatsapp.cleaner.model.Event
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.model.MessageMenuEvent
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFile
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFiles
import com.ralnelin.whatsapp.cleaner.utils.AppLinks
import com.ralnelin.whatsapp.cleaner.utils.FileUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also serves as the ActionMode.Callback for the contextual bar that appears while items are
 * selected.
 */
class FilesFragment : BaseFragment(), ActionMode.Callback {

    /**
     * Stays null until showFiles first runs, and showFiles uses that null check to choose between
     * building the adapter and refreshing it.
     */
    private var adapter: FileAdapter? = null
    private var path: String? = null
    /**
     * Set in onCreate only when arguments are present; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var whatsAppFiles: WhatsAppFiles
    private var filter: ArrayList<String>? = null
    /**
     * Decides the layout manager, which dialog buttons appear and which MIME type openFile uses.
     */
    private lateinit var filesType: FilesType

    companion object {

        /**
         * The bundle keys written here must match the ones onCreate reads; filter may be null and
         * is stored as given.
         */
        fun newInstance(path: String, filter: ArrayList<String>?, type: FilesType): FilesFragment {
            val fragment = FilesFragment()
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putString("path", path)
            bundle.putStringArrayList("filter", filter)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Delivered on the main thread, so the adapter and selection can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageMenuEvent) {
        when (event.event) {
            // Sort and select-all do nothing until the adapter exists; select-all acts on the page shown.
            Event.SORT_ITEMS -> adapter?.sortFiles()
            Event.SELECT_ALL -> if (userVisible) {
                val files = adapter?.getFiles()
                files?.let {
                    // Only the item count is passed, not the list itself.
                    selectionTracker?.let { selectionTracker ->
                        selectItems(selectionTracker, it.size)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            // The cast assumes newInstance stored a FilesType under "type".
            filesType = it.getSerializable("type") as FilesType
            path = it.getString("path")
            whatsAppFiles = DataSource.getDataSourceForFileType(filesType)
            filter = it.getStringArrayList("filter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recycler_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).setHasFixedSize(true)
        // Documents and databases get a single vertical column, the audio types a three-column
        // grid and every other type a two-column grid.
        when (filesType) {
            FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT, FilesType.DATABASES -> {
                requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            }
            FilesType.AUDIO, FilesType.VOICE_NOTES, FilesType.AUDIO_SENT -> {
                requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).layoutManager = GridLayoutManager(activity, 3)
            }
            else -> requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        }
        showFiles()
    }


    private fun showFiles() {
        // The adapter is built over whatsAppFiles.filesList. Because the deletions edit that list
        // in place, later calls only need notifyDataSetChanged instead of a new adapter.
        if (adapter == null) {
            adapter = FileAdapter(requireContext(), whatsAppFiles.filesList, filesType, object : PositionListener {
                override fun onPositionSelected(position: Int) {
                    showItemDialog(position)
                }

            })
            requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).adapter = adapter
            // Passes this fragment as the action mode callback, so selecting items drives the
            // onCreate/onDestroyActionMode methods below.
            setupSelection(adapter as FileAdapter, this@FilesFragment)
            // The multi-select tutorial is shown only on the first build and only when at least
            // one item exists.
            if ((adapter?.itemCount ?: 0) > 0) {
                showMultiSelectTutorial()
            }
        } else {
            adapter?.notifyDataSetChanged()
        }
        // Both labels are recomputed on every call. For example, with 3 files, deleting a 2 MB
        // file lowers the size total by 2 MB and the count label then reads 2 files.
        requireView().findViewById<TextView>(R.id.totalImageFileSize).text = FileUtils.formatFileSize(whatsAppFiles.size, true)
        requireView().findViewById<TextView>(R.id.totalImageFiles).text = getString(R.string.x_files, whatsAppFiles.filesList.size)

        setEmptyStateVisible(whatsAppFiles.filesList.size == 0)
        // The loading animation is hidden on every pass, including refreshes after a deletion.
        requireView().findViewById<LottieAnimationView>(R.id.loadingAnimationView).visibility = View.GONE
    }


    private fun showItemDialog(position: Int) {
        val imageView = ImageView(activity)
        val files = adapter?.getFiles()
        files?.let {
            // The preview loads into a new ImageView, but that view is only attached to the dialog
            // for the visual types below.
            Glide.with(requireActivity()).load(it[position].path)
                    .apply(RequestOptions.placeholderOf(R.drawable.white))
                    .apply(RequestOptions().transform(CenterCrop()))
                    .into(imageView)
            val builder = AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.what_to_do_with_item))
                    .setPositiveButton(getString(R.string.delete)) { _, _ -> confirmDeleteItem(it, position) }
                    .setNegativeButton(getString(android.R.string.cancel)) { _, _ -> }
            // Visual types get an Open button plus the preview, documents and audio get Open
            // without a preview, and databases keep only Delete and Cancel.
            when (filesType) {
                FilesType.IMAGES, FilesType.IMAGES_SENT, FilesType.VIDEOS, FilesType.VIDEOS_SENT, FilesType.PROFILE,
                FilesType.STICKERS, FilesType.GIFS, FilesType.GIFS_SENT, FilesType.CALLS, FilesType.WALLPAPER -> {
                    builder.setNeutralButton(getString(R.string.open)) { _, _ -> openFile(it[position].path) }
                    builder.setView(imageView)
                }
                FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT, FilesType.AUDIO, FilesType.AUDIO_SENT,
                FilesType.VOICE_NOTES -> builder.setNeutralButton(getString(R.string.open)) { _, _ -> openFile(it[position].path) }
                FilesType.DATABASES -> {

                }
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun openFile(filePath: String) {
        val mime = when (filesType) {
            FilesType.IMAGES, FilesType.IMAGES_SENT -> {
                "image/*"
            }
            FilesType.VIDEOS, FilesType.VIDEOS_SENT -> {
                "video/*"
            }
            FilesType.GIFS, FilesType.GIFS_SENT -> {
                FileUtils.getMimeType(filePath)
            }
            FilesType.STICKERS -> {
                "image/*"
            }
            FilesType.WALLPAPER -> {
                "image/*"
            }
            FilesType.AUDIO, FilesType.AUDIO_SENT -> {
                "audio/*"
            }
            FilesType.PROFILE -> {
                "image/*"
            }
            FilesType.VOICE_NOTES -> {
                "audio/*"
            }
            FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT -> {
                FileUtils.getMimeType(filePath)
            }
            FilesType.CALLS -> {
                TODO()
            }
            FilesType.DATABASES -> {
                "*/*"
            }
        }
        // AppLinks builds the open intent from the path and MIME type, and the fragment starts it.
        startActivity(AppLinks.createOpenIntent(requireActivity(), filePath, mime))
    }

    private fun confirmDeleteItem(list: ArrayList<WhatsAppFile>, position: Int) {
        // Not cancelable, so the user must press OK or Cancel. OK first finishes any active action
        // mode, then deletes.
        AlertDialog.Builder(activity)
                .setTitle(getString(R.string.delete_item_dialog_title))
                .setMessage(getString(R.string.delete_item_dialog_message))
                .setPositiveButton(getString(android.R.string.ok))
                { dialogInterface, i ->
                    actionMode?.finish()
                    dialogInterface.dismiss()
                    deleteItem(list, position)
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialogInterface, i -> dialogInterface.dismiss() }
                .setCancelable(false)
                .show()
    }

    /**
     * Runs entirely on the calling thread, unlike the bulk delete, which moves the disk work to
     * the IO dispatcher.
     */
    private fun deleteItem(list: ArrayList<WhatsAppFile>, position: Int) {
        progressDialog?.show()
        // The entry is read before removal, so its size is still available to subtract from the
        // total.
        val file = list[position]
        val arrayList = arrayListOf<WhatsAppFile>()
        arrayList.add(file)
        FileUtils.deleteFiles(arrayList)
        whatsAppFiles.filesList.remove(file)
        whatsAppFiles.size -= file.size
        // Keeps the counters in step with the list. For example, a 5 MB total with a 1 MB file
        // removed leaves 4 MB and one fewer file.
        whatsAppFiles.numberOfFilesInPathRecursivly--
        showFiles()
        Toast.makeText(activity, getString(R.string.image_deleted), Toast.LENGTH_SHORT).show()
        progressDialog?.dismiss()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater = mode.menuInflater
        // The select-all flag is reset each time a new action mode starts.
        allSelected = false
        inflater.inflate(R.menu.menu_image, menu)
        mode.title = getString(R.string.select_items)
        updateSubtitle(mode)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    /**
     * Clearing actionMode lets the next selection start a fresh action mode.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        selectionTracker?.clearSelection()
        actionMode = null
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_all -> {
                val files = adapter?.getFiles()
                files?.let {
                    selectionTracker?.let { selectionTracker ->
                        selectItems(selectionTracker, it.size)
                    }
                }
            }
            R.id.action_delete -> {
                // The selection is copied before clearing because clearSelection empties the
                // tracker's own selection, which the dialog still needs.
                val selection = MutableSelection<Long>()
                selectionTracker?.copySelection(selection)
                selectionTracker?.clearSelection()
                confirmDeleteSelected(selection)
                actionMode?.finish()
            }
        }
        // Every click is reported as handled, including unknown item ids.
        return true
    }

    private fun confirmDeleteSelected(selection: Selection<Long>?) {
        selection?.let { sel ->
            AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.delete_x_images_dialog_title, selection.size().toString()))
                    .setPositiveButton(getString(android.R.string.ok)) { dialogInterface: DialogInterface, i: Int ->
                        val files = adapter?.getFiles()
                        files?.let { list ->
                            dialogInterface.dismiss()
                            progressDialog?.show()
                            mainScope.launch {
                                // Every file is selected: clear everything at once
                                if (list.size == sel.size()) {
                                    // The whole-list branch compares counts only: when every item
                                    // is selected, all files go to FileUtils and every counter
                                    // drops to zero.
                                    withContext(Dispatchers.IO) { FileUtils.deleteFiles(list) }
                                    whatsAppFiles.filesList.clear()
                                    whatsAppFiles.size = 0
                                    whatsAppFiles.numberOfFilesInPathRecursivly = 0
                                    list.clear()
                                } else {
                                    // Each key is used as an index into the adapter's list. For
                                    // example, with keys 0 and 2 on a list sized 1, 2, 3 and 4 MB,
                                    // the first and third files are collected, the size drops by 4
                                    // MB and the count by 2.
                                    val removeList = arrayListOf<WhatsAppFile>()
                                    for (item in sel) {
                                        removeList.add(list[item.toInt()])
                                        whatsAppFiles.size -= list[item.toInt()].size
                                        whatsAppFiles.numberOfFilesInPathRecursivly--
                                    }
                                    // Entries are collected before anything is removed, so the
                                    // indices stay valid while the loop runs; removeAll then drops
                                    // them from the collection's list.
                                    whatsAppFiles.filesList.removeAll(removeList)
                                    // The disk deletion happens after the in-memory list and
                                    // counters are already updated.
                                    withContext(Dispatchers.IO) { FileUtils.deleteFiles(removeList) }
                                }
                                // Only the file deletion runs on the IO dispatcher. The list, the
                                // dialog and the refresh stay on the main scope, where views read them.
                                mainScope.launch {
                                    progressDialog?.dismiss()
                                    showFiles()
                                }
                            }
                        }
                    }
                    .setNegativeButton(getString(android.R.string.cancel)) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    .show()
        }
    }

    /**
     * Only the base class teardown runs here; the adapter field and the collection are left as
     * they are.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Wires a RecyclerView with id filesRecyclerView to a multi-select SelectionTracker, and starts or
 * finishes a contextual ActionMode as the selection count changes. The options menu and the sort
 * dialog do not act on the list themselves. They post MessageMenuEvent on the default EventBus,
 * and the fragment is registered with that bus between onStart and onStop. Subclasses share an IO
 * and a main coroutine scope, both cancelled in onDestroy, and a non-cancelable progress dialog
 * built in onViewCreated. setupSelection and showMultiSelectTutorial need the view to exist.
 */
package com.ralnelin.whatsapp.cleaner.base

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.RecyclerItemDetailsLookup
import com.ralnelin.whatsapp.cleaner.RecyclerItemKeyProvider
import com.ralnelin.whatsapp.cleaner.SelectionObserver
import com.ralnelin.whatsapp.cleaner.model.Event
import com.ralnelin.whatsapp.cleaner.model.MessageMenuEvent
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.selector
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

open class BaseFragment : Fragment() {

    /**
     * Built only in setupSelection; while null, updateSubtitle and the selection observer see no
     * selection.
     */
    var selectionTracker: SelectionTracker<Long>? = null
        private set

    /**
     * toggleActionMode starts a new mode only while this is null; otherwise it just refreshes the
     * subtitle.
     */
    var actionMode: ActionMode? = null
    /**
     * showMultiSelectTutorial shows its guide only while this is true.
     */
    var userVisible = false
        private set

    // Set once every item has been selected through selectItems
    var allSelected = false
    /**
     * Holds the keys handed to the tracker by selectItems; it is cleared and refilled on each
     * call.
     */
    private val allIds = arrayListOf<Long>()

    /**
     * A cancelled Job cannot restart, so after onDestroy neither scope can run new coroutines.
     */
    private val mainJob = Job()
    private val ioJob = Job()
    val ioScope = CoroutineScope(Dispatchers.IO + ioJob)
    val mainScope = CoroutineScope(Dispatchers.Main + mainJob)

    var progressDialog: ProgressDialog? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built per view from the hosting activity and dismissed in onStop.
        progressDialog = ProgressDialog(activity)
        progressDialog?.setTitle(getString(R.string.please_wait))
        progressDialog?.setMessage(getString(R.string.deleting_files))
        progressDialog?.setCancelable(false)
    }

    /**
     * Throws rather than returning null, so calls made before the view exists or after it is
     * destroyed fail at once.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onDestroy() {
        mainJob.cancel()
        ioJob.cancel()
        super.onDestroy()
    }

    fun setEmptyStateVisible(visible: Boolean) {
        // Does nothing when there is no view or the layout lacks empty_state_layout.
        view?.findViewById<View>(R.id.empty_state_layout)?.also {
            it.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    fun setupSelection(selectionListener: SelectionObserver?,
                       callback: ActionMode.Callback) {

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filesRecyclerView)

        // Keys are Long and stored with long storage, and the select-anything predicate allows any
        // number of items.
        selectionTracker = SelectionTracker.Builder<Long>(
            "selection-1",
            recyclerView,
            RecyclerItemKeyProvider(recyclerView),
            RecyclerItemDetailsLookup(recyclerView),
            StorageStrategy.createLongStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()

        // The listener gets the new tracker before any observer is added.
        selectionListener?.onSelectionChanged(selectionTracker)

        selectionTracker?.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onSelectionChanged() {
                // Treats a missing tracker as zero selected.
                val selectedItemSize = selectionTracker?.selection?.size() ?: 0
                toggleActionMode(selectedItemSize, callback)
            }
        })
    }

    fun updateSubtitle(mode: ActionMode?) {
        // A null tracker gives null here, which falls through to the else branch.
        when (selectionTracker?.selection?.size()) {
            0 -> mode?.subtitle = null
            1 -> mode?.subtitle = getString(R.string.one_item_selected)
            else -> mode?.subtitle = getString(R.string.x_items_selected, selectionTracker?.selection?.size())
        }
    }

    /**
     * Example: going from 0 to 1 selected starts the mode; from 1 to 3 only updates its subtitle;
     * back to 0 clears allSelected and finishes the mode.
     */
    fun toggleActionMode(selectedItemSize: Int, callback: ActionMode.Callback) {
        if (selectedItemSize > 0) {
            if (actionMode == null) {
                actionMode = requireActivity().startActionMode(callback)
            } else {
                updateSubtitle(actionMode)
            }
        } else {
            allSelected = false
            actionMode?.finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_main, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_sort_by -> {
                showSortDialog()
                true
            }
            R.id.action_select_all -> {
                // Nothing is selected here; EventBus subscribers handle SELECT_ALL, for example by
                // calling selectItems.
                EventBus.getDefault().post(MessageMenuEvent(Event.SELECT_ALL))
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun showSortDialog() {
        // List order matters: index 0 is size and 1 is date, and the clicked index is stored as
        // the sort preference.
        val sortOrder = listOf(getString(R.string.sort_by_size), getString(R.string.sort_by_date))
        requireActivity().selector(getString(R.string.sort_by_dialog_title), sortOrder, SortOrderClickListener)
    }

    /**
     * As a stateless object, it holds no reference to the fragment.
     */
    private object SortOrderClickListener : (DialogInterface, Int) -> Unit {
        override fun invoke(dialog: DialogInterface, which: Int) {
            // Picking the current order posts nothing, so lists are not re-sorted.
            if (AppPreferences.getSortBy() == which) {
                return
            } else {
                AppPreferences.setSortBy(which)
                EventBus.getDefault().post(MessageMenuEvent(Event.SORT_ITEMS))
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Finishes any action mode when the page stops being visible.
        if (isVisibleToUser.not()) {
            actionMode?.finish()
        }
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }

    override fun onStart() {
        super.onStart()
        // EventBus requires the registered class, here the subclass, to declare @Subscribe
        // methods, or register throws.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        progressDialog?.dismiss()
        super.onStop()
    }

    fun showMultiSelectTutorial() {
        // Posting runs after layout, so getChildAt(0) is the first shown row; an empty list gives
        // a null target.
        requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).post {
            if (AppPreferences.shouldShowLongPressTutorial() && userVisible) {
                // The flag is cleared before the guide shows, so the tutorial appears at most
                // once.
                AppPreferences.setShouldShowLongPressTutorial(false)
                GuideView.Builder(requireContext())
                    .setTitle(getString(R.string.tutorial_muli_select_title))
                    .setContentText(getString(R.string.tutorial_muli_select_message))
                    .setDismissType(DismissType.anywhere)
                    .setTargetView(requireView().findViewById<RecyclerView>(R.id.filesRecyclerView).getChildAt(0))
                    .build()
                    .show()
            }
        }
    }

    /**
     * Selects keys 0 to filesCount-1, which treats each key as an adapter position. For example, 3
     * gives keys 0, 1 and 2. A count of 0 selects nothing but still sets allSelected.
     */
    fun selectItems(
        tracker: SelectionTracker<Long>, filesCount: Int
    ) {
        allIds.clear()
        repeat(filesCount) { i -> allIds.add(i.toLong()) }
        tracker.setItemsSelected(allIds, true)
        allSelected = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Callback that receives the selection tracker, which may be null, when selection changes.
 */
package com.ralnelin.whatsapp.cleaner

import androidx.recyclerview.selection.SelectionTracker

interface SelectionObserver {
    fun onSelectionChanged(tracker: SelectionTracker<Long>?)
}

package com.ralnelin.whatsapp.cleaner

import androidx.a.a.z

/**
 * Callback for changes in selection state, receiving the tracker that holds the Long keys.
 */
interface SelectionObserver {
    fun onSelectionChanged(tracker: z<Long>)
}

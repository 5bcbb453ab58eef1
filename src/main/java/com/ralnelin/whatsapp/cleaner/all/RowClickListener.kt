/*
 * Callbacks from file rows: a tapped position, or a delete request.
 */
package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.model.WhatsAppFilesInfo

interface RowClickListener {
    fun onItemClicked(position: Int)
    fun onDeleteRequested(info: WhatsAppFilesInfo)
}

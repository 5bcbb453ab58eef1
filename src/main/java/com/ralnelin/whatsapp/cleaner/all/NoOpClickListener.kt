/*
 * A dialog button listener that does nothing when pressed.
 */
package com.ralnelin.whatsapp.cleaner.all

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}

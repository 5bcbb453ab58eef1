// Stand-in for Anko (org.jetbrains.anko): the imageResource property and the selector list dialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView

/** Write-only in practice: an ImageView cannot report which resource it shows. */
var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource cannot be read")
    set(value) = setImageResource(value)

/** Shows a list dialog; tapping item i calls onClick(dialog, i) and closes the dialog. */
fun Context.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (DialogInterface, Int) -> Unit
) {
    val builder = AlertDialog.Builder(this)
    if (title != null) {
        builder.setTitle(title)
    }
    builder.setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    builder.show()
}

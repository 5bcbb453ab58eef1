package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.model.WhatsAppFilesInfo

// Orders files by size, largest first.
class SizeComparator<T> : Comparator<T> {
    /**
     * Both arguments are cast to WhatsAppFilesInfo, so any other element type throws
     * ClassCastException despite the generic T.
     */
    override fun compare(o: T, o1: T): Int {
        // Arguments are swapped so larger sizes sort first: sizes 10 and 30 compare as 30 vs 10.
        return compareValues((o1 as WhatsAppFilesInfo).size, (o as WhatsAppFilesInfo).size)
    }
}

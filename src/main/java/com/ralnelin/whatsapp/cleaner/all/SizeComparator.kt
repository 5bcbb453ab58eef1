package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.model.WhatsAppFilesInfo

// Orders files by size, largest first.
class SizeComparator : Comparator<WhatsAppFilesInfo> {
    override fun compare(o: WhatsAppFilesInfo, o1: WhatsAppFilesInfo): Int {
        // Arguments are swapped so larger sizes sort first: sizes 10 and 30 compare as 30 vs 10.
        return compareValues(o1.size, o.size)
    }
}

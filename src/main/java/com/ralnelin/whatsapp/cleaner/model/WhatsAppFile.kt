package com.ralnelin.whatsapp.cleaner.model

/**
 * One scanned file: its name, absolute path, size in bytes and last-modified time.
 */
class WhatsAppFile {
    var name: String = ""
    var path: String = ""
    /**
     * Size is in bytes. Like lastUpdate, it stays 0 until it is set.
     */
    var size: Long = 0L
    var lastUpdate: Long = 0L
}

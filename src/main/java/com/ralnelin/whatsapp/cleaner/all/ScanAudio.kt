/*
 * Suspending top-level entry point that returns WhatsAppFileUtils.loadAudio() unchanged, with its
 * inferred type.
 */
package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils

suspend fun scanAudio() =
    WhatsAppFileUtils.loadAudio()

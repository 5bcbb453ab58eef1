/*
 * Suspending top-level entry point that returns WhatsAppFileUtils.loadVideos() unchanged, with its
 * inferred type.
 */
package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils

suspend fun scanVideos() =
    WhatsAppFileUtils.loadVideos()

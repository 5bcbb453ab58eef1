/*
 * Suspend extension on CoroutineScope returning WhatsAppFileUtils.loadStickers()'s result.
 */
package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.scanStickers() = WhatsAppFileUtils.loadStickers()

/*
 * Suspend extension on CoroutineScope returning the result of
 * WhatsAppFileUtils.loadProfilePictures().
 */
package com.ralnelin.whatsapp.cleaner.all

import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.scanProfilePictures() = WhatsAppFileUtils.loadProfilePictures()

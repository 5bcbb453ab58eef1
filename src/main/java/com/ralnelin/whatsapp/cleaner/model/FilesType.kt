/*
 * Enumerates file categories. Sent variants are separate constants, so DataSource keeps them apart
 * from their base category.
 */
package com.ralnelin.whatsapp.cleaner.model

enum class FilesType {
    IMAGES,
    IMAGES_SENT,
    GIFS,
    GIFS_SENT,
    VIDEOS,
    VIDEOS_SENT,
    CALLS,
    WALLPAPER,
    AUDIO,
    AUDIO_SENT,
    VOICE_NOTES,
    DATABASES,
    PROFILE,
    STICKERS,
    DOCUMENTS,
    DOCUMENTS_SENT
}

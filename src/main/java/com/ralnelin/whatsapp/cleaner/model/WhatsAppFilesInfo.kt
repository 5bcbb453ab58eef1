/*
 * Describes one category of WhatsApp files by its file count, total byte size and FilesType, and
 * derives from that type everything needed to show and locate the category. Each of the four
 * getters is a when over type, so the icon, background color, title and folder path come from
 * matching branches. Sent variants share a branch with their received counterpart, so both get the
 * same icon, color, title and folder.
 */
package com.ralnelin.whatsapp.cleaner.model

import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils

/**
 * size is the only var, so it can change after construction while the count and type stay fixed.
 * As this is a data class, equals, hashCode and copy include size, so two instances with different
 * sizes are unequal.
 */
data class WhatsAppFilesInfo(val numberOfFilesInPathRecursivly: Int,
                             var size: Long,
                             val type: FilesType) {

    /**
     * Every getter is recomputed on each read rather than stored. Because when is used as an
     * expression over the enum with no else branch, a new FilesType constant will not compile
     * until it gets a branch here and in the three getters below.
     */
    val imageResource
        get() = when (type) {
            FilesType.IMAGES,
            FilesType.IMAGES_SENT -> R.drawable.ic_main_image
            FilesType.GIFS,
            FilesType.GIFS_SENT -> R.drawable.ic_main_gif
            FilesType.VIDEOS,
            FilesType.VIDEOS_SENT -> R.drawable.ic_main_video
            FilesType.CALLS -> R.drawable.ic_main_calls
            FilesType.WALLPAPER -> R.drawable.ic_main_wallpaper
            FilesType.AUDIO,
            FilesType.AUDIO_SENT -> R.drawable.ic_main_audio
            FilesType.VOICE_NOTES -> R.drawable.ic_main_voice_notes
            FilesType.DATABASES -> R.drawable.ic_main_database
            FilesType.PROFILE -> R.drawable.ic_main_profile
            FilesType.STICKERS -> R.drawable.ic_main_sticker
            FilesType.DOCUMENTS,
            FilesType.DOCUMENTS_SENT -> R.drawable.ic_main_document
        }

    /**
     * Pairs with imageResource branch for branch, giving the color drawn behind that icon.
     */
    val imageBackgroundColorResource
        get() = when (type) {
            FilesType.IMAGES,
            FilesType.IMAGES_SENT -> R.color.color_background_images
            FilesType.GIFS,
            FilesType.GIFS_SENT -> R.color.color_background_gifs
            FilesType.VIDEOS,
            FilesType.VIDEOS_SENT -> R.color.color_background_videos
            FilesType.CALLS -> R.color.color_background_calls
            FilesType.WALLPAPER -> R.color.color_background_wallpapaer
            FilesType.AUDIO,
            FilesType.AUDIO_SENT -> R.color.color_background_audio
            FilesType.VOICE_NOTES -> R.color.color_background_voicenotes
            FilesType.DATABASES -> R.color.color_background_databases
            FilesType.PROFILE -> R.color.color_background_profile
            FilesType.STICKERS -> R.color.color_background_sticker
            FilesType.DOCUMENTS,
            FilesType.DOCUMENTS_SENT -> R.color.color_background_documents
        }

    /**
     * Returns a string resource id, not text, so the caller must resolve it against resources to
     * get the title.
     */
    val titleResource
        get() = when (type) {
            FilesType.IMAGES,
            FilesType.IMAGES_SENT -> R.string.images
            FilesType.GIFS,
            FilesType.GIFS_SENT -> R.string.gifs
            FilesType.VIDEOS,
            FilesType.VIDEOS_SENT -> R.string.videos_title
            FilesType.CALLS -> R.string.calls
            FilesType.WALLPAPER -> R.string.wallpaper
            FilesType.AUDIO,
            FilesType.AUDIO_SENT -> R.string.audio
            FilesType.VOICE_NOTES -> R.string.voice_notes
            FilesType.DATABASES -> R.string.title_databases
            FilesType.PROFILE -> R.string.profile_pics
            FilesType.STICKERS -> R.string.stickers
            FilesType.DOCUMENTS,
            FilesType.DOCUMENTS_SENT -> R.string.documents
        }

    /**
     * Calls WhatsAppFileUtils on every read, so the path is whatever that helper returns at call
     * time. Sent variants get the folder path of their received type; for example, VIDEOS_SENT
     * returns getVideosPath().
     */
    val filePath: String
        get() = when (type) {
            FilesType.IMAGES,
            FilesType.IMAGES_SENT -> WhatsAppFileUtils.getImagesPath()
            FilesType.GIFS,
            FilesType.GIFS_SENT -> WhatsAppFileUtils.getGifsPath()
            FilesType.VIDEOS,
            FilesType.VIDEOS_SENT -> WhatsAppFileUtils.getVideosPath()
            FilesType.CALLS -> WhatsAppFileUtils.getCallsPath()
            FilesType.WALLPAPER -> WhatsAppFileUtils.getWallpaperPath()
            FilesType.AUDIO,
            FilesType.AUDIO_SENT -> WhatsAppFileUtils.getAudioPath()
            FilesType.VOICE_NOTES -> WhatsAppFileUtils.getVoiceNotesPath()
            FilesType.DATABASES -> WhatsAppFileUtils.getDatabasesPath()
            FilesType.PROFILE -> WhatsAppFileUtils.getProfilePicturesPath()
            FilesType.STICKERS -> WhatsAppFileUtils.getStickersPath()
            FilesType.DOCUMENTS,
            FilesType.DOCUMENTS_SENT -> WhatsAppFileUtils.getDocumentsPath()
        }
}

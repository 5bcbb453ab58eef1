/*
 * Holds a list of WhatsAppFile entries of one FilesType, with a file count and a size, and derives
 * from that type the icon, background colour, title string and directory path used to show the
 * group. Each derived value is a getter that runs a when over type on every read, so nothing
 * derived is stored. Because type is a val, these results stay fixed for the object's life, while
 * the count and size can be updated.
 */
package com.ralnelin.whatsapp.cleaner.model

import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils

/**
 * Being a data class, equals, hashCode, toString and copy use only the four constructor
 * properties; the four getters below are left out of them.
 */
data class WhatsAppFiles(
    val filesList: ArrayList<WhatsAppFile>,
    var numberOfFilesInPathRecursivly: Int,
    var size: Long,
    val type: FilesType
) {
    /**
     * These when expressions have no else branch, so each must cover every FilesType; adding a new
     * enum value will not compile until all four getters map it.
     */
    val imageResource: Int
        get() {
            return when (type) {
                // Each _SENT value shares its partner's branch, so IMAGES and IMAGES_SENT get the
                // same drawable and can be told apart only through type.
                FilesType.IMAGES, FilesType.IMAGES_SENT -> R.drawable.ic_main_image
                FilesType.GIFS, FilesType.GIFS_SENT -> R.drawable.ic_main_gif
                FilesType.VIDEOS, FilesType.VIDEOS_SENT -> R.drawable.ic_main_video
                FilesType.CALLS -> R.drawable.ic_main_calls
                FilesType.WALLPAPER -> R.drawable.ic_main_wallpaper
                FilesType.AUDIO, FilesType.AUDIO_SENT -> R.drawable.ic_main_audio
                FilesType.VOICE_NOTES -> R.drawable.ic_main_voice_notes
                FilesType.DATABASES -> R.drawable.ic_main_database
                FilesType.PROFILE -> R.drawable.ic_main_profile
                FilesType.STICKERS -> R.drawable.ic_main_sticker
                FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT -> R.drawable.ic_main_document
            }
        }

    /**
     * Follows the same grouping as imageResource, giving each type's icon a matching colour
     * resource.
     */
    val imageBackgroundColorResource: Int
        get() {
            return when (type) {
                FilesType.IMAGES, FilesType.IMAGES_SENT -> R.color.color_background_images
                FilesType.GIFS, FilesType.GIFS_SENT -> R.color.color_background_gifs
                FilesType.VIDEOS, FilesType.VIDEOS_SENT -> R.color.color_background_videos
                FilesType.CALLS -> R.color.color_background_calls
                FilesType.WALLPAPER -> R.color.color_background_wallpapaer
                FilesType.AUDIO, FilesType.AUDIO_SENT -> R.color.color_background_audio
                FilesType.VOICE_NOTES -> R.color.color_background_voicenotes
                FilesType.DATABASES -> R.color.color_background_databases
                FilesType.PROFILE -> R.color.color_background_profile
                FilesType.STICKERS -> R.color.color_background_sticker
                FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT -> R.color.color_background_documents
            }
        }

    /**
     * Resource IDs are returned rather than text, so the caller must resolve the string through a
     * Context.
     */
    val titleResource: Int
        get() {
            return when (type) {
                FilesType.IMAGES, FilesType.IMAGES_SENT -> R.string.images
                FilesType.GIFS, FilesType.GIFS_SENT -> R.string.gifs
                FilesType.VIDEOS, FilesType.VIDEOS_SENT -> R.string.videos_title
                FilesType.CALLS -> R.string.calls
                FilesType.WALLPAPER -> R.string.wallpaper
                FilesType.AUDIO, FilesType.AUDIO_SENT -> R.string.audio
                FilesType.VOICE_NOTES -> R.string.voice_notes
                FilesType.DATABASES -> R.string.title_databases
                FilesType.PROFILE -> R.string.profile_pics
                FilesType.STICKERS -> R.string.stickers
                FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT -> R.string.documents
            }
        }

    /**
     * WhatsAppFileUtils is called again on every read; a _SENT type returns the same path as its
     * non-sent partner.
     */
    val filePath: String
        get() {
            return when (type) {
                FilesType.IMAGES, FilesType.IMAGES_SENT -> WhatsAppFileUtils.getImagesPath()
                FilesType.GIFS, FilesType.GIFS_SENT -> WhatsAppFileUtils.getGifsPath()
                FilesType.VIDEOS, FilesType.VIDEOS_SENT -> WhatsAppFileUtils.getVideosPath()
                FilesType.CALLS -> WhatsAppFileUtils.getCallsPath()
                FilesType.WALLPAPER -> WhatsAppFileUtils.getWallpaperPath()
                FilesType.AUDIO, FilesType.AUDIO_SENT -> WhatsAppFileUtils.getAudioPath()
                FilesType.VOICE_NOTES -> WhatsAppFileUtils.getVoiceNotesPath()
                FilesType.DATABASES -> WhatsAppFileUtils.getDatabasesPath()
                FilesType.PROFILE -> WhatsAppFileUtils.getProfilePicturesPath()
                FilesType.STICKERS -> WhatsAppFileUtils.getStickersPath()
                FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT -> WhatsAppFileUtils.getDocumentsPath()
            }
        }
}

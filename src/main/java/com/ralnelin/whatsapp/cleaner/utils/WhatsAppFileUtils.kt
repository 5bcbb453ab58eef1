/*
 * Finds the WhatsApp media folders on external storage, lists the files in them through extension
 * filters, wraps the results as WhatsAppFiles, and builds the intents that open a category for
 * browsing. Each load function picks a folder, an extension list and a FilesType, then calls
 * either scanFiles or scanFilesRecursively. scanFiles reads one level, keeps only files and sorts
 * them by the saved preference. scanFilesRecursively descends into subfolders through
 * listFilesRecursively and leaves the result unsorted. createBrowseIntent pairs the received and
 * sent folders for two-tab screens and uses a single folder otherwise, while getAllFilesInfo
 * merges the results held in DataSource into one total per category.
 */
package com.ralnelin.whatsapp.cleaner.utils

import android.content.Context
import android.content.Intent
import android.os.Environment
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.all.DoubleTabActivity
import com.ralnelin.whatsapp.cleaner.all.SingleTabActivity
import com.ralnelin.whatsapp.cleaner.model.DataSource
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFile
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFiles
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFilesInfo
import java.io.File
import java.io.FileFilter

object WhatsAppFileUtils {

    private val TAG = WhatsAppFileUtils::class.java.simpleName

    /**
     * Rejects directories and any file whose text after the last dot contains "nomedia", and
     * accepts every other file. listFiles uses it when no extension list is given. If the path has
     * no dot, lastIndexOf gives -1 and substring(0) tests the whole path, so a file named
     * "nomedia" is rejected too.
     */
    object NonMediaFileFilter : FileFilter {
        override fun accept(pathname: File?): Boolean {
            var isAllowable = true
            val path = pathname!!.path
            val i = path.lastIndexOf(".")
            val extension = path.substring(i + 1)
            if (extension.contains("nomedia") || pathname.isDirectory) {
                isAllowable = false
            }
            return isAllowable
        }
    }

    /**
     * Unlike NonMediaFileFilter, this keeps directories, so listFilesRecursively can still descend
     * into them. It drops only plain files whose extension contains "nomedia". Example:
     * "Images/.nomedia" is rejected, while the folder "Images/Sent" is accepted.
     */
    object NoMediaFileFilter : FileFilter {
        override fun accept(pathname: File?): Boolean {
            var isAllowable = true
            val path = pathname!!.path
            val i = path.lastIndexOf(".")
            val extension = path.substring(i + 1)
            if (extension.contains("nomedia") && !pathname.isDirectory) {
                isAllowable = false
            }
            return isAllowable
        }
    }

    /**
     * Keeps every directory, so the recursive scan can walk into subfolders, and keeps a file only
     * when its extension exactly equals a list entry. The match is case-sensitive: with the list
     * ["jpg"], "IMG.JPG" gives "JPG" and is rejected.
     */
    class IncludeExtensionFilter(private val extensions: List<String>) : FileFilter {
        override fun accept(pathname: File?): Boolean {
            var isAllowable = true

            val path = pathname!!.path
            val i = path.lastIndexOf(".")
            val extension = path.substring(i + 1)
            if (!extensions.contains(extension) && !pathname.isDirectory) {
                isAllowable = false
            }

            return isAllowable
        }
    }

    // Accepts only files (no directories) whose extension is in the list
    class IncludeExtensionFilesOnlyFilter(private val extensions: List<String>) : FileFilter {
        /**
         * Because directories are rejected here, a flat scan of imagesPath does not pick up the
         * files inside its Sent subfolder, which are loaded on their own through imagesSentPath.
         */
        override fun accept(pathname: File?): Boolean {
            var isAllowable = true

            val path = pathname!!.path
            val i = path.lastIndexOf(".")
            val extension = path.substring(i + 1)
            if (!extensions.contains(extension) || pathname.isDirectory) {
                isAllowable = false
            }

            return isAllowable
        }
    }

    /**
     * Entries are matched against the exact text after the last dot, so they must stay lowercase
     * with no leading dot. Some extensions appear in more than one list ("3gp" for video and
     * audio, "mp4" for video and animation), so the same extension can be counted in each folder
     * that uses it.
     */
    private var webpExtensions = arrayListOf("webp")
    private var imageExtensions = arrayListOf("jpeg", "jpg", "png", "bmp")
    private var videoExtensions = arrayListOf("3gp", "mp4", "mkv")
    private var audioExtensions = arrayListOf("aac", "m4a", "amr", "mp3", "opus", "3gp")
    private var animationExtensions = arrayListOf("mp4", "gif")
    private var imageAndGifExtensions = arrayListOf("jpeg", "jpg", "png", "bmp", "gif")
    private var voiceNoteExtensions = arrayListOf("aac", "m4a", "amr", "mp3", "opus", "3gp")
    private var databaseExtensions = arrayListOf("crypt12")
    private var profileExtensions = arrayListOf("jpeg", "jpg", "png", "bmp", "gif")

    /**
     * Each path is built once, when the object is first used, from the external storage root. Some
     * of the Sent paths end with a slash and some do not. java.io.File drops a trailing separator,
     * so both forms list the same folder.
     */
    private var mediaRootPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/"
    private var stickersPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Stickers/"
    private var imagesPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/"
    private var imagesSentPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent"
    private var gifsPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs/"
    private var gifsSentPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent"
    private var videosPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/"
    private var videosSentPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/Sent/"
    private var audioPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/"
    private var audioSentPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/Sent/"
    private var wallpaperPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/Wallpaper/"
    private var voiceNotesPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Voice Notes/"
    private var callsPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Calls/"
    private var databasesPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Databases/"
    private var documentsPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/"
    private var documentsSentPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/Sent"
    private var profilePicturesPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Profile Pictures/"


    fun getMediaRootPath(): String {
        return mediaRootPath
    }

    fun getStickersPath(): String {
        return stickersPath
    }

    fun getImagesPath(): String {
        return imagesPath
    }

    fun getGifsPath(): String {
        return gifsPath
    }

    fun getVideosPath(): String {
        return videosPath
    }

    fun getAudioPath(): String {
        return audioPath
    }

    fun getWallpaperPath(): String {
        return wallpaperPath
    }

    fun getVoiceNotesPath(): String {
        return voiceNotesPath
    }

    fun getCallsPath(): String {
        return callsPath
    }

    fun getDatabasesPath(): String {
        return databasesPath
    }

    fun getDocumentsPath(): String {
        return documentsPath
    }

    fun getProfilePicturesPath(): String {
        return profilePicturesPath
    }

    /**
     * Kotlin initialises object properties in declaration order, so this list has to stay below
     * the path fields it copies. Otherwise it would hold nulls. The order is the order callers
     * receive.
     */
    private val allPaths = arrayListOf(mediaRootPath, stickersPath, imagesPath,
        imagesSentPath, gifsPath, gifsSentPath, videosPath, videosSentPath, audioPath,
        audioSentPath, wallpaperPath, voiceNotesPath, callsPath, databasesPath,
        documentsPath, documentsSentPath, profilePicturesPath)

    /**
     * Returns the shared list itself, not a copy, so a caller that changes it changes what every
     * later caller sees.
     */
    fun getAllPaths(): ArrayList<String> {
        return allPaths
    }

    /**
     * Flat scan: copies name, absolute path, size and modification time of each accepted file into
     * a WhatsAppFile and adds the lengths into totalSize. When listFiles returns null, for example
     * because the folder is missing, forEach is skipped and the result is empty with a size of 0.
     * Example: files of 10, 30 and 20 bytes give totalSize 60 and, when sorting by size, the order
     * 30, 20, 10.
     */
    fun scanFiles(path: String?, filter: List<String>?, fileType: FilesType): WhatsAppFiles {
        var totalSize: Long = 0
        val fileList = arrayListOf<WhatsAppFile>()
        listFiles(path, filter)?.forEach {
            val whatsAppFile = WhatsAppFile()
            whatsAppFile.lastUpdate = it.lastModified()
            whatsAppFile.name = it.name
            whatsAppFile.path = it.absolutePath
            whatsAppFile.size = it.length()
            totalSize += it.length()
            fileList.add(whatsAppFile)
        }

        // The sort key comes from the stored preference on every scan, so a changed setting takes
        // effect on the next load. Lists of zero or one item skip sorting.
        val sortType = AppPreferences.getSortBy()
        if (fileList.size > 1) {
            fileList.sortWith(FileComparator(sortType))
        }

        return WhatsAppFiles(fileList, fileList.size, totalSize, fileType)
    }

    /**
     * Same conversion as scanFiles, but the list includes files from every subfolder and keeps the
     * order in which the directory walk returns them, because no comparator is applied.
     */
    fun scanFilesRecursively(path: String?, filter: List<String>?, fileType: FilesType): WhatsAppFiles {
        var totalSize: Long = 0
        val fileList = arrayListOf<WhatsAppFile>()
        listFilesRecursively(path, filter).forEach {
            val whatsAppFile = WhatsAppFile()
            whatsAppFile.name = it.name
            whatsAppFile.lastUpdate = it.lastModified()
            whatsAppFile.path = it.absolutePath
            whatsAppFile.size = it.length()
            totalSize += it.length()
            fileList.add(whatsAppFile)
        }

        return WhatsAppFiles(fileList, fileList.size, totalSize, fileType)
    }

    // Orders files descending by size (0) or last update (1)
    class FileComparator(private val sortType: Int) : Comparator<WhatsAppFile> {
        /**
         * Compares o2's key against o1's, which reverses the natural order, so the largest or
         * newest item comes first. Example with sort type 0 and sizes 5 (o1) and 9 (o2):
         * 9.compareTo(5) is positive, so o2 is placed before o1. Any sort type other than 0 or 1
         * falls back to size.
         */
        override fun compare(o1: WhatsAppFile, o2: WhatsAppFile): Int {
            val v2 = o2.let {
                when (sortType) {
                    0 -> it.size
                    1 -> it.lastUpdate
                    else -> it.size
                }
            }
            val v1 = o1.let {
                when (sortType) {
                    0 -> it.size
                    1 -> it.lastUpdate
                    else -> it.size
                }
            }
            return v2.compareTo(v1)
        }
    }

    /**
     * With no extension list, NonMediaFileFilter returns every non-directory, non-nomedia file.
     * With a list, only files whose extension matches an entry are returned. The array is null
     * when File.listFiles cannot list the path, and callers must handle that case.
     */
    fun listFiles(path: String?, filter: List<String>?): Array<File>? {
        val fileArray = File(path).listFiles(if (filter == null) {
            NonMediaFileFilter
        } else {
            IncludeExtensionFilesOnlyFilter(filter)
        })

        return fileArray
    }

    /**
     * Depth-first walk. The filter lets directories through so each one can be recursed into, and
     * every accepted plain file is collected. An exception at any level ends the listing at that
     * level only. The files gathered before it are still returned, so a failing subfolder gives
     * partial results rather than an error.
     */
    fun listFilesRecursively(path: String?, filter: List<String>?): List<File> {
        val fileList: ArrayList<File> = arrayListOf()
        try {
            File(path).listFiles(if (filter == null) {
                NoMediaFileFilter
            } else {
                IncludeExtensionFilter(filter)
            })?.forEach {
                if (it.isDirectory) {
                    // The same filter list is passed down, so every level applies the same
                    // extension rule.
                    fileList.addAll(listFilesRecursively(it.path, filter))
                } else {
                    fileList.add(it)
                }
            }
        } catch (ignore: Exception) {
            //Ignore
        }

        return fileList
    }

    /**
     * A received type and its sent counterpart build the same intent, with the received type and
     * path first and the sent pair second. Opening either one therefore shows the same two-tab
     * screen. Categories without a sent folder go to the single-tab screen.
     */
    fun createBrowseIntent(fileType: FilesType, context: Context): Intent? {
        when (fileType) {
            FilesType.AUDIO -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.AUDIO,
                    FilesType.AUDIO_SENT,
                    audioPath,
                    audioSentPath,
                    audioExtensions)
            }
            FilesType.AUDIO_SENT -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.AUDIO,
                    FilesType.AUDIO_SENT,
                    audioPath,
                    audioSentPath,
                    audioExtensions)
            }
            FilesType.CALLS -> {
                throw NotImplementedError()
            }
            FilesType.VIDEOS -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.VIDEOS,
                    FilesType.VIDEOS_SENT,
                    videosPath,
                    videosSentPath,
                    videoExtensions)
            }
            FilesType.VIDEOS_SENT -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.VIDEOS,
                    FilesType.VIDEOS_SENT,
                    videosPath,
                    videosSentPath,
                    videoExtensions)
            }
            FilesType.DATABASES -> {
                return createSingleTabIntent(context,
                    SingleTabActivity::class.java,
                    FilesType.DATABASES,
                    databasesPath,
                    databaseExtensions)
            }
            // Documents pass a null extension list, so the "filter" extra carries null rather than
            // a list of extensions.
            FilesType.DOCUMENTS -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.DOCUMENTS,
                    FilesType.DOCUMENTS_SENT,
                    documentsPath,
                    documentsSentPath,
                    null)
            }
            FilesType.DOCUMENTS_SENT -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.DOCUMENTS,
                    FilesType.DOCUMENTS_SENT,
                    documentsPath,
                    documentsSentPath,
                    null)
            }
            FilesType.GIFS -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.GIFS,
                    FilesType.GIFS_SENT,
                    gifsPath,
                    gifsSentPath,
                    animationExtensions)
            }
            FilesType.GIFS_SENT -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.GIFS,
                    FilesType.GIFS_SENT,
                    gifsPath,
                    gifsSentPath,
                    animationExtensions)
            }
            FilesType.IMAGES -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.IMAGES,
                    FilesType.IMAGES_SENT,
                    imagesPath,
                    imagesSentPath,
                    imageExtensions)
            }
            FilesType.IMAGES_SENT -> {
                return createDoubleTabIntent(context,
                    DoubleTabActivity::class.java,
                    FilesType.IMAGES,
                    FilesType.IMAGES_SENT,
                    imagesPath,
                    imagesSentPath,
                    imageExtensions)
            }
            FilesType.PROFILE -> {
                return createSingleTabIntent(context,
                    SingleTabActivity::class.java,
                    FilesType.PROFILE,
                    profilePicturesPath,
                    profileExtensions)
            }
            FilesType.STICKERS -> {
                return createSingleTabIntent(context,
                    SingleTabActivity::class.java,
                    FilesType.STICKERS,
                    stickersPath,
                    webpExtensions)
            }
            FilesType.VOICE_NOTES -> {
                return createSingleTabIntent(context,
                    SingleTabActivity::class.java,
                    FilesType.VOICE_NOTES,
                    voiceNotesPath,
                    voiceNoteExtensions)
            }
            FilesType.WALLPAPER -> {
                return createSingleTabIntent(context,
                    SingleTabActivity::class.java,
                    FilesType.WALLPAPER,
                    wallpaperPath,
                    imageAndGifExtensions)
            }
        }
    }

    /**
     * Puts the type, the extension list and the folder under the keys "type", "filter" and "path".
     * These keys are the contract with the screen that reads them, so renaming one here needs the
     * same change there.
     */
    private fun createSingleTabIntent(context: Context, activity: Class<SingleTabActivity>, filesType: FilesType, path: String, extensions: ArrayList<String>?): Intent {
        val intent = Intent(context, activity)
        intent.putExtra("type", filesType)
        intent.putStringArrayListExtra("filter", extensions)
        intent.putExtra("path", path)
        return intent
    }

    /**
     * Adds "type_sent" and "path_sent" on top of the single-tab keys, so the second tab has its
     * own FilesType and folder. The shared "filter" applies to both tabs.
     */
    private fun createDoubleTabIntent(context: Context, activity: Class<DoubleTabActivity>, filesType: FilesType, filesTypeSent: FilesType, path: String, pathSent: String, extensions: ArrayList<String>?): Intent {
        val intent = Intent(context, activity)
        intent.putExtra("type", filesType)
        intent.putExtra("type_sent", filesTypeSent)
        intent.putStringArrayListExtra("filter", extensions)
        intent.putExtra("path", path)
        intent.putExtra("path_sent", pathSent)
        return intent
    }

    /**
     * Received and sent variants share one title, matching createBrowseIntent, where both variants
     * open the same combined screen.
     */
    fun getTitleResId(fileType: FilesType): Int {
        return when (fileType) {
            FilesType.AUDIO -> {
                R.string.audio
            }
            FilesType.AUDIO_SENT -> {
                R.string.audio
            }
            FilesType.CALLS -> {
                R.string.calls
            }
            FilesType.VIDEOS -> {
                R.string.videos_title
            }
            FilesType.VIDEOS_SENT -> {
                R.string.videos_title
            }
            FilesType.DATABASES -> {
                R.string.title_databases
            }
            FilesType.DOCUMENTS -> {
                R.string.documents
            }
            FilesType.DOCUMENTS_SENT -> {
                R.string.documents
            }
            FilesType.GIFS -> {
                R.string.gifs
            }
            FilesType.GIFS_SENT -> {
                R.string.gifs
            }
            FilesType.IMAGES -> {
                R.string.images
            }
            FilesType.IMAGES_SENT -> {
                R.string.images
            }
            FilesType.PROFILE -> {
                R.string.profile_pics
            }
            FilesType.STICKERS -> {
                R.string.stickers
            }
            FilesType.VOICE_NOTES -> {
                R.string.voice_notes
            }
            FilesType.WALLPAPER -> {
                R.string.wallpaper
            }
        }
    }

    /**
     * Databases, voice notes, wallpaper, profile pictures and stickers go through the recursive
     * scan, so files in their subfolders are included but not sorted. Every other category below
     * uses the flat, sorted scan.
     */
    fun loadDatabases(): WhatsAppFiles {
        return scanFilesRecursively(databasesPath, databaseExtensions, FilesType.DATABASES)
    }
    fun loadImages(): WhatsAppFiles {
        return scanFiles(imagesPath, imageExtensions, FilesType.IMAGES)
    }
    fun loadImagesSent(): WhatsAppFiles {
        return scanFiles(imagesSentPath, imageExtensions, FilesType.IMAGES_SENT)
    }
    fun loadVideos(): WhatsAppFiles {
        return scanFiles(videosPath, videoExtensions, FilesType.VIDEOS)
    }
    fun loadVideosSent(): WhatsAppFiles {
        return scanFiles(videosSentPath, videoExtensions, FilesType.VIDEOS_SENT)
    }
    /**
     * The null list makes scanFiles use NonMediaFileFilter, so every non-nomedia file in the
     * folder is accepted whatever its extension.
     */
    fun loadDocuments(): WhatsAppFiles {
        return scanFiles(documentsPath, null, FilesType.DOCUMENTS)
    }
    fun loadGifs(): WhatsAppFiles {
        return scanFiles(gifsPath, animationExtensions, FilesType.GIFS)
    }
    fun loadDocumentsSent(): WhatsAppFiles {
        return scanFiles(documentsSentPath, null, FilesType.DOCUMENTS_SENT)
    }
    fun loadGifsSent(): WhatsAppFiles {
        return scanFiles(gifsSentPath, animationExtensions, FilesType.GIFS_SENT)
    }
    fun loadAudio(): WhatsAppFiles {
        return scanFiles(audioPath, audioExtensions, FilesType.AUDIO)
    }
    fun loadAudioSent(): WhatsAppFiles {
        return scanFiles(audioSentPath, audioExtensions, FilesType.AUDIO_SENT)
    }
    fun loadVoiceNotes(): WhatsAppFiles {
        return scanFilesRecursively(voiceNotesPath, voiceNoteExtensions, FilesType.VOICE_NOTES)
    }
    fun loadWallpaper(): WhatsAppFiles {
        return scanFilesRecursively(wallpaperPath, imageAndGifExtensions, FilesType.WALLPAPER)
    }
    fun loadProfilePictures(): WhatsAppFiles {
        return scanFilesRecursively(profilePicturesPath, profileExtensions, FilesType.PROFILE)
    }
    fun loadStickers(): WhatsAppFiles {
        return scanFilesRecursively(stickersPath, webpExtensions, FilesType.STICKERS)
    }

    /**
     * Returns ten entries in a fixed order: databases, audio, images, videos, documents, GIFs,
     * voice notes, wallpaper, stickers and profile pictures. Where a sent folder exists, its count
     * and size are added to the received folder's, and the entry takes the received folder's type.
     * Example: 4 received and 2 sent images of 300 and 100 bytes give one entry of 6 files and 400
     * bytes. The values are read from DataSource as they stand when this is called.
     */
    fun getAllFilesInfo(): ArrayList<WhatsAppFilesInfo> {
        return arrayListOf(WhatsAppFilesInfo(DataSource.whatsAppFilesDatabases.numberOfFilesInPathRecursivly,
            DataSource.whatsAppFilesDatabases.size, DataSource.whatsAppFilesDatabases.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesAudio.numberOfFilesInPathRecursivly+ DataSource.whatsAppFilesAudioSent.numberOfFilesInPathRecursivly,
            DataSource.whatsAppFilesAudio.size+ DataSource.whatsAppFilesAudioSent.size, DataSource.whatsAppFilesAudio.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesImages.numberOfFilesInPathRecursivly+ DataSource.whatsAppFilesImagesSent.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesImages.size+ DataSource.whatsAppFilesImagesSent.size, DataSource.whatsAppFilesImages.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesVideos.numberOfFilesInPathRecursivly+ DataSource.whatsAppFilesVideosSent.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesVideos.size+ DataSource.whatsAppFilesVideosSent.size, DataSource.whatsAppFilesVideos.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesDocuments.numberOfFilesInPathRecursivly+ DataSource.whatsAppFilesDocumentsSent.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesDocuments.size+ DataSource.whatsAppFilesDocumentsSent.size, DataSource.whatsAppFilesDocuments.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesGIFs.numberOfFilesInPathRecursivly+ DataSource.whatsAppFilesGIFsSent.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesGIFs.size+ DataSource.whatsAppFilesGIFsSent.size, DataSource.whatsAppFilesGIFs.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesVoiceNotes.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesVoiceNotes.size, DataSource.whatsAppFilesVoiceNotes.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesWallpaper.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesWallpaper.size, DataSource.whatsAppFilesWallpaper.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesStickers.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesStickers.size, DataSource.whatsAppFilesStickers.type),
            WhatsAppFilesInfo(DataSource.whatsAppFilesProfilePictures.numberOfFilesInPathRecursivly,
                DataSource.whatsAppFilesProfilePictures.size, DataSource.whatsAppFilesProfilePictures.type))
    }
}

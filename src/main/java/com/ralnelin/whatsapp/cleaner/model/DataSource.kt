/*
 * A process-wide singleton that holds one shared, mutable WhatsAppFiles holder for each file
 * category, so every caller looking up a type gets the same instance. Each holder starts with its
 * own empty ArrayList, 0 and 0L, and is tagged with its matching FilesType.
 * getDataSourceForFileType is the lookup from a FilesType to its holder. All properties are var,
 * so replacing one changes what later lookups return.
 */
package com.ralnelin.whatsapp.cleaner.model

object DataSource {
    /**
     * Built eagerly on first access to the object. Each holder gets a separate ArrayList, so
     * filling one category's list never changes another's.
     */
    var whatsAppFilesStickers: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.STICKERS);
    var whatsAppFilesWallpaper: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.WALLPAPER);

    var whatsAppFilesVoiceNotes: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.VOICE_NOTES);
    var whatsAppFilesAudioSent: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.AUDIO_SENT);
    var whatsAppFilesAudio: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.AUDIO);

    var whatsAppFilesGIFsSent: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.GIFS_SENT);
    var whatsAppFilesGIFs: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.GIFS);

    var whatsAppFilesDocumentsSent: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.DOCUMENTS_SENT);
    var whatsAppFilesDocuments: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.DOCUMENTS);

    var whatsAppFilesVideosSent: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.VIDEOS_SENT);
    var whatsAppFilesVideos: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.VIDEOS);

    var whatsAppFilesImagesSent: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.IMAGES_SENT);
    var whatsAppFilesImages: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.IMAGES);

    var whatsAppFilesDatabases: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.DATABASES);

    var whatsAppFilesProfilePictures: WhatsAppFiles = WhatsAppFiles(ArrayList<WhatsAppFile>(), 0, 0L, FilesType.PROFILE);

    /**
     * The property is read at call time, so after whatsAppFilesImages is reassigned, IMAGES
     * returns the new holder. Sent and non-sent variants map to separate holders, e.g. IMAGES_SENT
     * never returns whatsAppFilesImages. The when has no else branch, so a new FilesType constant
     * will not compile until a branch is added here.
     */
    fun getDataSourceForFileType(type: FilesType) : WhatsAppFiles {
        return when(type) {
            FilesType.IMAGES -> whatsAppFilesImages;
            FilesType.IMAGES_SENT -> whatsAppFilesImagesSent;
            FilesType.GIFS -> whatsAppFilesGIFs;
            FilesType.GIFS_SENT -> whatsAppFilesGIFsSent;
            FilesType.VIDEOS -> whatsAppFilesVideos;
            FilesType.VIDEOS_SENT -> whatsAppFilesVideosSent;
            FilesType.CALLS -> TODO()
            FilesType.WALLPAPER -> whatsAppFilesWallpaper;
            FilesType.AUDIO -> whatsAppFilesAudio;
            FilesType.AUDIO_SENT -> whatsAppFilesAudioSent;
            FilesType.VOICE_NOTES -> whatsAppFilesVoiceNotes;
            FilesType.DATABASES -> whatsAppFilesDatabases;
            FilesType.PROFILE -> whatsAppFilesProfilePictures;
            FilesType.STICKERS -> whatsAppFilesStickers;
            FilesType.DOCUMENTS -> whatsAppFilesDocuments;
            FilesType.DOCUMENTS_SENT -> whatsAppFilesDocumentsSent;
        }
    }
}

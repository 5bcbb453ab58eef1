package com.ralnelin.whatsapp.cleaner

/**
 * View ids looked up by code outside the synthetic layout imports.
 */
object ViewIds {
    object Ids {
        val toolbar = R.id.toolbar
        val filesRecyclerView = R.id.filesRecyclerView
        val filesViewPager = R.id.filesViewPager
        val totalImageFileSize = R.id.totalImageFileSize
        val totalImageFiles = R.id.totalImageFiles
        val loadingAnimationView = R.id.loadingAnimationView
        val mainRowDeleteButton = R.id.mainRowDeleteButton
        val mainRowImageType = R.id.mainRowImageType
        val mainRowImageTypeBackground = R.id.mainRowImageTypeBackground
        val mainRowTitleType = R.id.mainRowTitleType
        val mainRowSizeAndCount = R.id.mainRowSizeAndCount
    }
}

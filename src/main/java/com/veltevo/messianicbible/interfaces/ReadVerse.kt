package com.veltevo.messianicbible.interfaces

/**
 * Implemented by the screens that host a verse list; called with the verse that was picked.
 */
interface ReadVerse {
    fun onReadVerse(bookTitle: String, bookNum: Int, chapterNum: Int, verseNo: Int)
}

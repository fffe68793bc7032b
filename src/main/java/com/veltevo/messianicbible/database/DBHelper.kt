package com.veltevo.messianicbible.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.veltevo.messianicbible.model.MarkAsReadModel
import com.veltevo.messianicbible.model.Verse

/**
 * The Bible text, the reading history and the chapters marked as read. Book and chapter numbers
 * count from 0, verse numbers from 1.
 */
class DBHelper(private val context: Context) : SQLiteOpenHelper(context, "bible.db", null, 1) {

    /**
     * Loads the text that ships in assets/bible.tsv (book, book name, chapter, verse, text).
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE verses (book INTEGER, book_name TEXT, chapter INTEGER, verse INTEGER, content TEXT)")
        context.assets.open("bible.tsv").bufferedReader().forEachLine {
            db.execSQL("INSERT INTO verses VALUES (?, ?, ?, ?, ?)", it.split('\t').toTypedArray())
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Opens the database, loading the Bible text the first time.
     */
    fun openDatabase() {
        writableDatabase
    }

    fun createTable() {
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS history (book INTEGER, chapter INTEGER, verse INTEGER)")
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS mark_as_read (book INTEGER, chapter INTEGER)")
    }

    fun getChapterCount(bookNumber: Int): Int =
        writableDatabase.rawQuery("SELECT COUNT(DISTINCT chapter) FROM verses WHERE book = ?", arrayOf(bookNumber.toString())).use {
            it.moveToFirst()
            it.getInt(0)
        }

    fun getChapter(bookNumber: Int, chapterNumber: Int): List<Verse> =
        query("SELECT * FROM verses WHERE book = ? AND chapter = ? ORDER BY verse", bookNumber, chapterNumber)

    /**
     * The verses that hold every one of the words, in Bible order.
     */
    fun search(words: String): List<Verse> {
        val list = words.trim().split(Regex("\\s+"))
        return query("SELECT * FROM verses WHERE " + list.joinToString(" AND ") { "content LIKE ?" } +
                " ORDER BY book, chapter, verse", *list.map { "%$it%" }.toTypedArray())
    }

    /**
     * The verse at this place in Bible order, counting round after the last one.
     */
    fun getVerse(index: Long): Verse =
        query("SELECT * FROM verses ORDER BY book, chapter, verse LIMIT 1 OFFSET CAST(? AS INTEGER) % (SELECT COUNT(*) FROM verses)", index)[0]

    fun isMarkedAsRead(markAsReadModel: MarkAsReadModel): Boolean =
        writableDatabase.rawQuery("SELECT 1 FROM mark_as_read WHERE book = ? AND chapter = ?",
            arrayOf(markAsReadModel.bookNum.toString(), markAsReadModel.chapterNum.toString())).use { it.count > 0 }

    fun deleteHistory() {
        writableDatabase.execSQL("DELETE FROM history")
    }

    fun insertHistory(verse: Verse) {
        writableDatabase.execSQL("INSERT INTO history VALUES (?, ?, ?)", arrayOf(verse.bookNum, verse.chapterNum, verse.verseNum))
    }

    /**
     * The chapter last stored by the reading history, with the verse it was opened at; null before
     * any reading.
     */
    fun getHistory(): Verse? = query("SELECT verses.book, book_name, verses.chapter, history.verse, content FROM history " +
            "JOIN verses ON verses.book = history.book AND verses.chapter = history.chapter LIMIT 1").firstOrNull()

    private fun query(sql: String, vararg args: Any): List<Verse> =
        writableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use {
            val verses = ArrayList<Verse>()
            while (it.moveToNext()) {
                verses.add(Verse().apply {
                    bookNum = it.getInt(0)
                    bookName = it.getString(1)
                    chapterNum = it.getInt(2)
                    verseNum = it.getInt(3)
                    content = it.getString(4)
                })
            }
            verses
        }
}

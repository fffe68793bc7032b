/*
 * The start screen has three buttons. Reading resumes at a chapter looked up in the database.
 * Search and the verse of the day each open their own screen with no extras.
 */
package com.veltevo.messianicbible.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.database.DBHelper
import com.veltevo.messianicbible.utils.Utility

/**
 * Leads to reading, search and the verse of the day.
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        Utility.setStatusBarColor(this)

        // Reading goes on at the chapter last stored by the history, else at the first chapter.
        findViewById<View>(R.id.btnRead).setOnClickListener {
            // The helper is closed when the block ends. openDatabase runs first, so the verses
            // table is loaded. createTable adds the history table that getHistory reads, since
            // only createTable makes that table.
            val verse = DBHelper(this).use {
                it.openDatabase()
                it.createTable()
                it.getHistory() ?: it.getVerse(0)
            }
            // Chapters count from 0 here; ReadingActivity adds 1 for its header.
            val intent = Intent(this, ReadingActivity::class.java)
            intent.putExtra("bookNumber", verse.bookNum)
            intent.putExtra("chapterNumber", verse.chapterNum)
            intent.putExtra("bookName", verse.bookName)
            startActivity(intent)
        }
        findViewById<View>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        findViewById<View>(R.id.btnVerseOfTheDay).setOnClickListener {
            startActivity(Intent(this, VerseOfTheDayActivity::class.java))
        }
    }
}

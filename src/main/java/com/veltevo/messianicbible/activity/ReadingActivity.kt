package com.veltevo.messianicbible.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.databinding.ActivityReadingBinding
import com.veltevo.messianicbible.fragment.ReadingPagerFragment
import com.veltevo.messianicbible.utils.Utility

/**
 * Reads a book chapter by chapter from the extras bookNumber, chapterNumber, verseNumber and
 * bookName, in ReadingPagerFragment under a header that the fragment keeps up to date.
 */
class ReadingActivity : AppCompatActivity() {
    var binding: ActivityReadingBinding? = null
    private var readingPagerFragment: ReadingPagerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reading)
        binding!!.listener = ClickHandler()
        Utility.setStatusBarColor(this)
        showChapter(intent)
    }

    /**
     * The header shows the book and the chapter before the fragment starts, as the fragment reads
     * the chapter from it.
     */
    private fun showChapter(extras: Intent): ReadingPagerFragment {
        binding!!.txtBookName.text = extras.getStringExtra("bookName")
        binding!!.txtChapterNumber.text = (extras.getIntExtra("chapterNumber", 0) + 1).toString()
        val fragment = ReadingPagerFragment()
        fragment.arguments = extras.extras
        supportFragmentManager.beginTransaction().replace(R.id.containerLayout, fragment).commitNow()
        readingPagerFragment = fragment
        return fragment
    }

    /**
     * The verse picked in SearchActivity is shown highlighted and underlined.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            showChapter(data).refreshAdapter(data.getIntExtra("verseNumber", 0), true)
        }
    }

    inner class ClickHandler {
        fun onBack() {
            finish()
        }

        fun onSearch() {
            startActivityForResult(Intent(this@ReadingActivity, SearchActivity::class.java).putExtra("fromScreen", 101), 101)
        }

        fun onNext() {
            readingPagerFragment?.navigateToNext()
        }

        fun onPrevious() {
            readingPagerFragment?.navigateToPrevious()
        }
    }
}

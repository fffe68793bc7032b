/*
 * Hosts the verse-of-the-day screen. onCreate binds the layout, applies the toolbar and status bar
 * colours and shows a VerseOfTheDayFragment in containerLayout. When a verse is chosen through
 * ReadVerse, onReadVerse either returns it as a result or opens ReadingActivity on it, then
 * finishes.
 */
package com.veltevo.messianicbible.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.databinding.ActivityVerseOfTheDayBinding
import com.veltevo.messianicbible.fragment.VerseOfTheDayFragment
import com.veltevo.messianicbible.interfaces.ReadVerse
import com.veltevo.messianicbible.utils.Utility

class VerseOfTheDayActivity : AppCompatActivity(), ReadVerse {
  private lateinit var binding: ActivityVerseOfTheDayBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_verse_of_the_day)

    binding.listener = ClickHandler()
    Utility.setToolBarColor(this, binding.frameLayout)
    Utility.setStatusBarColor(this)

    setFragment(VerseOfTheDayFragment())
  }

  // set fragments
  private fun setFragment(fragment: Fragment) {
    // Swaps the container's fragment with a fade. commitAllowingStateLoss commits even after state
    // is saved, so the change may be lost on restore.
    supportFragmentManager.beginTransaction()
      .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
      .replace(R.id.containerLayout, fragment)
      .commitAllowingStateLoss()
  }

  inner class ClickHandler {
    fun onBack() {
      finish()
    }
  }

  override fun onReadVerse(bookTitle: String, bookNum: Int, chapterNum: Int, verseNo: Int) {
    // fromScreen 101 marks a caller waiting for a result. Book, chapter, verse and title then go
    // back with RESULT_OK instead of starting a new reading screen.
    if (intent.hasExtra("fromScreen") && intent.getIntExtra("fromScreen", 0) == 101) {
      val intent = Intent()
      intent.putExtra("bookNumber", bookNum)
      intent.putExtra("chapterNumber", chapterNum)
      intent.putExtra("verseNumber", verseNo)
      intent.putExtra("bookName", bookTitle)
      setResult(RESULT_OK, intent)
    } else {
      val intent = Intent(this, ReadingActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      intent.putExtra("bookNumber", bookNum)
      intent.putExtra("chapterNumber", chapterNum)
      intent.putExtra("verseNumber", verseNo)
      intent.putExtra("bookName", bookTitle)
      startActivity(intent)
    }
    // Runs on both paths, so this screen always closes after a verse is picked.
    finish()
  }
}

/*
 * Hosts the search screen. onCreate binds the layout, tints the toolbar and status bar, and puts a
 * SearchFragment in containerLayout. As the ReadVerse callback, onReadVerse either hands the
 * chosen verse back to the caller or opens ReadingActivity on it, and closes this screen in both
 * cases. setSearchCount shows or hides the result-count card.
 */
package com.veltevo.messianicbible.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.databinding.ActivitySearchBinding
import com.veltevo.messianicbible.fragment.SearchFragment
import com.veltevo.messianicbible.interfaces.ReadVerse
import com.veltevo.messianicbible.utils.Utility

class SearchActivity : AppCompatActivity(), ReadVerse {
  lateinit var binding: ActivitySearchBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_search)

    binding.listener = ClickHandler()
    Utility.setToolBarColor(this, binding.frameLayout)
    Utility.setStatusBarColor(this)
    setFragment(SearchFragment())
  }

  // set fragments
  private fun setFragment(fragment: Fragment) {
    // Replaces whatever is in containerLayout, with a fade. commitAllowingStateLoss lets the
    // commit run even after state is saved, but then the change may not survive a restore.
    supportFragmentManager.beginTransaction()
      .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
      .replace(R.id.containerLayout, fragment)
      .commitAllowingStateLoss()
  }

  fun setSearchCount(count: Int) {
    // A count of 0 hides the card. Any other value, such as 12, shows it with the search_count
    // string, a space and 12.
    if (count == 0) {
      binding.cardView.visibility = View.GONE
    } else {
      binding.cardView.visibility = View.VISIBLE
      binding.txtSearchCount.text = resources.getString(R.string.search_count) + " " + count
    }
  }

  inner class ClickHandler {
    fun onBack() {
      finish()
    }
  }

  override fun onReadVerse(bookTitle: String, bookNum: Int, chapterNum: Int, verseNo: Int) {
    // A caller asks for a result by passing fromScreen 101. This check reads the activity's own
    // intent before the local intent below shadows it.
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
    finish()
  }
}

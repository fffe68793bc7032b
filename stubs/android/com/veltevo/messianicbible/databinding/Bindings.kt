// Stand-ins for the binding classes that the data-binding compiler (not served) makes from the
// layouts: each holds the views of its layout by id, and its listener variable is wired to the
// ClickHandler methods that the layout's onClick bindings name.
package com.veltevo.messianicbible.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.activity.ReadingActivity
import com.veltevo.messianicbible.activity.SearchActivity
import com.veltevo.messianicbible.activity.VerseOfTheDayActivity
import com.veltevo.messianicbible.fragment.ReadingPagerFragment

class ActivitySearchBinding(root: View) : ViewDataBinding(root) {
    val frameLayout: FrameLayout = root.findViewById(R.id.frameLayout)
    val btnBack: TextView = root.findViewById(R.id.btnBack)
    val cardView: CardView = root.findViewById(R.id.cardView)
    val txtSearchCount: TextView = root.findViewById(R.id.txtSearchCount)
    /**
     * Assigning the listener sets the click listeners at once. A generated binding instead only
     * stores the variable and wires the views on its next rebind, through executePendingBindings
     * or the next frame.
     */
    var listener: SearchActivity.ClickHandler? = null
        set(value) {
            field = value
            btnBack.setOnClickListener { value?.onBack() }
        }
}

class ActivityVerseOfTheDayBinding(root: View) : ViewDataBinding(root) {
    val frameLayout: FrameLayout = root.findViewById(R.id.frameLayout)
    val btnBack: TextView = root.findViewById(R.id.btnBack)
    var listener: VerseOfTheDayActivity.ClickHandler? = null
        set(value) {
            field = value
            btnBack.setOnClickListener { value?.onBack() }
        }
}

class ActivityReadingBinding(root: View) : ViewDataBinding(root) {
    val btnBack: TextView = root.findViewById(R.id.btnBack)
    val txtBookName: TextView = root.findViewById(R.id.txtBookName)
    val btnSearch: TextView = root.findViewById(R.id.btnSearch)
    val chapterFrameLayout: LinearLayout = root.findViewById(R.id.chapterFrameLayout)
    val imgNavigateToPrevious: ImageView = root.findViewById(R.id.imgNavigateToPrevious)
    val txtChapter: TextView = root.findViewById(R.id.txtChapter)
    val txtChapterNumber: TextView = root.findViewById(R.id.txtChapterNumber)
    val imgDropDown: ImageView = root.findViewById(R.id.imgDropDown)
    val imgNavigateToNext: ImageView = root.findViewById(R.id.imgNavigateToNext)
    var listener: ReadingActivity.ClickHandler? = null
        set(value) {
            field = value
            btnBack.setOnClickListener { value?.onBack() }
            btnSearch.setOnClickListener { value?.onSearch() }
            imgNavigateToPrevious.setOnClickListener { value?.onPrevious() }
            imgNavigateToNext.setOnClickListener { value?.onNext() }
        }
}

class FragmentReadingPagerBinding(root: View) : ViewDataBinding(root) {
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    val playIcon: ImageView = root.findViewById(R.id.playIcon)
    var listener: ReadingPagerFragment.ClickHandler? = null
        set(value) {
            field = value
            playIcon.setOnClickListener { value?.onPlay() }
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReadingPagerBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_reading_pager, parent, attachToParent)
    }
}

class SelectAudioPlayerBinding(root: View) : ViewDataBinding(root) {
    val linearSelectAudio: LinearLayout = root.findViewById(R.id.linearSelectAudio)
    val txtSelectPlayer: TextView = root.findViewById(R.id.txtSelectPlayer)
    val linearMpThree: TextView = root.findViewById(R.id.linearMpThree)
    val linearTextToSpeech: TextView = root.findViewById(R.id.linearTextToSpeech)
    val txtCancel: TextView = root.findViewById(R.id.txtCancel)
}

class MpThreePlayerBinding(root: View) : ViewDataBinding(root) {
    val linearMpThree: LinearLayout = root.findViewById(R.id.linearMpThree)
    val txtBookName: TextView = root.findViewById(R.id.txtBookName)
    val txtChapterNumber: TextView = root.findViewById(R.id.txtChapterNumber)
    val seekBar: SeekBar = root.findViewById(R.id.seekBar)
    val txtMp3CurrentTime: TextView = root.findViewById(R.id.txtMp3CurrentTime)
    val txtMp3TotalTime: TextView = root.findViewById(R.id.txtMp3TotalTime)
    val imgMp3Previous: ImageView = root.findViewById(R.id.imgMp3Previous)
    val imgMp3FastRewind: ImageView = root.findViewById(R.id.imgMp3FastRewind)
    val imgMp3PausePlay: ImageView = root.findViewById(R.id.imgMp3PausePlay)
    val imgMp3FastForward: ImageView = root.findViewById(R.id.imgMp3FastForward)
    val imgMp3Next: ImageView = root.findViewById(R.id.imgMp3Next)
    val linearCancel: TextView = root.findViewById(R.id.linearCancel)
}

class TextToSpeechPlayerBinding(root: View) : ViewDataBinding(root) {
    val linearLayoutTextToSpeech: LinearLayout = root.findViewById(R.id.linearLayoutTextToSpeech)
    val txtBookName: TextView = root.findViewById(R.id.txtBookName)
    val txtChapterNumber: TextView = root.findViewById(R.id.txtChapterNumber)
    val txtCurrentVerseCount: TextView = root.findViewById(R.id.txtCurrentVerseCount)
    val txtTotalVerseCount: TextView = root.findViewById(R.id.txtTotalVerseCount)
    val txtCurrentVerse: TextView = root.findViewById(R.id.txtCurrentVerse)
    val imgTtsPrevious: ImageView = root.findViewById(R.id.imgTtsPrevious)
    val imgTtsFastRewind: ImageView = root.findViewById(R.id.imgTtsFastRewind)
    val imgTtsPausePlay: ImageView = root.findViewById(R.id.imgTtsPausePlay)
    val imgTtsFastForward: ImageView = root.findViewById(R.id.imgTtsFastForward)
    val imgTtsNext: ImageView = root.findViewById(R.id.imgTtsNext)
    val txtCancel: TextView = root.findViewById(R.id.txtCancel)
}

package com.veltevo.messianicbible.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veltevo.messianicbible.fragment.ReadingFragment

/**
 * One ReadingFragment a chapter of the book. The verse is highlighted on the page of chapterNumber.
 */
class ReadingPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val bookNumber: Int,
    private var verseNumber: Int,
    private val chapterCount: Int,
    private val chapterNumber: Int
) : FragmentStatePagerAdapter(fm, behavior) {

    private var shouldUnderLine = false

    override fun getCount(): Int = chapterCount

    override fun getItem(position: Int): Fragment {
        ReadingFragment.verseNumber = verseNumber
        return ReadingFragment.newInstance(bookNumber, position, if (position == chapterNumber) verseNumber else 0, shouldUnderLine)
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a new verse or underline shows at once.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    fun setVerseNo(verseNumber: Int) {
        this.verseNumber = verseNumber
    }

    fun setShouldUnderLine(shouldUnderLine: Boolean) {
        this.shouldUnderLine = shouldUnderLine
    }
}

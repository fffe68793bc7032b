/*
 * Builds one chapter page from the book and chapter in its arguments. The verses are read from the
 * database and joined into one styled text: each verse is its number, a space and its content,
 * with a blank line after it. The verse whose number matches the verseNumber argument gets a
 * yellow background. It is also underlined when shouldUnderLine is set.
 */
package com.veltevo.messianicbible.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.database.DBHelper

/**
 * The numbered verses of one chapter, the chosen verse highlighted and, when asked, underlined.
 */
class ReadingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_reading, container, false)
        val arguments = requireArguments()
        // The helper is closed as soon as the chapter is read. getChapter returns the verses
        // ordered by verse number.
        val verses = DBHelper(requireActivity()).use { it.getChapter(arguments.getInt("bookNumber"), arguments.getInt("chapterNumber")) }
        val text = SpannableStringBuilder()
        for (verse in verses) {
            // start records where this verse begins, so the spans cover its number and text but
            // not the blank line that follows.
            val start = text.length
            text.append("${verse.verseNum} ${verse.content}")
            // Verse numbers count from 1, so a verseNumber of 0 marks no verse. A missing argument
            // also reads as 0.
            if (verse.verseNum == arguments.getInt("verseNumber")) {
                text.setSpan(BackgroundColorSpan(Color.YELLOW), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (arguments.getBoolean("shouldUnderLine"))
                    text.setSpan(UnderlineSpan(), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.append("\n\n")
        }
        view.findViewById<TextView>(R.id.txtVerses).text = text
        return view
    }

    companion object {
        /**
         * The verse that the pages were last built with; 0 when none is highlighted.
         */
        var verseNumber: Int? = null

        /**
         * These four values are the only arguments onCreateView reads. Keeping them in the bundle
         * lets a recreated page rebuild the same text.
         */
        fun newInstance(bookNumber: Int, chapterNumber: Int, verseNumber: Int, shouldUnderLine: Boolean) = ReadingFragment().apply {
            arguments = Bundle().apply {
                putInt("bookNumber", bookNumber)
                putInt("chapterNumber", chapterNumber)
                putInt("verseNumber", verseNumber)
                putBoolean("shouldUnderLine", shouldUnderLine)
            }
        }
    }
}

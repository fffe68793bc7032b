/*
 * Shows one verse chosen by the count of whole days since the Unix epoch, with its reference
 * (chapter counted from 1) and its text. Tapping read hands the verse to the host activity through
 * ReadVerse.
 */
package com.veltevo.messianicbible.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.database.DBHelper
import com.veltevo.messianicbible.interfaces.ReadVerse
import java.util.concurrent.TimeUnit

/**
 * One verse a day, taken in Bible order; its read control goes to the activity through ReadVerse.
 */
class VerseOfTheDayFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_verse_of_the_day, container, false)
        // getVerse wraps the day count around the verse total. With 10 verses, day 23 picks index
        // 3. The choice changes at midnight UTC.
        val verse = DBHelper(requireActivity()).use { it.getVerse(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())) }
        view.findViewById<TextView>(R.id.txtReference).text = "${verse.bookName} ${verse.chapterNum + 1}:${verse.verseNum}"
        view.findViewById<TextView>(R.id.txtVerse).text = verse.content
        view.findViewById<View>(R.id.btnRead).setOnClickListener {
            (activity as ReadVerse).onReadVerse(verse.bookName, verse.bookNum, verse.chapterNum, verse.verseNum)
        }
        return view
    }
}

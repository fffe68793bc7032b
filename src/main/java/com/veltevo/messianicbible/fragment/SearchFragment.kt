/*
 * The search page: its button reads the typed words and fetches every verse that holds them all.
 * Each result is listed as book name, chapter counted from 1, verse number and text, and the count
 * is passed to SearchActivity. Tapping a row hands that verse to the host activity, which is cast
 * both to ReadVerse and to SearchActivity.
 */
package com.veltevo.messianicbible.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.activity.SearchActivity
import com.veltevo.messianicbible.database.DBHelper
import com.veltevo.messianicbible.interfaces.ReadVerse

/**
 * Lists the verses that hold the words typed; a pick goes to the activity through ReadVerse.
 */
class SearchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        val edtSearch = view.findViewById<EditText>(R.id.edtSearch)
        val listVerses = view.findViewById<ListView>(R.id.listVerses)
        view.findViewById<View>(R.id.btnSearch).setOnClickListener {
            val words = edtSearch.text.toString()
            // Blank input is stopped here. Otherwise search would split it into a single empty
            // word, and a pattern of just percent signs matches every verse.
            if (words.isBlank()) {
                Toast.makeText(requireActivity(), "Type the words to search for", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val verses = DBHelper(requireActivity()).use { it.search(words) }
            listVerses.adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1,
                verses.map { "${it.bookName} ${it.chapterNum + 1}:${it.verseNum} ${it.content}" })
            // The listener reads this search's own list, so positions line up with the rows just
            // shown.
            listVerses.setOnItemClickListener { _, _, position, _ ->
                val verse = verses[position]
                (activity as ReadVerse).onReadVerse(verse.bookName, verse.bookNum, verse.chapterNum, verse.verseNum)
            }
            (activity as SearchActivity).setSearchCount(verses.size)
        }
        return view
    }
}

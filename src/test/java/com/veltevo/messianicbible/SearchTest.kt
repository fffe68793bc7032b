/*
 * Drives SearchActivity and VerseOfTheDayActivity under Robolectric against the bundled Bible
 * database. Each search test types words into the field and clicks the button through search(),
 * then reads the list adapter, the count card on the binding, and the intent or result the
 * activity leaves behind. A picked verse either starts ReadingActivity or, when the activity was
 * opened with fromScreen 101, becomes the activity's result. extras() flattens either intent into
 * book, chapter, verse and book name, so both cases compare as one list.
 */
package com.veltevo.messianicbible

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.veltevo.messianicbible.activity.ReadingActivity
import com.veltevo.messianicbible.activity.SearchActivity
import com.veltevo.messianicbible.activity.VerseOfTheDayActivity
import com.veltevo.messianicbible.database.DBHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Search and the verse of the day, over the Bible text that ships with the app.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * The ListView found by id is the same view on every call, so a test can keep it across
     * searches and watch its adapter change.
     */
    private fun search(activity: SearchActivity, words: String): ListView {
        activity.findViewById<EditText>(R.id.edtSearch).setText(words)
        activity.findViewById<View>(R.id.btnSearch).performClick()
        return activity.findViewById(R.id.listVerses)
    }

    /**
     * A missing int extra reads as -1 and a missing name as null, so an absent extra fails the
     * comparison instead of passing as 0.
     */
    private fun extras(intent: Intent) = listOf(intent.getIntExtra("bookNumber", -1), intent.getIntExtra("chapterNumber", -1),
        intent.getIntExtra("verseNumber", -1), intent.getStringExtra("bookName"))

    @Test
    fun aSearchListsTheVersesWithEveryWordAndCountsThemAndOneWithNoneHidesTheCount() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The two spaces between the words still give the three verses holding both words, in book
        // order: Genesis 1:1, then John 1:1 and John 1:2.
        val list = search(activity, "beginning  God")
        // Each adapter item is the reference and the verse text joined in one string.
        assertEquals(listOf("Genesis 1:1 In the beginning God created the heaven and the earth.",
            "John 1:1 In the beginning was the Word, and the Word was with God, and the Word was God.",
            "John 1:2 The same was in the beginning with God."), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        assertEquals(View.VISIBLE, activity.binding.cardView.visibility)
        assertEquals("Verses found: 3", activity.binding.txtSearchCount.text.toString())
        // A search with no hit empties the list and hides the card that holds the count.
        search(activity, "unicorn")
        assertEquals(0, list.adapter.count)
        assertEquals(View.GONE, activity.binding.cardView.visibility)
        // Blank input is answered with a toast rather than a search.
        search(activity, "  ")
        assertEquals("Type the words to search for", ShadowToast.getTextOfLatestToast())
        // btnBack reaches onBack through the listener set on the binding, and onBack finishes the
        // activity.
        activity.binding.btnBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPickedVerseOpensReadingAtIt() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The first hit is John 1:4. Its extras are 42, 0, 4, so the book and chapter are counted
        // from 0 and the verse from 1.
        search(activity, "light of men").performItemClick(null, 0, 0)
        val reading = shadowOf(activity).nextStartedActivity
        assertEquals(ReadingActivity::class.java.name, reading.component!!.className)
        assertEquals(listOf(42, 0, 4, "John"), extras(reading))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromScreen101ThePickedVerseIsTheResult() {
        // With fromScreen 101, a pick is handed back to the caller instead of opening a reading
        // screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("fromScreen", 101)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        search(activity, "Whose damsel").performItemClick(null, 0, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(7, 1, 5, "Ruth"), extras(shadowOf(activity).resultIntent))
        // In this mode nothing is started; the activity only sets its result and finishes.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theVerseOfTheDayComesFromTheDatabaseTurnsRoundAndOpens() {
        val activity = Robolectric.buildActivity(VerseOfTheDayActivity::class.java).setup().get()
        val dbHelper = DBHelper(activity)
        // The day index is whole days since the epoch, the same number the activity has to use for
        // the shown text to match.
        val verse = dbHelper.getVerse(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()))
        assertEquals(verse.content, activity.findViewById<TextView>(R.id.txtVerse).text.toString())
        // Day 1 and day 46 give the same text, which is how the test checks that the daily verse
        // turns round after 45 days, or after a divisor of 45.
        assertEquals(dbHelper.getVerse(1).content, dbHelper.getVerse(46).content)
        activity.findViewById<View>(R.id.btnRead).performClick()
        val reading = shadowOf(activity).nextStartedActivity
        assertEquals(ReadingActivity::class.java.name, reading.component!!.className)
        // Here all four extras come straight from the Verse the database returned, with no lookup
        // by the list position.
        assertEquals(listOf(verse.bookNum, verse.chapterNum, verse.verseNum, verse.bookName), extras(reading))
    }
}

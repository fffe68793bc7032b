/*
 * Robolectric tests of ReadingActivity on the loaded Bible text. Each test opens the screen with
 * book, chapter, verse and name extras, then checks the header, the arrows, the pager's current
 * page, and which verse carries the background and underline spans. Clicks idle the main looper,
 * so page changes, history writes and ad requests finish before the asserts.
 */
package com.veltevo.messianicbible

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.veltevo.messianicbible.activity.ReadingActivity
import com.veltevo.messianicbible.activity.SearchActivity
import com.veltevo.messianicbible.database.DBHelper
import com.veltevo.messianicbible.utils.SharedPreferenceUtility
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * A book's chapters as pages, with the header, the arrows, the history and the search.
 */
@RunWith(RobolectricTestRunner::class)
class ReadingTest {

    private fun open(book: Int, chapter: Int, verse: Int, bookName: String): ReadingActivity {
        // The same extras HomeActivity and search results pass, plus verseNumber; a verse of 0
        // highlights nothing.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadingActivity::class.java).putExtra("bookNumber", book)
            .putExtra("chapterNumber", chapter).putExtra("verseNumber", verse).putExtra("bookName", bookName)
        return Robolectric.buildActivity(ReadingActivity::class.java, intent).setup().get()
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The verses of the page on screen, then the highlighted one and the underlined one.
     */
    private fun page(activity: ReadingActivity): List<String?> {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // The pages are child fragments of the reading fragment, and pages beside the current one
        // may also be alive. The page on screen is therefore picked by its chapterNumber argument
        // against the pager's current item.
        val page = activity.supportFragmentManager.findFragmentById(R.id.containerLayout)!!.childFragmentManager.fragments
            .first { it.requireArguments().getInt("chapterNumber") == pager.currentItem }
        val text = page.requireView().findViewById<TextView>(R.id.txtVerses).text as Spanned
        // singleOrNull returns null when no span of that type is set, so an unmarked page reads as
        // null.
        fun marked(type: Class<*>) = text.getSpans(0, text.length, type).singleOrNull()?.let {
            text.substring(text.getSpanStart(it), text.getSpanEnd(it))
        }
        // Only the first verse line is compared, as a blank line follows each verse.
        return listOf(text.toString().substringBefore("\n"), marked(BackgroundColorSpan::class.java), marked(UnderlineSpan::class.java))
    }

    @Test
    fun openedAtAVerseTheHeaderShowsItsBookAndChapterAndTheVerseIsHighlighted() {
        val activity = open(42, 1, 3, "John")
        assertEquals("John", activity.binding!!.txtBookName.text.toString())
        assertEquals("2", activity.binding!!.txtChapterNumber.text.toString())
        // No underline was asked for, so the underlined entry is null.
        assertEquals(listOf("1 And the third day there was a marriage in Cana of Galilee; and the mother of Jesus was there:",
            "3 And when they wanted wine, the mother of Jesus saith unto him, They have no wine.", null), page(activity))
    }

    @Test
    fun theArrowsMoveTheChapterHideAtTheEndsStoreTheHistoryAndTheHeaderShowsTheReadMark() {
        val activity = open(0, 0, 0, "Genesis")
        val binding = activity.binding!!
        val dbHelper = DBHelper(activity)
        // Chapter index 2 of Genesis is marked read, so the frame colour changes when that page is
        // reached.
        dbHelper.writableDatabase.execSQL("INSERT INTO mark_as_read VALUES (0, 2)")
        // The previous arrow is hidden at index 0. The next arrow hides at index 2, the last
        // chapter of Genesis here.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(binding.imgNavigateToPrevious.visibility, binding.imgNavigateToNext.visibility))
        click(binding.imgNavigateToNext)
        assertEquals("2", binding.txtChapterNumber.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(binding.imgNavigateToPrevious.visibility, binding.imgNavigateToNext.visibility))
        // Each page change stores that page in the history, as here and again after moving back to
        // index 1.
        assertEquals(1, dbHelper.getHistory()!!.chapterNum)
        assertEquals(Color.WHITE, (binding.chapterFrameLayout.background as ColorDrawable).color)
        click(binding.imgNavigateToNext)
        assertEquals("3", binding.txtChapterNumber.text.toString())
        assertEquals(View.GONE, binding.imgNavigateToNext.visibility)
        assertEquals(Color.parseColor("#008000"), (binding.chapterFrameLayout.background as ColorDrawable).color)
        assertEquals("1 Now the serpent", page(activity)[0]!!.substring(0, 17))
        click(binding.imgNavigateToPrevious)
        assertEquals("2", binding.txtChapterNumber.text.toString())
        assertEquals(1, dbHelper.getHistory()!!.chapterNum)
    }

    @Test
    fun aPageChangeAsksTheAdServiceOfAdTypeForAnInterstitialWithTheStoredId() {
        val preferences = SharedPreferenceUtility.getInstance(RuntimeEnvironment.getApplication())
        // Ad ids are stored before the activity opens, while adType changes between clicks, so
        // each page change reads the type anew. The log below shows type 1 asking the Google
        // service and type 2 the Facebook one.
        preferences.putString("adInterstitialGoogle", "google-7")
        preferences.putString("adInterstitialFacebook", "facebook-7")
        val activity = open(7, 0, 0, "Ruth")
        preferences.putString("adType", "1")
        click(activity.binding!!.imgNavigateToNext)
        preferences.putString("adType", "2")
        click(activity.binding!!.imgNavigateToNext)
        assertEquals(listOf("Google interstitial google-7: no fill", "Facebook interstitial facebook-7: no fill"),
            ShadowLog.getLogsForTag("InterstitialAd").map { it.msg })
    }

    @Test
    fun searchFromReadingShowsTheReturnedVerseHighlightedAndUnderlined() {
        val activity = open(0, 0, 0, "Genesis")
        click(activity.findViewById(R.id.btnSearch))
        val started = shadowOf(activity).nextStartedActivityForResult
        // Search is started for a result with fromScreen set to the request code that is matched
        // on return.
        assertEquals(101, started.intent.getIntExtra("fromScreen", 0))
        val search = Robolectric.buildActivity(SearchActivity::class.java, started.intent).setup().get()
        search.findViewById<TextView>(R.id.edtSearch).text = "born again"
        search.findViewById<View>(R.id.btnSearch).performClick()
        // The first row of the results for "born again" is picked. SearchActivity's result is then
        // handed back to the reading screen by hand.
        search.findViewById<android.widget.ListView>(R.id.listVerses).performItemClick(null, 0, 0)
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("John", "3"), listOf(activity.binding!!.txtBookName.text.toString(), activity.binding!!.txtChapterNumber.text.toString()))
        val verse = "3 Jesus answered and said unto him, Verily, verily, I say unto thee, Except a man be born again, he cannot see the kingdom of God."
        // Both spans cover the same verse, its number included.
        assertEquals(listOf(verse, verse), page(activity).drop(1))
    }
}

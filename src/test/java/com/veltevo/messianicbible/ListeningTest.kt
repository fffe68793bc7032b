/*
 * Robolectric tests of listening to a chapter. Each test starts TestServer, runs SplashActivity so
 * app data is stored, opens ReadingActivity at a chapter, completes speech engine setup by hand
 * and picks mp3 or speech in the chooser. The tests then follow the player dialog and the reading
 * header as playback moves on. They also check that destroying the screen ends the ExoPlayer
 * threads and shuts the speech engine down.
 */
package com.veltevo.messianicbible

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veltevo.messianicbible.activity.ReadingActivity
import com.veltevo.messianicbible.activity.SplashActivity
import com.veltevo.messianicbible.database.DBHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

/**
 * Listening to a chapter, with the stand-in server's app data and audio.
 */
@RunWith(RobolectricTestRunner::class)
class ListeningTest {

    /**
     * Stores the app data as SplashActivity does (both sources on), opens reading at the chapter
     * and picks a source in the chooser that the play icon opens. A setting can be changed after
     * the app data is stored.
     */
    private fun listen(book: Int, chapter: Int, bookName: String, source: Int, setting: () -> Unit = {}):
            Pair<ActivityController<ReadingActivity>, Dialog> {
        // The server has to run before SplashActivity is set up, since the app data is stored
        // during that run.
        TestServer.start()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // setting runs after the app data is stored and before reading opens, so the reading
        // screen sees its change.
        setting()
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadingActivity::class.java)
            .putExtra("bookNumber", book).putExtra("chapterNumber", chapter).putExtra("bookName", bookName)
        val controller = Robolectric.buildActivity(ReadingActivity::class.java, intent).setup()
        val activity = controller.get()
        // The speech engine's init listener is fired with SUCCESS by hand before the play icon is
        // clicked.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        activity.findViewById<View>(R.id.playIcon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(source).performClick()
        // Idling runs the work queued by the pick. The latest dialog is then the player, not the
        // chooser.
        shadowOf(Looper.getMainLooper()).idle()
        return controller to ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Matched by thread name, so threads alive before a test can be subtracted.
     */
    private fun playbackThreads() = Thread.getAllStackTraces().keys.filter { it.name == "ExoPlayer:Playback" && it.isAlive }

    private fun playToTheEnd(player: Dialog) {
        val playPause = player.findViewById<ImageView>(R.id.imgMp3PausePlay)
        val deadline = System.currentTimeMillis() + 30_000
        // Playback has ended when the button shows ic_play again. Each step advances looper time
        // by 100 ms and sleeps so the playback thread can run; the test fails after 30 seconds of
        // wall time.
        while (shadowOf(playPause.drawable).createdFromResId != R.drawable.ic_play) {
            assertTrue("the chapters' audio did not play to the end", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun theMp3DialogPlaysTheChapterFromTheServerThenTheNextChapterToTheEndOfTheBook() {
        // Chapter index 1 shows as 2. Playback then follows on to chapter 3, where Genesis ends in
        // the loaded text, and reports a total time of 00:01.
        val (controller, player) = listen(0, 1, "Genesis", R.id.linearMpThree)
        val activity = controller.get()
        assertEquals(listOf("Genesis", "2"), listOf(player.text(R.id.txtBookName), player.text(R.id.txtChapterNumber)))
        playToTheEnd(player)
        assertEquals(listOf("3", "3", "00:01"), listOf(activity.binding!!.txtChapterNumber.text.toString(),
            player.text(R.id.txtChapterNumber), player.text(R.id.txtMp3TotalTime)))
    }

    @Test
    fun theMp3DialogPlaysFromTheStoredAudioPathWhenTheAppDataDoesNotAnswer() {
        // The scripture URL is pointed at a missing path after the splash, so reading gets no app
        // data and must use the audio path the splash stored.
        val (_, player) = listen(0, 2, "Genesis", R.id.linearMpThree) {
            System.setProperty("scriptureApiUrl", TestServer.start() + "missing/")
        }
        playToTheEnd(player)
        assertEquals("00:01", player.text(R.id.txtMp3TotalTime))
    }

    /**
     * Without a stored audio path, the dialog's next control plays from the app data's path too,
     * and the chapters after it still follow on. Leaving the screen releases every player.
     */
    @Test
    fun theMp3DialogsNextChapterPlaysFromTheAppDataPathAndFollowsOnThenLeavingReleasesThePlayers() {
        // Recorded so that only players started by this test are checked.
        val earlier = playbackThreads()
        val (controller, player) = listen(0, 0, "Genesis", R.id.linearMpThree) {
            RuntimeEnvironment.getApplication().getSharedPreferences("messianicbible", 0).edit().remove("audioPath").commit()
        }
        // Next moves from index 0 to 1, and playing to the end follows on to index 2, shown as 3.
        player.findViewById<View>(R.id.imgMp3Next).performClick()
        playToTheEnd(player)
        assertEquals("3", controller.get().binding!!.txtChapterNumber.text.toString())
        controller.pause().stop().destroy()
        val left = playbackThreads() - earlier.toSet()
        // Each leftover thread gets up to five seconds to end before the check.
        left.forEach { it.join(5_000) }
        assertTrue("players left running", left.none { it.isAlive })
    }

    @Test
    fun textToSpeechSpeaksTheChapterVerseByVerseThenTheNextChapter() {
        val (controller, player) = listen(42, 0, "John", R.id.linearTextToSpeech)
        val activity = controller.get()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        val dbHelper = DBHelper(activity)
        // One utterance per verse, in order. The count check below then expects five verses in
        // John 1.
        assertEquals(dbHelper.getChapter(42, 0).map { it.content }, tts.spokenTextList)
        assertEquals(listOf("5", "5"), listOf(player.text(R.id.txtCurrentVerseCount), player.text(R.id.txtTotalVerseCount)))
        player.findViewById<View>(R.id.imgTtsNext).performClick()
        assertEquals(dbHelper.getChapter(42, 1)[0].content, tts.lastSpokenText)
        assertEquals(listOf("2", "2"), listOf(activity.binding!!.txtChapterNumber.text.toString(), player.text(R.id.txtChapterNumber)))
        controller.pause().stop().destroy()
        assertTrue("the speech engine is still bound", tts.isShutdown)
    }
}

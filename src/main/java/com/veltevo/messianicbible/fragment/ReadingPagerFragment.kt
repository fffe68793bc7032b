/*
 * Shows a book's chapters in a ViewPager, keeps the host ReadingActivity's header in step with the
 * selected page, and plays the current chapter either as streamed mp3 through ExoPlayer or aloud
 * through TextToSpeech, each in its own bottom sheet. The header's chapter text is 1-based and
 * many methods parse it back as the current chapter, while chapterNumber holds the 0-based pager
 * index. onCreate must run first: it opens the database, starts the speech engine and builds the
 * first player. The speech buttons and the utterance listener share currentPosition and verseList,
 * and the mp3 controls share simpleExoPlayer, which is rebuilt on each chapter change.
 */
package com.veltevo.messianicbible.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.activity.ReadingActivity
import com.veltevo.messianicbible.adapter.ReadingPagerAdapter
import com.veltevo.messianicbible.database.DBHelper
import com.veltevo.messianicbible.databinding.FragmentReadingPagerBinding
import com.veltevo.messianicbible.databinding.MpThreePlayerBinding
import com.veltevo.messianicbible.databinding.SelectAudioPlayerBinding
import com.veltevo.messianicbible.databinding.TextToSpeechPlayerBinding
import com.veltevo.messianicbible.model.MarkAsReadModel
import com.veltevo.messianicbible.model.Verse
import com.veltevo.messianicbible.utils.SharedPreferenceUtility
import com.veltevo.messianicbible.utils.Utility
import com.veltevo.messianicbible.viewmodel.AppDataViewModel

import java.io.IOException

/**
 * Implements OnInitListener so the TextToSpeech created in onCreate reports back to onInit.
 */
class ReadingPagerFragment : Fragment(), TextToSpeech.OnInitListener {
    /**
     * Number of chapters in the book, compared against the 1-based header number to find the last
     * chapter. It is nullable because it comes from a safe call on dbHelper, and onViewCreated and
     * the next-chapter controls unwrap it with !!.
     */
    private var chapterCount: Int? = 0
    /**
     * Used as is for database lookups, while audio file names use bookNumber + 1; for example 0
     * becomes "1" in the mp3 path.
     */
    private var bookNumber: Int = 0
    /**
     * Current pager index, 0-based: page 4 shows "5" in the header. Set from the arguments and
     * updated in onPageSelected.
     */
    private var chapterNumber: Int = 0
    /**
     * Taken from the arguments, given to the adapter and written into every history row this
     * fragment stores.
     */
    private var verseNumber: Int = 0
    /**
     * Created in onCreate with this fragment as its init listener, so onInit registers the
     * progress listener once the engine is ready.
     */
    private var textToSpeech: TextToSpeech? = null
    private var dbHelper: DBHelper? = null
    /**
     * Chooser shown when both audio kinds are enabled; both player methods dismiss it if it is
     * still showing.
     */
    private var selectAudioDialog: BottomSheetDialog? = null
    private var markAsReadModel = MarkAsReadModel()
    private var readingPagerAdapter: ReadingPagerAdapter? = null
    /**
     * Set in onCreateView and read with !! afterwards, so nothing may touch it before the view
     * exists.
     */
    var binding: FragmentReadingPagerBinding? = null
    /**
     * Inflated anew each time mpThreePlayer opens its dialog. onPause unwraps it only while the
     * player is playing, and a player plays only after mpThreePlayer has set this.
     */
    private var mp3Binding: MpThreePlayerBinding? = null
    /**
     * Inflated anew by textToSpeechPlayer; speech starts only after that method has set it, so the
     * utterance listener and onPause find it in place.
     */
    var ttsBinding: TextToSpeechPlayerBinding? = null
    /**
     * Verses of the chapter being read aloud, loaded from the database when the speech dialog
     * opens and on its next and previous chapter controls.
     */
    private var verseList: List<Verse>? = null
    /**
     * lateinit, but assigned in onCreate, so onPause can always read isPlaying. Each chapter
     * change releases it and replaces it with a freshly built player.
     */
    private lateinit var simpleExoPlayer: SimpleExoPlayer
    /**
     * The state listener of the last player that prepareMpThreePlayer built; the dialog's next and
     * previous controls hand it on to the players they build.
     */
    private var playerListener: Player.Listener? = null
    /**
     * Cursor into verseList shared by the speech buttons and onDone. Verse 0 is spoken with the
     * cursor at 0 or 1, and any later verse k with it at k + 1, so once the cursor is above 0 the
     * verse on screen is at index currentPosition - 1.
     */
    private var currentPosition = 0
    /**
     * Runs the once-a-second mp3 timer; onDestroy clears everything posted to it.
     */
    val handler = Handler()
    /**
     * Timer task, assigned in mpThreePlayer; it reposts itself through handler.
     */
    lateinit var runnable: Runnable
    private var textToSpeechDialog: BottomSheetDialog? = null
    private var mpThreeDialog: BottomSheetDialog? = null
    /**
     * The database is opened and its table created before getChapterCount reads from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DBHelper(requireActivity())
        dbHelper?.openDatabase()
        dbHelper?.createTable()
        // Engine start-up is asynchronous, and the result arrives later in onInit.
        textToSpeech = TextToSpeech(requireActivity(), this)

        // Without arguments the fragment falls back to book 0, chapter 0 and verse 0.
        if (arguments!=null){
            bookNumber = requireArguments().getInt("bookNumber")
            chapterNumber = requireArguments().getInt("chapterNumber")
            verseNumber = requireArguments().getInt("verseNumber")
            chapterCount = dbHelper?.getChapterCount(bookNumber)
        }
        else{
            bookNumber = 0
            chapterNumber = 0
            verseNumber = 0
            chapterCount = dbHelper?.getChapterCount(bookNumber)
        }



        // This first player has the default media source factory but no media;
        // prepareMpThreePlayer releases it and builds one for the chapter's URL.
        val userAgent: String = Util.getUserAgent(requireActivity(), "mediaPlayerSample")
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSourceFactory(requireActivity(), userAgent)
        val mediaSourceFactory: MediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory)
        simpleExoPlayer =
            SimpleExoPlayer.Builder(requireActivity()).setMediaSourceFactory(mediaSourceFactory).build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReadingPagerBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the layout's data binding a ClickHandler, whose onPlay opens the audio players.
        binding!!.listener=ClickHandler()
        // chapterCount!! throws if onCreate found no count. The adapter also receives the book,
        // the starting verse and the starting chapter.
        readingPagerAdapter = ReadingPagerAdapter(childFragmentManager, -2, bookNumber, verseNumber, chapterCount!!,chapterNumber)
        binding!!.viewPager.adapter = readingPagerAdapter
        // This is set before the page listener is added, so no onPageSelected fires for the first
        // page, which is why history, arrows and read state are updated directly below.
        binding!!.viewPager.currentItem = chapterNumber
        storeHistory(chapterNumber)
        hidePreviousNext()
        markedAsRead()
        binding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // ViewPager calls this whenever the selected page changes, including changes made by
            // the arrows and the audio controls. The header text is written first because
            // hidePreviousNext and later header reads parse it; position 4 becomes "5".
            override fun onPageSelected(position: Int) {
                (activity as ReadingActivity).binding!!.txtChapterNumber.text = (position+1).toString()
                chapterNumber = position
                // The adapter's verse is reset to 0 without underline unless
                // ReadingFragment.verseNumber is exactly 0; a null value also resets it.
                if(ReadingFragment.verseNumber==null || ReadingFragment.verseNumber!=0)
                    refreshAdapter(0,false)
                hidePreviousNext()
                markedAsRead()
                // Overwrites the homeActivity preference with "Empty" on each page change.
                SharedPreferenceUtility.getInstance(requireActivity()).putString("homeActivity","Empty")
                storeHistory(position)
                // Interstitials are tried only when online: adType "1" calls showInterstitialAd,
                // "2" calls showFacebookInterstitialAd, and any other value, including the default
                // "0", shows none.
                if (Utility.isOnline(activity!!)){
                    val sharedPreferenceUtility = SharedPreferenceUtility.getInstance(activity!!)
                    if (sharedPreferenceUtility.getString("adType","0")=="1"){
                        Utility.showInterstitialAd(activity!!)
                    }
                    else if (sharedPreferenceUtility.getString("adType","0")=="2"){
                        Utility.showFacebookInterstitialAd(activity!!)
                    }
                }

            }

        })

    }

    /**
     * Works from the 1-based header number, which must parse as an integer or toInt throws. With
     * chapterCount 50, header "50" hides the next arrow and "1" hides the previous one, and a
     * one-chapter book hides both.
     */
    fun hidePreviousNext(){
        val currentChapter = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()
        when {
            // A missing count keeps the next arrow visible.
            chapterCount == null -> {
                (activity as ReadingActivity).binding!!.imgNavigateToNext.visibility = View.VISIBLE
            }
            currentChapter == chapterCount -> {
                (activity as ReadingActivity).binding!!.imgNavigateToNext.visibility = View.GONE
            }
            else -> {
                (activity as ReadingActivity).binding!!.imgNavigateToNext.visibility = View.VISIBLE
            }
        }
        if ((activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()==1){
            (activity as ReadingActivity).binding!!.imgNavigateToPrevious.visibility = View.GONE
        }
        else{
            (activity as ReadingActivity).binding!!.imgNavigateToPrevious.visibility = View.VISIBLE
        }
    }
    /**
     * The header turns green with white text and icons when this chapter is marked read, and white
     * with black otherwise. The shared markAsReadModel is overwritten for each lookup.
     */
    fun markedAsRead(){
        markAsReadModel.setBookNum(bookNumber)
        markAsReadModel.setChapterNum(chapterNumber)
        // The lookup uses chapterNumber, the 0-based pager index, not the header number. The !!
        // needs dbHelper to be set, which onCreate does.
        if (dbHelper?.isMarkedAsRead(markAsReadModel)!!){
            (activity as ReadingActivity).binding!!.chapterFrameLayout.setBackgroundColor(Color.parseColor("#008000"))
            (activity as ReadingActivity).binding!!.txtChapter.setTextColor(Color.parseColor("#FFFFFF"))
            (activity as ReadingActivity).binding!!.txtChapterNumber.setTextColor(Color.parseColor("#FFFFFF"))
            (activity as ReadingActivity).binding!!.imgDropDown.setColorFilter(Color.parseColor("#FFFFFF"))
            (activity as ReadingActivity).binding!!.imgNavigateToNext.setColorFilter(Color.parseColor("#FFFFFF"))
            (activity as ReadingActivity).binding!!.imgNavigateToPrevious.setColorFilter(Color.parseColor("#FFFFFF"))
        }
        else{
            (activity as ReadingActivity).binding!!.chapterFrameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
            (activity as ReadingActivity).binding!!.txtChapter.setTextColor(Color.parseColor("#000000"))
            (activity as ReadingActivity).binding!!.txtChapterNumber.setTextColor(Color.parseColor("#000000"))
            (activity as ReadingActivity).binding!!.imgDropDown.setColorFilter(Color.parseColor("#000000"))
            (activity as ReadingActivity).binding!!.imgNavigateToNext.setColorFilter(Color.parseColor("#000000"))
            (activity as ReadingActivity).binding!!.imgNavigateToPrevious.setColorFilter(Color.parseColor("#000000"))
        }
    }

    /**
     * Each call runs deleteHistory before insertHistory, writing this book, the given pager
     * position and the argument verseNumber. onViewCreated calls it for the first page and
     * onPageSelected for each later one.
     */
    fun storeHistory(position: Int){
        val verse = Verse()
        verse.setBookNum(bookNumber)
        verse.setChapterNum(position)
        verse.setVerseNum(verseNumber)
        dbHelper?.deleteHistory()
        dbHelper?.insertHistory(verse)
    }

    /**
     * Changing currentItem fires onPageSelected, which updates the header, arrows, read state and
     * history; ViewPager keeps the item within its page range at either end.
     */
    fun navigateToNext(){
        binding!!.viewPager.currentItem = binding!!.viewPager.currentItem + 1
    }

    /**
     * Same path as navigateToNext, one page back.
     */
    fun navigateToPrevious(){
        binding!!.viewPager.currentItem = binding!!.viewPager.currentItem - 1
    }

    /**
     * Redraws the pages with the adapter's current verse and underline settings, and does nothing
     * before onViewCreated has built the adapter.
     */
    fun refreshAdapter() {
        if (readingPagerAdapter != null)
            readingPagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Stores the verse to mark and whether to underline it in the adapter before notifying, so the
     * rebuilt pages pick up both. onPageSelected passes 0 and false.
     */
    fun refreshAdapter(verseNumber: Int, shouldUnderLine: Boolean) {
        if (readingPagerAdapter != null) {
            readingPagerAdapter!!.setVerseNo(verseNumber)
            readingPagerAdapter!!.setShouldUnderLine(shouldUnderLine)
            readingPagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Pauses whichever audio is running and sets its button to the play icon so the dialog matches
     * on return. Stopping speech here leaves currentPosition unchanged, and the pause/play button
     * picks up from it.
     */
    override fun onPause() {
        super.onPause()
        if (simpleExoPlayer.isPlaying){
            simpleExoPlayer.pause()
            mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_play)
        }
        if (textToSpeech!!.isSpeaking){
            textToSpeech!!.stop()
            ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_play)
        }

    }

    /**
     * The handler is cleared before the player is released, so the timer task does not run against
     * a released player; the speech engine is shut down last.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        simpleExoPlayer.release()
        textToSpeech?.shutdown()
    }
    /**
     * Click target bound to the fragment's layout; it is inner so it can reach the fragment's
     * bindings and preferences.
     */
    inner class ClickHandler {

        /**
         * The icon is disabled for 2 seconds, so taps within that time open no second dialog. Two
         * string preferences pick the player: both "1" shows the chooser, only isShowMP3 opens the
         * mp3 player when online, only isTextToSpeechAvailable opens speech, and neither does
         * nothing beyond the disable.
         */
        fun onPlay() {
            binding!!.playIcon.isEnabled =  false
            Handler(Looper.getMainLooper()).postDelayed({
                binding!!.playIcon.isEnabled =  true
            }, 2000)
            if (SharedPreferenceUtility.getInstance(requireActivity()).getString("isShowMP3","0")=="1"
                && SharedPreferenceUtility.getInstance(requireActivity()).getString("isTextToSpeechAvailable","0")=="1"
            ){
                // A new dialog and binding are built on each tap.
                selectAudioDialog = BottomSheetDialog(requireActivity())
                val selectAudioPlayerBinding: SelectAudioPlayerBinding = DataBindingUtil.inflate(layoutInflater, R.layout.select_audio_player, null, false)
                // Not cancelable: it closes through Cancel or through a choice, since both player
                // methods dismiss it. Choosing mp3 while offline leaves it open behind a toast.
                selectAudioDialog!!.setCancelable(false)
                selectAudioDialog!!.setContentView(selectAudioPlayerBinding.root)
                selectAudioDialog!!.show()

                selectAudioPlayerBinding.linearMpThree.setOnClickListener{
                    if (Utility.isOnline(requireActivity())){
                        mpThreePlayer()
                    }
                    else{
                        Toast.makeText(requireActivity(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show()
                    }
                }

                selectAudioPlayerBinding.linearTextToSpeech.setOnClickListener{
                    textToSpeechPlayer()
                }

                selectAudioPlayerBinding.txtCancel.setOnClickListener {
                    selectAudioDialog!!.dismiss()
                }
                // In day mode the panel takes the themeColor preference, default "#3366CC", which
                // must be a string parseColor accepts, and night mode uses a fixed color.
                // PorterDuff SRC paints the background drawable in that one color.
                if (!SharedPreferenceUtility.getInstance(requireActivity()).getBoolean("nightModeOn")){

                    val unwrappedDrawable = selectAudioPlayerBinding.linearSelectAudio.background
                    val color = Color.parseColor(SharedPreferenceUtility.getInstance(requireActivity()).getString("themeColor","#3366CC"))
                    unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC)
                    selectAudioPlayerBinding.linearSelectAudio.background = unwrappedDrawable
                    selectAudioPlayerBinding.linearMpThree.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    selectAudioPlayerBinding.linearTextToSpeech.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    selectAudioPlayerBinding.txtSelectPlayer.setTextColor(Color.parseColor("#FFFFFF"))
                }
                else{
                    val unwrappedDrawable = selectAudioPlayerBinding.linearSelectAudio.background
                    val color = Color.parseColor("#333333")
                    unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC)
                    selectAudioPlayerBinding.linearSelectAudio.background = unwrappedDrawable
                    selectAudioPlayerBinding.linearTextToSpeech.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    selectAudioPlayerBinding.linearMpThree.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    selectAudioPlayerBinding.txtSelectPlayer.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            else if (SharedPreferenceUtility.getInstance(requireActivity()).getString("isShowMP3","0") == "1"){
                if (Utility.isOnline(requireActivity())){
                    mpThreePlayer()
                }
                else{
                    Toast.makeText(requireActivity(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show()
                }
            }
            else if (SharedPreferenceUtility.getInstance(requireActivity()).getString("isTextToSpeechAvailable","0") == "1"){
                textToSpeechPlayer()
            }
        }
    }

    /**
     * The progress listener is registered only when the engine starts successfully; without it
     * nothing moves from verse to verse. Its callbacks can arrive off the main thread, so views
     * are touched only inside runOnUiThread.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS){
            // Rebuilt for each range callback, so only the span for the latest range is shown.
            var textWithHighlights: SpannableString? = null
            textToSpeech!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {}
                // Drives continuous reading. With three verses, verse 0 ends at cursor 0, which
                // bumps to 1, so verse 1 is spoken and the cursor becomes 2. After verse 2 the
                // cursor is 3, equal to the size, so textToSpeechDone is set, the icon shows play
                // and nothing more is spoken.
                override fun onDone(utteranceId: String) {
                    requireActivity().runOnUiThread {
                        if (currentPosition == verseList!!.size) {
                            textToSpeechDone = true
                            ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_play)
                        }else
                        {
                            textToSpeechDone = false
                        }
                        // Moves the cursor past verse 0 so the next utterance is verse 1 and not
                        // verse 0 again.
                        if (currentPosition == 0) {
                            currentPosition += 1
                        }
                        if (currentPosition < verseList!!.size) {
                            val speechParams = HashMap<String, String>()
                            // Every utterance is tagged with the same id, and the callbacks here
                            // do not check it.
                            speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
                            textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(),
                                TextToSpeech.QUEUE_FLUSH, speechParams
                            )
                            ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                            ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                            currentPosition += 1
                        }
                    }
                }
                override fun onError(utteranceId: String) {}
                // The engine reports the character range about to be spoken, and that part of the
                // current verse is highlighted. The verse is index 0 when the cursor is 0 and
                // index currentPosition - 1 otherwise, following the cursor rule, and the range
                // indexes into the same content string that was spoken.
                override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
                    super.onRangeStart(utteranceId, start, end, frame)
                    requireActivity().runOnUiThread {
                        if (currentPosition == 0) {
                            textWithHighlights = SpannableString((verseList?.get(currentPosition)?.content))
                            val highlight = BackgroundColorSpan(Color.parseColor("#0ABAB5"))
                            (textWithHighlights as SpannableString).setSpan(
                                highlight,
                                start,
                                end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            ttsBinding!!.txtCurrentVerse.text = textWithHighlights
                        } else {
                            textWithHighlights = SpannableString((verseList?.get(currentPosition - 1)?.content))
                            val highlight = BackgroundColorSpan(Color.parseColor("#0ABAB5"))
                            (textWithHighlights as SpannableString).setSpan(
                                highlight,
                                start,
                                end,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            ttsBinding!!.txtCurrentVerse.text = textWithHighlights
                        }
                    }
                }
            })
        }
    }

    /**
     * Set by onDone when the cursor reaches the end of the chapter, after which the pause/play
     * button restarts from the first verse. The next and previous chapter buttons clear it.
     */
    var textToSpeechDone = false


    /**
     * Shows the play icon when either audio preference is "1"; this method never hides it.
     */
    override fun onResume() {
        super.onResume()
        if (SharedPreferenceUtility.getInstance(requireActivity()).getString("isTextToSpeechAvailable","")=="1"
            || SharedPreferenceUtility.getInstance(requireActivity()).getString("isShowMP3","")=="1"){
            binding!!.playIcon.visibility=View.VISIBLE
        }

    }
    /**
     * Opens the mp3 dialog. The chooser is closed first, a fresh binding is inflated and themed,
     * and prepareMpThreePlayer builds and starts the player before the controls are wired, since
     * they act on whatever simpleExoPlayer holds when tapped.
     */
    private fun mpThreePlayer(){
        if (selectAudioDialog != null){
            if (selectAudioDialog!!.isShowing) selectAudioDialog!!.dismiss()
        }
        mpThreeDialog = BottomSheetDialog(requireActivity())
        mp3Binding = DataBindingUtil.inflate(layoutInflater, R.layout.mp_three_player, null, false)
        // Not cancelable; its own Cancel control closes it.
        mpThreeDialog!!.setCancelable(false)
        mpThreeDialog!!.setContentView(mp3Binding!!.root)
        mpThreeDialog!!.show()

        // The player is stopped but kept; the next rebuild releases it.
        mp3Binding!!.linearCancel.setOnClickListener {
            mpThreeDialog!!.dismiss()
            simpleExoPlayer.stop()
        }
        if (SharedPreferenceUtility.getInstance(requireActivity()).getBoolean("nightModeOn")){
            val unwrappedDrawable = mp3Binding!!.linearMpThree.background
            val color = Color.parseColor("#333333")
            unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC)
            mp3Binding!!.linearMpThree.background = unwrappedDrawable
        }
        else{
            val unwrappedDrawable = mp3Binding!!.linearMpThree.background
            val color = Color.parseColor(SharedPreferenceUtility.getInstance(requireActivity()).getString("themeColor","#3366CC"))
            unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC)
            mp3Binding!!.linearMpThree.background = unwrappedDrawable
        }
        prepareMpThreePlayer()
        // Initial pause/play toggle. The player listener replaces it at the last chapter's end and
        // puts this toggle back when a track becomes ready.
        mp3Binding!!.imgMp3PausePlay.setOnClickListener {
            if (simpleExoPlayer.isPlaying){
                simpleExoPlayer.pause()
                mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_play)
            }
            else{
                simpleExoPlayer.play()
                mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_pause)
            }
        }
            // milliSecondsToTimer sets the seek bar's max and progress in milliseconds, so
            // progress goes straight to seekTo. Only user drags seek, since the timer also moves
            // the bar every second.
            mp3Binding!!.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        simpleExoPlayer.seekTo(progress.toLong())
                    }
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (simpleExoPlayer.isPlaying) {
                        mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_pause)
                    }

                }
            })
            // Advances one chapter and streams it. The check uses the 1-based header: with
            // chapterCount 50, header "49" moves to 50 and header "50" gives the end-of-playlist
            // toast.
            mp3Binding!!.imgMp3Next.setOnClickListener {
                if (Utility.isOnline(requireActivity())) {
                    val currentChapter = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()
                    if (currentChapter < chapterCount!!) {
                        mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_pause)
                        // onPageSelected runs inside this assignment and rewrites the header, so
                        // the chapter number read just below is already the new one.
                        binding!!.viewPager.currentItem = binding!!.viewPager.currentItem + 1
                        val bookNumber = (bookNumber + 1).toString()
                        val chapterNumber = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString()
                        val chapterFileName:String
                        // For audioPathType "2" the name is a 2-digit book and a 3-digit chapter:
                        // book 0 with chapter "5" gives "01005", and book 10 with chapter "12"
                        // gives "11012". A 3-digit chapter or book matches no branch and leaves
                        // the name empty. Type "3" gives "1/5", and any other type leaves it
                        // empty.
                        if(SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")=="2"){
                            if (chapterNumber.length==1 && bookNumber.length==1){
                                chapterFileName = "0${bookNumber}00${chapterNumber}"
                            }
                            else if(chapterNumber.length==2 && bookNumber.length==2){
                                chapterFileName = "${bookNumber}0${chapterNumber}"
                            }
                            else if (chapterNumber.length==1 && bookNumber.length==2){
                                chapterFileName = "${bookNumber}00${chapterNumber}"
                            }
                            else if (chapterNumber.length==2 && bookNumber.length==1){
                                chapterFileName = "0${bookNumber}0${chapterNumber}"
                            }
                            else
                            {
                                chapterFileName=""
                            }
                        }
                        else if (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")=="3"){
                            chapterFileName = "${bookNumber}/${chapterNumber}"
                        }
                        else{
                            chapterFileName = ""
                        }
                        // With an empty name, the URL is just the audioPath preference, or the
                        // app data's base path (fetched only when none is stored), followed by
                        // ".mp3".
                        val audioUrl = (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPath", null)
                            ?: ViewModelProvider(this).get(AppDataViewModel::class.java).fetchAppData("com.veltevo.messianicbible")?.data?.bible_audio_info?.audio_basepath) + chapterFileName + ".mp3"
                        // The dialog labels follow the header, which already shows the new
                        // chapter.
                        mp3Binding!!.txtBookName.text = (activity as ReadingActivity).binding!!.txtBookName.text.toString()
                        mp3Binding!!.txtChapterNumber.text = chapterNumber
                        // The current player is stopped and released before the field is
                        // replaced by a newly built one.
                        simpleExoPlayer.stop()
                        simpleExoPlayer.release()
                        try {
                            val userAgent: String = Util.getUserAgent(requireActivity(), "mediaPlayerSample")
                            val dataSourceFactory: DataSource.Factory =
                                DefaultDataSourceFactory(requireActivity(), userAgent)
                            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(MediaItem.fromUri(audioUrl))
                            val mediaSourceFactory: MediaSourceFactory =
                                DefaultMediaSourceFactory(dataSourceFactory)
                            simpleExoPlayer =
                                SimpleExoPlayer.Builder(requireActivity()).setMediaSourceFactory(mediaSourceFactory).build()
                            playerListener?.let { simpleExoPlayer.addListener(it) }

                            // prepare with playWhenReady starts playback once buffered.
                            // milliSecondsToTimer runs at once, so the seek bar and times reset
                            // for the new track before the next timer tick.
                            simpleExoPlayer.addMediaSource(mediaSource)
                            simpleExoPlayer.prepare()
                            simpleExoPlayer.playWhenReady = true
                            milliSecondsToTimer()
                            simpleExoPlayer.play()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(requireActivity(),"You are at the end of the playlist", Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    Toast.makeText(requireActivity(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show()
                }
            }
            // Same rebuild as the next control, one chapter back. previousChapter is the header
            // number minus 1, so header "1" gives 0 and the start-of-playlist toast.
            mp3Binding!!.imgMp3Previous.setOnClickListener {
                if (Utility.isOnline(requireActivity())) {
                    val previousChapter = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt() - 1
                    if (previousChapter > 0) {
                        mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_pause)
                        binding!!.viewPager.currentItem = binding!!.viewPager.currentItem - 1
                        // Same file name rules as the next control; under type "2", book 1 with
                        // chapter "7" gives "02007".
                        val bookNumber = (bookNumber + 1).toString()
                        val chapterNumber = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString()
                        val chapterFileName:String
                        if(SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")=="2"){
                            if (chapterNumber.length==1 && bookNumber.length==1){
                                chapterFileName = "0${bookNumber}00${chapterNumber}"
                            }
                            else if(chapterNumber.length==2 && bookNumber.length==2){
                                chapterFileName = "${bookNumber}0${chapterNumber}"
                            }
                            else if (chapterNumber.length==1 && bookNumber.length==2){
                                chapterFileName = "${bookNumber}00${chapterNumber}"
                            }
                            else if (chapterNumber.length==2 && bookNumber.length==1){
                                chapterFileName = "0${bookNumber}0${chapterNumber}"
                            }
                            else
                            {
                                chapterFileName=""
                            }
                        }
                        else if (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")=="3"){
                            chapterFileName = "${bookNumber}/${chapterNumber}"
                        }
                        else{
                            chapterFileName = ""
                        }
                        val audioUrl = (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPath", null)
                            ?: ViewModelProvider(this).get(AppDataViewModel::class.java).fetchAppData("com.veltevo.messianicbible")?.data?.bible_audio_info?.audio_basepath) + chapterFileName + ".mp3"
                        mp3Binding!!.txtBookName.text = (activity as ReadingActivity).binding!!.txtBookName.text.toString()
                        mp3Binding!!.txtChapterNumber.text = chapterNumber
                        simpleExoPlayer.stop()
                        simpleExoPlayer.release()
                        try {
                            val userAgent: String = Util.getUserAgent(requireActivity(), "mediaPlayerSample")
                            val dataSourceFactory: DataSource.Factory =
                                DefaultDataSourceFactory(requireActivity(), userAgent)
                            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(MediaItem.fromUri(audioUrl))
                            val mediaSourceFactory: MediaSourceFactory =
                                DefaultMediaSourceFactory(dataSourceFactory)
                            simpleExoPlayer =
                                SimpleExoPlayer.Builder(requireActivity()).setMediaSourceFactory(mediaSourceFactory).build()
                            playerListener?.let { simpleExoPlayer.addListener(it) }

                            simpleExoPlayer.addMediaSource(mediaSource)
                            simpleExoPlayer.prepare()
                            simpleExoPlayer.playWhenReady = true
                            milliSecondsToTimer()
                            simpleExoPlayer.play()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(requireActivity(),"You are at the start of the playlist", Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    Toast.makeText(requireActivity(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show()
                }
            }
            // Jumps 5 seconds past the current position; no upper bound is applied here.
            mp3Binding!!.imgMp3FastForward.setOnClickListener {
                val currentPosition = simpleExoPlayer.currentPosition
                simpleExoPlayer.seekTo(currentPosition + 5000)
            }
            // Rewinds 5 seconds only past the 6-second mark: at 7 s it goes to 2 s and at 5.5 s
            // nothing happens, so the result stays above 1 s.
            mp3Binding!!.imgMp3FastRewind.setOnClickListener {
                val currentPosition = simpleExoPlayer.currentPosition
                if (currentPosition > 6000) {
                    simpleExoPlayer.seekTo(currentPosition - 5000)
                }
            }


            // Reposts itself every second, so the timer refreshes once a second from 1 s on.
            runnable = Runnable {
                milliSecondsToTimer()
                handler.postDelayed(runnable, 1000)
            }
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Formats position and duration as mm:ss and moves the seek bar in milliseconds. For 125,400
     * ms that is 125 seconds, or 2 minutes and 5 seconds, shown as "02:05". Minutes wrap at 60, so
     * 3,725,000 ms also shows "02:05".
     */
    private fun milliSecondsToTimer() {
        val currentPosition = simpleExoPlayer.currentPosition
        val duration = simpleExoPlayer.duration
        val currentSeconds: Long = currentPosition / 1000 % 60
        val currentMinutes: Long = currentPosition / (1000 * 60) % 60
        val totalSeconds: Long = duration / 1000 % 60
        val totalMinutes: Long = duration / (1000 * 60) % 60
        val totalTime = String.format("%02d:%02d", totalMinutes, totalSeconds)
        val currentTime = String.format("%02d:%02d", currentMinutes, currentSeconds)
        mp3Binding!!.seekBar.progress = currentPosition.toInt()
        mp3Binding!!.seekBar.max = duration.toInt()
        mp3Binding!!.txtMp3CurrentTime.text = currentTime
        // An unknown duration (C.TIME_UNSET) formats as "-12:-55"
        if (totalTime == "-12:-55"){
            mp3Binding!!.txtMp3TotalTime.text = "00:00"
        }
        else
            mp3Binding!!.txtMp3TotalTime.text = totalTime
    }
    /**
     * Builds a player for the current chapter and starts it. It needs a connection and a non-empty
     * audioPathType other than "1"; otherwise no player is built and the dialog shows only the
     * labels. Unlike the next and previous controls, it fetches app data on every call and passes
     * its base path as the default for audioPath.
     */
    private fun prepareMpThreePlayer() {
        mp3Binding!!.txtBookName.text = (activity as ReadingActivity).binding!!.txtBookName.text.toString()
        mp3Binding!!.txtChapterNumber.text = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString()
        val online = Utility.isOnline(requireActivity())
        if (online) {
            if (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")!!.isNotEmpty()) {
                if (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","") != "1") {
                    val appDataViewModel = ViewModelProvider(this).get(AppDataViewModel::class.java)
                    val appData = appDataViewModel.fetchAppData("com.veltevo.messianicbible")
                    // Same file name rules as the next control, with the 1-based chapter taken
                    // from the header.
                    val bookNumber = (bookNumber + 1).toString()
                    val chapterNumber = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString()
                    val chapterFileName:String
                    if(SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")=="2"){
                        if (chapterNumber.length==1 && bookNumber.length==1){
                            chapterFileName = "0${bookNumber}00${chapterNumber}"
                        }
                        else if(chapterNumber.length==2 && bookNumber.length==2){
                            chapterFileName = "${bookNumber}0${chapterNumber}"
                        }
                        else if (chapterNumber.length==1 && bookNumber.length==2){
                            chapterFileName = "${bookNumber}00${chapterNumber}"
                        }
                        else if (chapterNumber.length==2 && bookNumber.length==1){
                            chapterFileName = "0${bookNumber}0${chapterNumber}"
                        }
                        else
                        {
                            chapterFileName=""
                        }
                    }
                    else if (SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPathType","")=="3"){
                        chapterFileName = "${bookNumber}/${chapterNumber}"
                    }
                    else{
                        chapterFileName = ""
                    }
                    // A stored audioPath is used as is; the fetched base path is only getString's
                    // default for when the preference is absent.
                    val audioUrl = SharedPreferenceUtility.getInstance(requireActivity()).getString("audioPath", appData?.data?.bible_audio_info?.audio_basepath) + chapterFileName + ".mp3"
                    val userAgent: String = Util.getUserAgent(requireActivity(), "mediaPlayerSample")
                    val dataSourceFactory: DataSource.Factory =
                        DefaultDataSourceFactory(requireActivity(), userAgent)
                    val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(audioUrl))
                    val mediaSourceFactory: MediaSourceFactory =
                        DefaultMediaSourceFactory(dataSourceFactory)
                    // The previous player, including the one built in onCreate, is released before
                    // the field is replaced.
                    simpleExoPlayer.release()
                    simpleExoPlayer =
                        SimpleExoPlayer.Builder(requireActivity()).setMediaSourceFactory(mediaSourceFactory).build()

                    simpleExoPlayer.addMediaSource(mediaSource)
                    simpleExoPlayer.prepare()
                    simpleExoPlayer.playWhenReady = true

                    // Each player built by this method gets its own listener, which the next
                    // and previous controls hand on, so auto-advance keeps working after every
                    // rebuild.
                    playerListener = object : Player.Listener {
                        // Reads the simpleExoPlayer field when it runs, not a captured player, so
                        // it works on whichever player is current.
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            when (playbackState) {
                                // On track end with a connection, if chapters remain, the pager
                                // advances and prepareMpThreePlayer builds and starts the next
                                // chapter with a new listener. At the last chapter the icon shows
                                // play and the button is rebound to reload that chapter from its
                                // start, disabled for 1 second after each tap. Offline, playback
                                // stops with a toast.
                                Player.STATE_ENDED -> {
                                    if (Utility.isOnline(requireActivity())) {
                                        val currentChapter = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()
                                        if (currentChapter < chapterCount!!) {
                                            binding!!.viewPager.currentItem = binding!!.viewPager.currentItem + 1
                                            mp3Binding!!.txtBookName.text = (activity as ReadingActivity).binding!!.txtBookName.text.toString()
                                            mp3Binding!!.txtChapterNumber.text =(activity as ReadingActivity).binding!!.txtChapterNumber.text.toString()
                                            prepareMpThreePlayer()
                                        } else {
                                            mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_play)
                                            mp3Binding!!.imgMp3PausePlay.setOnClickListener {
                                                mp3Binding!!.imgMp3PausePlay.isEnabled =  false
                                                mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_pause)
                                                prepareMpThreePlayer()
                                                Handler(Looper.getMainLooper()).postDelayed({
                                                    mp3Binding!!.imgMp3PausePlay.isEnabled =  true
                                                }, 1000)
                                            }

                                        }
                                    }
                                    else{
                                        Toast.makeText(requireActivity(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show()
                                    }
                                }
                                // Puts back the plain pause/play toggle, replacing the reload
                                // handler set at the last chapter's end once a new track is ready.
                                Player.STATE_READY -> {
                                    mp3Binding!!.imgMp3PausePlay.setOnClickListener {
                                        if (simpleExoPlayer.isPlaying) {
                                            simpleExoPlayer.pause()
                                            mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_play)
                                        } else {
                                            simpleExoPlayer.play()
                                            mp3Binding!!.imgMp3PausePlay.setImageResource(R.drawable.ic_pause)
                                        }
                                    }
                                }
                            }
                        }

                    }
                    simpleExoPlayer.addListener(playerListener!!)
                }
            }
        } else {
            Toast.makeText(requireActivity(),"Check Your Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the speech dialog and starts reading verse 0 of the chapter shown in the header.
     * getChapter receives the header number minus 1, so header "3" loads chapter 2. The chapter
     * must hold at least one verse, since index 0 is read at once.
     */
    private fun textToSpeechPlayer() {
        if (selectAudioDialog != null){
            if (selectAudioDialog!!.isShowing) selectAudioDialog!!.dismiss()
        }
        textToSpeechDialog= BottomSheetDialog(requireActivity())
        ttsBinding= DataBindingUtil.inflate(layoutInflater, R.layout.text_to_speech_player, null, false)
        textToSpeechDialog!!.setCancelable(false)
        textToSpeechDialog!!.setContentView(ttsBinding!!.root)
        textToSpeechDialog!!.show()
        // Cancel stops any speech; the cursor is reset the next time this dialog opens.
        ttsBinding?.txtCancel?.setOnClickListener{
            textToSpeechDialog!!.dismiss()
            if(textToSpeech!!.isSpeaking) textToSpeech!!.stop()
        }
        if (SharedPreferenceUtility.getInstance(requireActivity()).getBoolean("nightModeOn")){
            val unwrappedDrawable = ttsBinding!!.linearLayoutTextToSpeech.background
            val color = Color.parseColor("#333333")
            unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC)
            ttsBinding!!.linearLayoutTextToSpeech.background = unwrappedDrawable
        }
        else{
            val unwrappedDrawable = ttsBinding!!.linearLayoutTextToSpeech.background
            val color = Color.parseColor(SharedPreferenceUtility.getInstance(requireActivity()).getString("themeColor","#3366CC"))
            unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC)
            ttsBinding!!.linearLayoutTextToSpeech.background = unwrappedDrawable
        }
        // Reading starts at the first verse, and the count label shows currentPosition + 1.
        currentPosition = 0
        verseList = dbHelper?.getChapter(bookNumber,(activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()-1)
        ttsBinding?.txtBookName?.setText((activity as ReadingActivity).binding!!.txtBookName.text.toString())
        ttsBinding?.txtChapterNumber?.setText((activity as ReadingActivity).binding!!.txtChapterNumber.text.toString())
        ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
        ttsBinding?.txtTotalVerseCount?.setText(verseList!!.size.toString())
        ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
        var speechParams = HashMap<String, String>()
        speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
        // QUEUE_FLUSH drops anything still queued, so only this verse is spoken.
        textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(), TextToSpeech.QUEUE_FLUSH, speechParams)
        // Same chapter check as the mp3 control: the header number must be below chapterCount. The
        // pager moves first, so the header already shows the new chapter when getChapter and the
        // labels read it, and reading restarts at verse 0.
        ttsBinding?.imgTtsNext?.setOnClickListener {
            textToSpeechDone = false
            ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_pause)
            val currentChapter = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()
            if (currentChapter < chapterCount!!) {
                binding!!.viewPager.currentItem = binding!!.viewPager.currentItem + 1
                currentPosition = 0
                verseList = dbHelper?.getChapter(bookNumber,(activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()-1)
                ttsBinding?.txtChapterNumber?.setText((activity as ReadingActivity).binding!!.txtChapterNumber.text.toString())
                ttsBinding?.txtTotalVerseCount?.setText(verseList!!.size.toString())
                ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                speechParams = HashMap()
                speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
                textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(), TextToSpeech.QUEUE_FLUSH, speechParams)
            } else {
                Toast.makeText(requireActivity(),"You are at the last of the playlist", Toast.LENGTH_SHORT).show()
            }
        }
        // Toggles speech, first rewinding to verse 0 if the chapter has finished. Stopped midway
        // at cursor 4, play repeats index 3, the interrupted verse, from its start; at cursor 0 it
        // speaks index 0.
        ttsBinding?.imgTtsPausePlay?.setOnClickListener {
            if (textToSpeechDone){
                currentPosition = 0
                ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
            }
            ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_pause)
            if (textToSpeech!!.isSpeaking) {
                ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_play)
                textToSpeech!!.stop()
            } else {
                ttsBinding?.imgTtsPausePlay?.setImageResource(R.drawable.ic_pause)
                speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
                if (currentPosition > 0) {
                    textToSpeech!!.speak((verseList?.get(currentPosition -1)?.content).toString(),
                        TextToSpeech.QUEUE_FLUSH, speechParams
                    )
                    ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition -1)?.content).toString())
                }
                else
                {
                    textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(),
                        TextToSpeech.QUEUE_FLUSH, speechParams
                    )
                    ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                }
            }
        }
        // Goes one chapter back when the header number is at least 2, then reloads and reads from
        // verse 0 as the next control does.
        ttsBinding?.imgTtsPrevious?.setOnClickListener {
            textToSpeechDone = false
            ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_pause)
            val previousChapter = (activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt() - 1
            if (previousChapter > 0) {
                binding!!.viewPager.currentItem = binding!!.viewPager.currentItem - 1
                currentPosition = 0
                verseList = dbHelper?.getChapter(bookNumber,(activity as ReadingActivity).binding!!.txtChapterNumber.text.toString().toInt()-1)

                ttsBinding?.txtChapterNumber?.setText((activity as ReadingActivity).binding!!.txtChapterNumber.text.toString())
                ttsBinding?.txtTotalVerseCount?.setText(verseList!!.size.toString())
                ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                speechParams = HashMap()
                speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
                textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(), TextToSpeech.QUEUE_FLUSH, speechParams)
            } else {
                Toast.makeText(requireActivity(),"You are at the last of the playlist", Toast.LENGTH_SHORT).show()
            }
        }
        // Speaks the verse after the current one. At cursor 0 it moves on to index 1, since index
        // 0 is the one playing; otherwise it speaks the cursor's index, so reading index 2 at
        // cursor 3 moves to index 3 and cursor 4. When the cursor equals the size the last verse
        // is already playing, and a toast shows instead.
        ttsBinding?.imgTtsFastForward?.setOnClickListener {
            if (currentPosition<verseList!!.size){
                ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_pause)
                speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
                if (currentPosition == 0) {
                    currentPosition += 1
                    textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(), TextToSpeech.QUEUE_FLUSH, speechParams)
                    ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                    ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                    currentPosition += 1
                } else {
                    textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(), TextToSpeech.QUEUE_FLUSH, speechParams)
                    ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                    ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                    currentPosition += 1
                }
            }
            else{
                Toast.makeText(requireActivity(),"You are at the last verse", Toast.LENGTH_SHORT).show()
            }
        }
        // Speaks the verse before the current one. Cursor 4, reading index 3, drops to 3 and
        // speaks index 2 with count "3", and cursor 2, reading index 1, drops to 1 and speaks
        // index 0. Dropping to 0 repeats index 0 with the first-verse toast, and at cursor 0 the
        // first verse is simply repeated.
        ttsBinding?.imgTtsFastRewind?.setOnClickListener {
            ttsBinding!!.imgTtsPausePlay.setImageResource(R.drawable.ic_pause)
            if (currentPosition == 0) {
                speechParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "UniqueID"
                textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(), TextToSpeech.QUEUE_FLUSH, speechParams)
                ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
            } else {
                currentPosition -= 1
                if (currentPosition > 0) {
                    textToSpeech!!.speak((verseList?.get(currentPosition -1)?.content).toString(),
                        TextToSpeech.QUEUE_FLUSH, speechParams
                    )
                    ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition -1)?.content).toString())
                    ttsBinding?.txtCurrentVerseCount?.setText((currentPosition).toString())
                } else {
                    textToSpeech!!.speak((verseList?.get(currentPosition)?.content).toString(),
                        TextToSpeech.QUEUE_FLUSH, speechParams
                    )
                    ttsBinding?.txtCurrentVerse?.setText((verseList?.get(currentPosition)?.content).toString())
                    ttsBinding?.txtCurrentVerseCount?.setText((currentPosition + 1).toString())
                    Toast.makeText(requireActivity(),"You are at the first verse", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }



}

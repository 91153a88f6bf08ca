/*
 * Runs a flashcard review screen. It reads deck filters from the launching intent, asks
 * StudyViewModel to load matching cards, and renders each card the view model publishes. Each card
 * starts with its front shown and its back hidden until the answer is revealed. Rating a card
 * sends the rating and the seconds spent to the view model, which advances the session. An
 * optional audio review runs in its own coroutine scope: it plays each card's audio through one
 * shared MediaPlayer field and moves on without saving a rating. The top-level helpers after the
 * class read the activity's public audio fields, which startAudioStudy must set before the loop
 * starts.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.getkeepsafe.taptargetview.TapTarget
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.CardFeedbackEntity
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.StudyViewModel
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class StudyActivity : AppCompatActivity() {

    private lateinit var viewModel: StudyViewModel

    // Views
    private lateinit var btnReportIssue: ImageButton
    private lateinit var placeholderText: TextView
    private lateinit var flashcardViewer: LinearLayout
    private lateinit var cardCounterText: TextView
    private lateinit var showAnswerButton: Button
    private lateinit var ratingButtonsLayout: LinearLayout
    private lateinit var divider: View
    private lateinit var btnAudioStart: Button
    private lateinit var btnAudioStop: Button

    private lateinit var btnAgain: Button
    private lateinit var btnHard: Button
    private lateinit var btnGood: Button
    private lateinit var btnEasy: Button

    private lateinit var frontCardImage: ImageView
    private lateinit var frontCardText: TextView
    private lateinit var btnPlayFrontAudio: Button

    private lateinit var backCardImage: ImageView
    private lateinit var backCardText: TextView
    private lateinit var btnPlayBackAudio: Button

    /**
     * Reset in displayCard whenever a card appears; rateCard subtracts it from the click time to
     * get the time spent.
     */
    private var cardStartTime: Long = 0
    /**
     * Created lazily and reused across audio sessions; it is only acquired while audio review
     * runs.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Builds the partial wake lock once and acquires it with a 120-minute timeout (120 × 60 × 1000
     * = 7,200,000 ms), so the CPU keeps running for playback with the screen off; the isHeld check
     * stops repeated starts from stacking acquisitions.
     */
    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "Melvetia:AudioStudyWakeLock"
            )
        }
        if (wakeLock?.isHeld == false) {
            wakeLock?.acquire(120 * 60 * 1000L)
        }
    }

    /**
     * Releases only when held, because releasing a lock that is not held throws.
     */
    private fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }


    /**
     * Child job that plays one card's audio; cancelling it ends that card's playback but leaves
     * the surrounding loop running.
     */
    private var currentCardAudioJob: Job? = null
    /**
     * Main-thread scope kept apart from lifecycleScope; the SupervisorJob stops one failed child
     * from cancelling the scope, and onDestroy cancels it.
     */
    private val audioStudyScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Public so the top-level playCardAudio can read these fields; startAudioStudy overwrites them
     * from AudioPrefs on each start.
     */
    var audioRepeatCount = 1
    var audioPlaybackSpeed = 1.0f
    var pauseAfterFrontMs = 1000L
    var pauseAfterBackMs = 1000L
    var audioPlayMode = 2 // 0: Front, 1: Back, 2: Both
    /**
     * Read by the audio loop's while-condition and by handleRatingClick to choose how to interrupt
     * playback.
     */
    var isAudioStudyRunning = false

    /**
     * Only one player is held at a time, shared by manual and looped playback; each new play
     * releases the previous player first.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Resumes the suspended playAudioSuspend call when cancelAudioProcess stops playback; stopping
     * and releasing a player does not fire its completion listener, so the caller would otherwise
     * stay suspended.
     */
    private var pendingAudioResume: (() -> Unit)? = null
    private var audioStudyJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study)

        // Views are bound first because the observers and listeners set up below touch the
        // lateinit view fields.
        bindViews()
        viewModel = androidx.lifecycle.ViewModelProvider(this)[StudyViewModel::class.java]

        // Each id uses -1 to mean absent and becomes null; for example, an intent carrying only
        // EXTRA_DECK_ID = 7 gives (null, null, null, null, 7).
        val gradeId = intent.getIntExtra("EXTRA_GRADE_ID", -1).takeIf { it != -1 }
        val subjectId = intent.getIntExtra("EXTRA_SUBJECT_ID", -1).takeIf { it != -1 }
        val chapterId = intent.getIntExtra("EXTRA_CHAPTER_ID", -1).takeIf { it != -1 }
        val lessonId = intent.getIntExtra("EXTRA_LESSON_ID", -1).takeIf { it != -1 }
        val directDeckId = intent.getIntExtra("EXTRA_DECK_ID", -1).takeIf { it != -1 }

        android.util.Log.d("deckParameters", "${gradeId}_${subjectId}_${chapterId}_${lessonId}_${directDeckId}")

        viewModel.loadCards(gradeId, subjectId, chapterId, lessonId, directDeckId)

        setupObservers()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels both audio jobs and releases the player and wake lock before the scope itself is
        // cancelled.
        stopAudioStudy()
        audioStudyScope.cancel()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Called on every focus gain; showMultiStepGuide returns early once its preference
            // flag is set.
            showMultiStepGuide()
        }
    }

    private fun bindViews() {
        btnReportIssue = findViewById(R.id.btn_report_issue)
        placeholderText = findViewById(R.id.placeholder_text)
        flashcardViewer = findViewById(R.id.flashcard_viewer)
        cardCounterText = findViewById(R.id.card_counter_text)
        showAnswerButton = findViewById(R.id.show_answer_button)
        ratingButtonsLayout = findViewById(R.id.rating_buttons_layout)
        divider = findViewById(R.id.divider)
        btnAudioStart = findViewById(R.id.btn_audio_start)
        btnAudioStop = findViewById(R.id.btn_audio_stop)

        btnAgain = findViewById(R.id.btn_again)
        btnHard = findViewById(R.id.btn_hard)
        btnGood = findViewById(R.id.btn_good)
        btnEasy = findViewById(R.id.btn_easy)

        // The front and back cards share child ids, so each view is looked up inside its own
        // container to get separate instances.
        val frontCard = findViewById<View>(R.id.front_card)
        frontCardImage = frontCard.findViewById(R.id.card_image)
        frontCardText = frontCard.findViewById(R.id.card_text)
        btnPlayFrontAudio = frontCard.findViewById(R.id.btn_play_audio)

        val backCard = findViewById<View>(R.id.back_card)
        backCardImage = backCard.findViewById(R.id.card_image)
        backCardText = backCard.findViewById(R.id.card_text)
        btnPlayBackAudio = backCard.findViewById(R.id.btn_play_audio)
    }

    private fun setupObservers() {
        // A null card is ignored, so the screen keeps whatever it last showed.
        viewModel.currentCard.observe(this) { card -> card?.let { displayCard(it) } }
        viewModel.isSessionFinished.observe(this) { isFinished ->
            if (isFinished) {
                // Stops any running audio review so it cannot keep playing after the viewer is
                // hidden.
                if(isAudioStudyRunning) stopAudioStudy()
                flashcardViewer.visibility = View.GONE
                placeholderText.visibility = View.VISIBLE
                placeholderText.text = "مرور تمام شد!"
            }
        }

        viewModel.ratingIntervals.observe(this) { intervals ->
            if (intervals == null) {
                btnHard.text = "..."; btnGood.text = "..."; btnEasy.text = "..."
                btnHard.isEnabled = false; btnGood.isEnabled = false; btnEasy.isEnabled = false
            } else {
                btnHard.text = "سخت\n(${intervals.hardInterval})"
                btnGood.text = "خوب\n(${intervals.goodInterval})"
                btnEasy.text = "آسان\n(${intervals.easyInterval})"
                btnHard.isEnabled = true; btnGood.isEnabled = true; btnEasy.isEnabled = true
            }
        }
    }

    /**
     * Resets the layout to the question state: the back card, divider and rating buttons are
     * hidden and the show-answer button is visible. The counter is index plus one, so index 0 of
     * 10 cards reads as card 1 of 10. Back content is filled now but stays hidden until
     * showAnswerVisuals runs.
     */
    @SuppressLint("SetTextI18n")
    private fun displayCard(card: FlashcardEntity) {
        placeholderText.visibility = View.GONE
        flashcardViewer.visibility = View.VISIBLE
        showAnswerButton.visibility = View.VISIBLE
        ratingButtonsLayout.visibility = View.GONE
        findViewById<View>(R.id.back_card).visibility = View.GONE
        divider.visibility = View.GONE

        cardStartTime = System.currentTimeMillis()

        val cardNumber = (viewModel.currentCardIndex.value ?: 0) + 1
        val totalCards = viewModel.cardsToReview.value?.size ?: 0
        cardCounterText.text = "کارت $cardNumber از $totalCards"

        showTextContent(frontCardText, card.frontText)
        showImageContent(frontCardImage, card.frontImageUrl)
        setupAudioContent(btnPlayFrontAudio, card.frontAudioUrl)
        showTextContent(backCardText, card.backText)
        showImageContent(backCardImage, card.backImageUrl)
        setupAudioContent(btnPlayBackAudio, card.backAudioUrl)
    }


    /**
     * Shows a TapTargetSequence tour only while the study_guide_seen flag in the app_guides
     * preferences is false. Every target is non-cancelable, and the flag is written only when the
     * sequence finishes.
     */
    private fun showMultiStepGuide() {

        val prefs = getSharedPreferences("app_guides", Context.MODE_PRIVATE)

        val isTutorialActive = !prefs.getBoolean("study_guide_seen", false)

        if (!isTutorialActive) return

        // Targets appear in the listed order: report button, front audio, hard button, show
        // answer, then audio review.
        val sequence = com.getkeepsafe.taptargetview.TapTargetSequence(this).targets(

            // ۱. راهنمای گزارش خطا
            TapTarget.forView(
                btnReportIssue,
                "گزارش خطا یا پیشنهاد",
                "اگر محتوای کارت ایراد دارد، از اینجا به ما خبر دهید"
            )
                .outerCircleColor(R.color.purple_500)
                .transparentTarget(true)
                .cancelable(false),

            // ۲. راهنمای پخش صوت (تلفظ صحیح)
            TapTarget.forView(
                btnPlayFrontAudio,
                "پخش صوت کارت",
                "با زدن این دکمه می‌توانید تلفظ صحیح را بشنوید"
            )
                .outerCircleColor(R.color.teal_700)
                .cancelable(false),

            // ۳. راهنمای دکمه "سخت"
            TapTarget.forView(
                btnHard,
                "سطحح یادآوری",
                "با توجه به نحوه پاسخ گویی به سوال یکی از گزینه ها را انتخاب کنید. "
            )
                .outerCircleColor(R.color.teal_700)
                .cancelable(false),

            // ۴. راهنمای دکمه "مشاهده جواب"
            TapTarget.forView(
                showAnswerButton,
                "مشاهده پاسخ",
                "بعد از اینکه جواب را حدس زدید، این دکمه را بزنید"
            )
                .outerCircleColor(R.color.teal_700)
                .cancelable(false),

            // ۵. راهنمای مرور صوتی
            TapTarget.forView(
                btnAudioStart,
                "مرور صوتی",
                "با اینجا میتوانید برای گوش دادن به صدای سوال و جواب استفاده کنید همراه با هدفون"
            )
                .outerCircleColor(R.color.teal_700)
                .cancelable(false)
        ).listener(object : com.getkeepsafe.taptargetview.TapTargetSequence.Listener {
            override fun onSequenceFinish() {
                // ثبت دیده شدن راهنما تا دوباره نمایش داده نشود

                prefs.edit {putBoolean("study_guide_seen", true) }


            }

            override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}
            override fun onSequenceCanceled(lastTarget: TapTarget?) {

            }
        })

        sequence.start()
    }


    /**
     * Builds a feedback row whose user id is the string form of the token's teacher id, stored
     * with isSynced set to false. The insert runs on the IO dispatcher, and the success or failure
     * toast is shown on Main.
     */
    private fun saveFeedbackToDb(cardId: Int, type: String, category: String, description: String) {
        val teacherId = TokenManager.getTeacherIdFromToken(this).toString()

        val feedback = CardFeedbackEntity(
            flashcardId = cardId,
            userId = teacherId,
            type = type,
            category = category,
            description = description,
            createdAt = System.currentTimeMillis(),
            isSynced = false
        )

        // Launched in lifecycleScope, so the insert is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val db = AppDatabase.getDatabase(this@StudyActivity)
                db.cardFeedbackDao().insertReport(feedback)

                withContext(Dispatchers.Main) {
                    saveFeedbackSucceeded(this@StudyActivity)
                }
            } catch (e: Exception) {
                android.util.Log.e("FEEDBACK_ERROR", "خطا در ذخیره گزارش: ${e.message}")
                withContext(Dispatchers.Main) {
                    saveFeedbackFailed(this@StudyActivity)
                }
            }
        }
    }



    /**
     * Returns without showing anything when there is no current card or the card has no serverId.
     * The sheet's callback receives a category and a description and saves them as a REPORT row.
     */
    private fun showReportDialog() {
        // دریافت کارت فعلی
        val currentCard = viewModel.currentCard.value ?: return
        val cardId = currentCard.serverId ?: return

        // ساخت و نمایش بخش پایین 
        val bottomSheet = ReportIssueSheet(cardId) { category, description ->

            saveFeedbackToDb(
                    cardId = cardId,
                    type = "REPORT",
                    category = category,
                    description = description
            )
        }

        bottomSheet.show(supportFragmentManager, "ReportIssueSheet")
    }

    /**
     * Only logs the report and shows a toast; it writes nothing to the database.
     */
    private fun sendReportToServer(cardId: Int, category: String, description: String) {

        android.util.Log.d("REPORT_DEBUG", "Card ID: $cardId | Issue: $category | Desc: $description")

        android.widget.Toast.makeText(this, "گزارش $category با موفقیت ثبت شد", android.widget.Toast.LENGTH_SHORT).show()
    }

    private fun setupClickListeners() {

        btnAudioStart.setOnClickListener { showAudioSettingsDialog() }
        btnAudioStop.setOnClickListener { stopAudioStudy() }


        btnReportIssue.setOnClickListener {
            showReportDialog()
        }

        // Stops any playing audio before revealing the back.
        showAnswerButton.setOnClickListener {
            cancelAudioProcess()
            showAnswerVisuals()

        }
        // Ratings 1 to 4 map in order to the again, hard, good and easy buttons.
        btnAgain.setOnClickListener { handleRatingClick(1) }
        btnHard.setOnClickListener { handleRatingClick(2) }
        btnGood.setOnClickListener { handleRatingClick(3) }
        btnEasy.setOnClickListener { handleRatingClick(4) }
    }

    /**
     * During audio review, only the per-card job is cancelled, so the loop sees a cancelled job,
     * waits 100 ms and then picks up the card current after the rating. Outside audio review,
     * cancelAudioProcess stops the player and resumes any suspended playback.
     */
    private fun handleRatingClick(rating: Int) {
        releaseMediaPlayer()
        if(isAudioStudyRunning) currentCardAudioJob?.cancel() else cancelAudioProcess()
        rateCard(rating)
    }

    /**
     * Public because playCardAudio calls it in mode 2 when the back has no audio. The interval
     * calculation it starts reaches the buttons through the ratingIntervals observer.
     */
    fun showAnswerVisuals() {
        findViewById<View>(R.id.back_card).visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
        showAnswerButton.visibility = View.GONE
        ratingButtonsLayout.visibility = View.VISIBLE
        viewModel.calculateIntervalsForCurrentCard()
    }

    private fun rateCard(rating: Int) {
        val endTime = System.currentTimeMillis()
        // Integer division truncates; 12,900 ms becomes 12 seconds.
        val timeSpentInSeconds = ((endTime - cardStartTime) / 1000).toInt()
        viewModel.onCardRated(rating, timeSpentInSeconds)
    }

    private fun startAudioStudy() {
        val settings = AudioPrefs.loadSettings(this)
        audioRepeatCount = settings.repeat
        audioPlaybackSpeed = settings.speed
        // Pauses are saved in seconds and converted to milliseconds here; 1.5 becomes 1500.
        pauseAfterFrontMs = (settings.pause1 * 1000).toLong()
        pauseAfterBackMs = (settings.pause2 * 1000).toLong()
        audioPlayMode = settings.audioMode

        // Must be true before the loop launches, because the loop's while-condition checks it.
        isAudioStudyRunning = true



        btnAudioStart.visibility = View.GONE
        btnAudioStop.visibility = View.VISIBLE

        acquireWakeLock()

        startAudioStudyLoop()
    }

    /**
     * Any previous loop is cancelled first so that only one runs. Each pass reads the current card
     * straight from the view model. A null card means none are left, so the session is finished
     * and the loop breaks.
     */
    private fun startAudioStudyLoop() {
        audioStudyJob?.cancel()

        audioStudyJob = audioStudyScope.launch {
            try {
                while (isActive && isAudioStudyRunning) {
                    val card = viewModel.getCurrentCardDirectly()
                    if (card == null) {
                        viewModel.finishSession()
                        break
                    }

                    // ایجاد یک کارگر صوتی اختصاصی برای این کارت
                    currentCardAudioJob = launch {
                        playCardAudio(this@StudyActivity, card)
                    }

                    // صبر می‌کنیم تا این کارگر (یعنی تمام صداهای این کارت) تمام شود
                    currentCardAudioJob?.join()

                    // چک می‌کنیم که کارگر با موفقیت تمام شده یا با توقف کاربر کنسل شده؟
                    if (isActive && isAudioStudyRunning) {
                        // A job that was not cancelled played to the end, so the loop advances
                        // without a rating. A cancelled job means handleRatingClick already called
                        // rateCard, so the loop only waits 100 ms before reading the current card
                        // again.
                        if (currentCardAudioJob?.isCancelled == false) {
                            // اگر به پایان رسید، بدون ذخیره به کارت بعدی برو
                            viewModel.moveToNextCardWithoutSaving()
                        } else {
                            delay(100)
                        }
                    }
                }
            } finally {
                // Hands cleanup to finishAudioStudyLoop on Main; calling stopAudioStudy again only
                // re-cancels finished jobs and releases an already null player.
                withContext(Dispatchers.Main) {
                    finishAudioStudyLoop(this@StudyActivity)
                }
            }
        }
    }


    /**
     * Suspends until playback completes or fails, or until the coroutine is cancelled; a missing
     * file or any exception resumes it at once, so the caller always continues. Speed is set
     * through playbackParams after prepare and before start.
     */
    suspend fun playAudioSuspend(path: String, speed: Float) = suspendCancellableCoroutine { cont ->
        var created: MediaPlayer? = null
        try {
            releaseMediaPlayer()
            val file = getCleanFile(path)
            if (file != null && file.exists()) {
                val player = MediaPlayer()
                created = player
                // Lets the player hold a partial wake lock while it plays.
                player.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
                player.setDataSource(file.absolutePath)
                player.prepare()
                player.playbackParams = player.playbackParams.setSpeed(speed)
                player.start()
                player.setOnCompletionListener { releaseMediaPlayer(); if (cont.isActive) cont.resume(Unit) }
                player.setOnErrorListener { _, _, _ -> releaseMediaPlayer(); if(cont.isActive) cont.resume(Unit); true }
                mediaPlayer = player
                // Kept so cancelAudioProcess can resume this coroutine after stopping the player.
                pendingAudioResume = { if (cont.isActive) cont.resume(Unit) }
                // Cancelling the per-card job stops and releases the player.
                cont.invokeOnCancellation { releaseMediaPlayer() }
            } else {
                if (cont.isActive) cont.resume(Unit)
            }
        } catch (e: Exception) {
            // When the exception happens before the player is stored in the field,
            // releaseMediaPlayer cannot reach it, so it is released here.
            if (created !== mediaPlayer) created?.release()
            if (cont.isActive) cont.resume(Unit)
        }
    }


    /**
     * The release happens before the resume, so the caller continues with no player left running.
     * The isActive check inside the lambda turns a resume of an already finished call into a
     * no-op.
     */
    private fun cancelAudioProcess() {
        releaseMediaPlayer()
        pendingAudioResume?.invoke()
        pendingAudioResume = null
    }

    fun stopAudioStudy() {
        // The flag is cleared first so the loop's while-condition fails even if it runs before the
        // cancellation is seen.
        isAudioStudyRunning = false

        currentCardAudioJob?.cancel()
        audioStudyJob?.cancel()
        releaseMediaPlayer()
        btnAudioStart.visibility = View.VISIBLE
        btnAudioStop.visibility = View.GONE

        // در پایان مرور صوتی آزاد شود
        releaseWakeLock()
    }

    /**
     * Called before every new play, from completion and error listeners, and on cancellation, so a
     * player is never left running unreferenced.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Strips one leading "../" and resolves the rest under filesDir/downloadable_files; for
     * example, "../audio/a.mp3" becomes filesDir/downloadable_files/audio/a.mp3. Null or empty
     * paths return null.
     */
    private fun getCleanFile(dbPath: String?): File? {
        if (!dbPath.isNullOrEmpty()) {
            val cleanPath = dbPath.removePrefix("../")
            return File(filesDir, "downloadable_files/$cleanPath")
        }
        return null
    }

    private fun showTextContent(view: TextView, text: String?) {
        view.text = text
        // Empty or null text hides the view instead of leaving a blank gap.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showImageContent(view: ImageView, dbPath: String?) {
        val file = getCleanFile(dbPath)
        // Images are only shown when the file is already on disk; otherwise the view is hidden.
        if (file != null && file.exists()) {
            view.setImageURI(Uri.fromFile(file))
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    private fun setupAudioContent(button: Button, dbPath: String?) {
        val file = getCleanFile(dbPath)
        if (file != null && file.exists()) {
            button.visibility = View.VISIBLE
            // A click stops any current audio, including a suspended loop playback, then plays
            // this file.
            button.setOnClickListener { cancelAudioProcess();playAudioManual(file.absolutePath) }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * Plays once at normal speed without suspending; a failure shows a toast.
     */
    private fun playAudioManual(path: String) { 
        var created: MediaPlayer? = null
        try {
            releaseMediaPlayer()
            val player = MediaPlayer(); created = player; player.setDataSource(path); player.prepare(); player.start()
            player.setOnCompletionListener { releaseMediaPlayer() }
            mediaPlayer = player
        } catch(e: Exception) { if (created !== mediaPlayer) created?.release(); Toast.makeText(this, "خطا در پخش", Toast.LENGTH_SHORT).show() }
    }


    /**
     * The fields are prefilled from the saved settings. Input that cannot be parsed falls back to
     * 1 repeat, speed 1.0 and pauses of 1.0 s. Settings are saved before startAudioStudy, which
     * reloads them from AudioPrefs.
     */
    private fun showAudioSettingsDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_audio_settings, null)
        val edtRepeat = view.findViewById<EditText>(R.id.edt_repeat)
        val edtSpeed = view.findViewById<EditText>(R.id.edt_speed)
        val edtPause1 = view.findViewById<EditText>(R.id.edt_pause1)
        val edtPause2 = view.findViewById<EditText>(R.id.edt_pause2)
        val radioGroup = view.findViewById<RadioGroup>(R.id.rg_audio_choice)

        val saved = AudioPrefs.loadSettings(this)
        edtRepeat.setText(saved.repeat.toString())
        edtSpeed.setText(saved.speed.toString())
        edtPause1.setText(saved.pause1.toString())
        edtPause2.setText(saved.pause2.toString())
        when(saved.audioMode) {
            0 -> radioGroup.check(R.id.rb_front)
            1 -> radioGroup.check(R.id.rb_back)
            2 -> radioGroup.check(R.id.rb_both)
        }

        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("شروع") { _, _ ->


                val repeat = edtRepeat.text.toString().toIntOrNull() ?: 1
                val speed = edtSpeed.text.toString().toFloatOrNull() ?: 1.0f
                val p1 = edtPause1.text.toString().toFloatOrNull() ?: 1.0f
                val p2 = edtPause2.text.toString().toFloatOrNull() ?: 1.0f
                // Any checked id other than front or back, including none at all, selects mode 2.
                val mode = when(radioGroup.checkedRadioButtonId) { R.id.rb_front -> 0; R.id.rb_back -> 1; else -> 2 }
                AudioPrefs.saveSettings(this, repeat, speed, p1, p2, mode)
                startAudioStudy()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }
}

// ================== بخش کمکی برای فایل بدون کلاس ==================

fun finishAudioStudyLoop(activity: StudyActivity) {
    // Stops audio review and restores the start button before the toast is shown.
    activity.stopAudioStudy()

    android.widget.Toast.makeText(activity, "مرور صوتی در انتهای مرور بصری متوقف شد", android.widget.Toast.LENGTH_LONG).show()
}

/**
 * Runs on Main after the feedback insert succeeds.
 */
fun saveFeedbackSucceeded(activity: StudyActivity) {
    android.widget.Toast.makeText(activity, "گزارش با موفقیت ثبت شد", android.widget.Toast.LENGTH_SHORT).show()
}

/**
 * Runs on Main after the feedback insert throws.
 */
fun saveFeedbackFailed(activity: StudyActivity) {
    android.widget.Toast.makeText(activity, "خطا در ثبت گزارش", android.widget.Toast.LENGTH_SHORT).show()
}

/**
 * Repeats the chosen mode audioRepeatCount times. A count of zero or less plays nothing, so the
 * card's job finishes at once and the loop advances. For example, mode 2 with 2 repeats and a back
 * pause of 1500 ms plays front, waits 500 ms, plays back, waits 1500 ms, and does all of this
 * twice.
 */
suspend fun playCardAudio(activity: StudyActivity, card: FlashcardEntity) {

    val pausefront= activity.pauseAfterFrontMs// پس از صدای پیش‌شخ
    val pauseback=activity.pauseAfterBackMs // پس از صدای پس‌شخ
    // Used only in mode 2, between the front and back audio.
    val pausepishpas = 500L  // فاصله بین پیش‌شخ و پس‌شخ

    for (i in 0 until activity.audioRepeatCount) {

        when (activity.audioPlayMode) {



                // حالت 0: فقط Front
                0 -> {
                    // A card with no audio for the chosen side produces no playback and no pause,
                    // so the loop moves on right away.
                    if (!card.frontAudioUrl.isNullOrEmpty()) {
                        activity.playAudioSuspend(card.frontAudioUrl!!, activity.audioPlaybackSpeed)
                        delay(pausefront)
                    }
                }

                // حالت 1: فقط Back
                1 -> {
                    if (!card.backAudioUrl.isNullOrEmpty()) {
                        activity.playAudioSuspend(card.backAudioUrl!!, activity.audioPlaybackSpeed)
                        delay(pauseback)
                    }

                }

                // حالت 2: Front و سپس Back
                2 -> {
                    if (!card.frontAudioUrl.isNullOrEmpty()) {
                        activity.playAudioSuspend(card.frontAudioUrl!!, activity.audioPlaybackSpeed)
                        delay(pausepishpas) // فاصله بین سوال و جواب
                    }

                    if (!card.backAudioUrl.isNullOrEmpty()) {
                        activity.playAudioSuspend(card.backAudioUrl!!, activity.audioPlaybackSpeed)
                        delay(pauseback)
                    }

                    else {
                        // In mode 2, a back side with no audio is revealed on screen instead.
                        activity.showAnswerVisuals()
                    }
                }
            }
        }
    }

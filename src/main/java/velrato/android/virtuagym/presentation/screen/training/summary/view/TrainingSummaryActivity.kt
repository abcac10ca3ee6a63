/*
 * Shows the screen that follows a finished workout. It first plays a completion animation with a
 * calorie count, confetti and an optional sound, then shows a shareable card made of a picture,
 * the club logo and rows of chosen stats. The user can switch those stats on and off, change the
 * picture, and share the card as a JPEG. Injection happens in onCreate before the presenter is
 * given this view, and the presenter reads the intent extras through the View properties. The View
 * methods here are the calls the presenter can make back to the screen. Picked images come back
 * through onActivityResult, and sharing draws the on-screen views into one bitmap.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.addNavigationBarPadding
import velrato.android.common.extensions.applyStatusBarMargin
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.hideView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.navigationBarHeight
import velrato.android.common.extensions.setClickListener
import velrato.android.common.extensions.showView
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryItem
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOption
import velrato.android.ui.activity.presentation.screen.training.summary.presenter.TrainingSummaryPresenterV2
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.coaching.R as CoachingR
import velrato.android.features.ui.activity.R as ActivityR
import velrato.virtuagym.client.android.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class TrainingSummaryActivity : BaseActivity(), TrainingSummaryPresenterV2.View, ImagePickerController.ActivityStarter {

    @Inject
    lateinit var activityAudioPlayer: ActivityAudioPlayer

    @Inject
    lateinit var presenter: TrainingSummaryPresenterV2

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var imagePickerController: ImagePickerController

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var dimensionConverter: DimensionConverter

    /**
     * Read on first access. The cast is not nullable, so the source-screen extra must be present
     * whenever this property is read.
     */
    private val sourceScreenLazy: Lazy<AnalyticsScreen> = lazy { intent.getSerializableExtra("extra_source_screen") as AnalyticsScreen }
    private val imageIdLazy: Lazy<String> = lazy { intent.getStringExtra("extra_image_id").orEmpty() }
    /**
     * The unchecked cast covers the Array<ActivityInfo> extra. If the extra is missing or has
     * another type, the list is empty.
     */
    @Suppress("UNCHECKED_CAST")
    private val activityInfosLazy: Lazy<List<ActivityInfo>> = lazy { ((intent.getSerializableExtra("extra_activity_infos") as? Array<ActivityInfo>) ?: arrayOf<ActivityInfo>()).toList() }
    /**
     * Unlike activityInfos, this cast has no fallback, so the activities extra must be present
     * when the property is first read.
     */
    @Suppress("UNCHECKED_CAST")
    private val activitiesLazy: Lazy<List<Activity>> = lazy { (intent.getSerializableExtra("extra_activities") as Array<Activity>).toList() }
    /**
     * False when the extra is absent, so the full completion animation runs by default.
     */
    private val skipAnimationLazy: Lazy<Boolean> = lazy { intent.getBooleanExtra("extra_skip_animation", false) }

    /**
     * These getters expose the lazy extras through the presenter's View interface.
     */
    override val imageId: String get() = imageIdLazy.value
    override val activityInfos: List<ActivityInfo> get() = activityInfosLazy.value
    override val activities: List<Activity> get() = activitiesLazy.value
    override val sourceScreen: AnalyticsScreen get() = sourceScreenLazy.value
    override val skipAnimation: Boolean get() = skipAnimationLazy.value

    /**
     * Shows a bitmap from the image picker directly and bypasses imageLoader, so no placeholder or
     * crop is applied.
     */
    override fun setImage(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.image).setImageBitmap(bitmap)
    }

    override fun openCamera() {
        imagePickerController.requestCameraImage(this)
    }

    override fun openGallery() {
        imagePickerController.requestGalleryImage(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_summary)
        // The transparent navigation bar and status bar set here are why the toolbar, scroll view
        // and bottom buttons are given inset margins and padding below.
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(CoachingR.color.white_fifty_percent_alpha, findViewById<ConstraintLayout>(R.id.screen_container))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        displayCancel(findViewById<Toolbar>(R.id.toolbar))
        // The title is cleared so the toolbar shows only the close icon.
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setTitle("")
            actionbar.setHomeAsUpIndicator(CoachingR.drawable.ic_clear_black_24dp)
        }
        findViewById<Toolbar>(R.id.toolbar).applyStatusBarMargin()
        findViewById<NestedScrollView>(R.id.scroll_view).addNavigationBarPadding()

        // The continue and share buttons get extra bottom margin so they sit above the transparent
        // navigation bar.
        applyBottomInset(findViewById<BrandAwareRaisedButton>(R.id.continue_button))
        findViewById<BrandAwareRaisedButton>(R.id.continue_button).setClickListener { finish() }
        findViewById<BrandAwareFlatButton>(R.id.change_image_button).setClickListener { showImagePickOptions() }
        findViewById<BrandAwareFlatButton>(R.id.change_values_button).setClickListener { showCustomizeOptions() }
        applyBottomInset(findViewById<BrandAwareRaisedButton>(R.id.share_button))
        findViewById<BrandAwareRaisedButton>(R.id.share_button).setClickListener { shareImage() }

        // Injection must run before any presenter or lateinit use. The click listeners set above
        // touch injected fields only when clicked, which is after this line.
        Injector.activityComponent(this).inject(this)
        presenter.view = this
        // The skipAnimation flag is passed straight to loadShareOptions. Only the non-skip path
        // runs the calorie counter and the completion animation.
        if (skipAnimation) {
            presenter.loadShareOptions(true)
        } else {
            presenter.loadShareOptions(false)

            // Sums the calories of every activity info, giving 0 for an empty list. The !! throws
            // if any info has no activity.
            val totalCalories = presenter.activityInfos.fold(0, { acc, info ->
                acc + info.activity!!.calories
            })
            // The last argument evaluates to 20, which is 1000 divided by the 50 ms value passed
            // before it.
            presenter.startCalorieCounter(totalCalories, 50L, 1000 / 50L)

            showWorkoutComplete()
        }
    }

    /**
     * Shows the completion view and starts its animation at once. The confetti, sound, finished
     * text and continue button follow together 1100 ms later.
     */
    override fun showWorkoutComplete() {
        findViewById<WorkoutCompletedView>(R.id.workout_complete_view).showView()
        findViewById<WorkoutCompletedView>(R.id.workout_complete_view).playAnimation()

        // Show confetti after a delay
        findViewById<KonfettiView>(R.id.confetti).postDelayed(object : Runnable {
            // Inside the anonymous Runnable, plain this refers to the Runnable, so the activity is
            // passed as this@TrainingSummaryActivity.
            override fun run() {
                launchConfetti(this@TrainingSummaryActivity)

                // The orchestra sound plays only when sound is enabled. Confetti and the text
                // appear either way.
                if (activityAudioPlayer.isSoundEnabled()) {
                    activityAudioPlayer.play(
                            activityAudioPlayer.mediaPlayer,
                            activityAudioPlayer.resourceRetriever.getString(ActivityR.string.assetpath_audio_orchestra)
                    )
                }

                findViewById<WorkoutCompletedView>(R.id.workout_complete_view)
                        .findViewById<TextView>(ActivityR.id.workout_finished).showView()

                findViewById<BrandAwareRaisedButton>(R.id.continue_button).fadeIn()
            }
        }, 1100L)
    }

    /**
     * Loads the workout picture at the 800x380 quality path, centre-cropped, with a fallback
     * placeholder. The overlay is shown as well, and shareImage later draws it on top of the
     * picture.
     */
    override fun showImage(imageId: String) {
        imageLoader.load(imageId, ImageQualityPath.WORKOUT_THUMB_800_380)
                .placeholder(CoachingR.drawable.workout_fallback_image)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.image))
        findViewById<ImageView>(R.id.picture_overlay).showView()
    }

    /**
     * The branding logo is shown as a placeholder until the club logo loads, and fitCenter keeps
     * the whole logo visible.
     */
    override fun showClubLogo(imageUrl: String) {
        imageLoader.load(imageUrl)
                .placeholder(R.drawable.img_branding_logo)
                .fitCenter()
                .into(findViewById<ImageView>(R.id.club_logo))
    }

    /**
     * Writes the calorie number into the kcal text inside the completion view.
     */
    override fun showKcalBurned(totalCalories: Int) {
        findViewById<WorkoutCompletedView>(R.id.workout_complete_view)
                .findViewById<BrandAwareTextView>(ActivityR.id.kcal_burned)
                .setText(totalCalories.toString())
    }

    /**
     * Hides the continue button.
     */
    override fun showContinueButton() {
        findViewById<BrandAwareRaisedButton>(R.id.continue_button).hideView()
    }

    /**
     * Rebuilds the stat rows on the card from the enabled items only, up to three per row.
     */
    override fun showSummaryImages(options: MutableList<TrainingSummaryItem>) {
        val items = options.filter { it.isEnabled }.toMutableList()
        // When the muscle overview is present, every row keeps a weight sum of 3 (see below).
        val hasMuscleOverview = items.any { it.option == TrainingSummaryOption.MUSCLE_OVERVIEW }

        // Rows are filled from the end, so only the first row can be incomplete
        val rows = items.asReversed().chunked(3).reversed()

        // Cleared first because this method runs again each time an option is toggled.
        findViewById<LinearLayout>(R.id.image_data_holder).removeAllViews()
        for (reversedRowItems in rows) {
            val rowItems = reversedRowItems.reversed()
            val rowLayout = findViewById<LinearLayout>(R.id.image_data_holder)
                    .inflate(R.layout.widget_training_summary_image_row, false) as LinearLayout

            // The weight sum is set against the weights of the inflated item layouts. With a
            // muscle overview it stays 3, so a short row does not stretch. Otherwise a row of two
            // gets a sum of 2 and fills the width.
            rowLayout.weightSum = if (hasMuscleOverview) 3f else rowItems.size.coerceAtMost(3).toFloat()

            findViewById<LinearLayout>(R.id.image_data_holder).addView(rowLayout)

            for (item in rowItems) {
                val row = when (item.option) {
                    TrainingSummaryOption.MUSCLE_OVERVIEW -> {
                        val row: View = findViewById<LinearLayout>(R.id.image_data_holder).inflate(R.layout.widget_training_summary_image_muscle_item, false)

                        val muscleGroups: List<MuscleGroupsView.MuscleGroupItem> = presenter.muscleGroupItems

                        // Inside apply the receiver is the MuscleGroupsView, so these findViewById
                        // calls search within that widget, not the activity.
                        row.findViewById<MuscleGroupsView>(R.id.muscles_widget).apply {
                            findViewById<ImageView>(ActivityR.id.man_back_image).setImageResource(ActivityR.drawable.man_back_outline)
                            findViewById<ImageView>(ActivityR.id.man_front_image).setImageResource(ActivityR.drawable.man_front_outline)
                            setColor(Color.WHITE)
                            showMuscleGroups(muscleGroups)
                        }

                        row
                    }
                    else -> {
                        val row: View = findViewById<LinearLayout>(R.id.image_data_holder).inflate(R.layout.widget_training_summary_image_item, false)
                        // The details are appended in brackets only when non-empty. For example,
                        // value "30" with details "min" gives "30 (min)".
                        var subtitle = item.value
                        if (item.details.isNotEmpty()) {
                            subtitle += " (" + item.details + ")"
                        }
                        row.findViewById<TextView>(R.id.title_view).setText(item.title)
                        row.findViewById<TextView>(R.id.subtitle_view).setText(subtitle)
                        row
                    }
                }
                rowLayout.addView(row)
            }
        }
    }

    /**
     * Swaps the change-values button for the panel of option toggles.
     */
    override fun showCustomizeOptions() {
        findViewById<BrandAwareFlatButton>(R.id.change_values_button).fadeOut()
        findViewById<LinearLayout>(R.id.share_customize_options).fadeIn()
    }

    /**
     * Adds one toggle view per option to the customize panel, then reveals the share button,
     * toolbar and scroll view.
     */
    override fun showSharingSummary(options: MutableList<TrainingSummaryItem>, animate: Boolean) {
        for (option in options) {
            findViewById<LinearLayout>(R.id.share_customize_options)
                    .addView(TrainingSummaryListItemView(this@TrainingSummaryActivity, option, {
                        // Each toggle rebuilds the card from presenter.options, so a change shows
                        // at once in the shared image.
                        presenter.view.showSummaryImages(presenter.options)
                    }))
        }
        findViewById<BrandAwareRaisedButton>(R.id.share_button).showView()

        findViewById<NestedScrollView>(R.id.scroll_view).showView()

        // Alpha is forced to 0 so the fade always starts from invisible. With animate false, the
        // duration is 0 and the views appear immediately.
        findViewById<Toolbar>(R.id.toolbar).alpha = 0f
        findViewById<BrandAwareRaisedButton>(R.id.share_button).alpha = 0f
        findViewById<NestedScrollView>(R.id.scroll_view).alpha = 0f

        fadeIn(findViewById<BrandAwareRaisedButton>(R.id.share_button), animate)
        fadeIn(findViewById<Toolbar>(R.id.toolbar), animate)
        fadeIn(findViewById<NestedScrollView>(R.id.scroll_view), animate)
    }

    /**
     * Index 0 of the image_pick_options array opens the camera and any other index opens the
     * gallery, so the order of that array matters.
     */
    override fun showImagePickOptions() {
        val items = ArrayList(resources.getStringArray(R.array.image_pick_options).toList())
        dialogFactory.createItemsDialog(
                items,
                DialogInterface.OnClickListener { dialog, option ->
                    if (option == 0) {
                        presenter.view.openCamera()
                    } else {
                        presenter.view.openGallery()
                    }
                    dialog.dismiss()
                },
                null
        ).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes that are not image requests are handed to super untouched.
        if (!imagePickerController.isImageRequestCode(requestCode)) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        imagePickerController.onActivityResult(requestCode, resultCode, data, object : ImagePickerController.Listener {
            override fun onImageLoaded(bitmap: Bitmap) {
                // Logs the change, then routes the bitmap through the presenter's view to
                // setImage.
                presenter.firebaseAnalyticsInteractor.logEvent(AnalyticsEvent.ACTION_TRAINING_SHARE_IMAGE_CHANGE)
                presenter.view.setImage(bitmap)
            }

            // Errors are ignored, and the current picture stays on the card.
            override fun onImageError() {
            }
        })
    }

    /**
     * Builds the shared image at the picture view's size. Every view drawn here must already be
     * laid out with a non-zero size, because Bitmap.createBitmap rejects zero dimensions.
     */
    override fun shareImage() {
        /* Draw preview image into bitmap */
        val bitmap = Bitmap.createBitmap(findViewById<ImageView>(R.id.image).width,
                findViewById<ImageView>(R.id.image).height,
                Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        findViewById<ImageView>(R.id.image).draw(canvas)
        // The overlay is drawn at the same origin as the picture, so both must share the picture's
        // bounds.
        findViewById<ImageView>(R.id.picture_overlay).draw(canvas)

        /* Draw club logo into bitmap */
        val clubLogo = Bitmap.createBitmap(findViewById<ImageView>(R.id.club_logo).width, findViewById<ImageView>(R.id.club_logo).height, Bitmap.Config.ARGB_8888)
        val clubLogoCanvas = Canvas(clubLogo)
        findViewById<ImageView>(R.id.club_logo).draw(clubLogoCanvas)
        // The logo is placed at its own x offset along the top edge of the image.
        canvas.drawBitmap(clubLogo, findViewById<ImageView>(R.id.club_logo).x, 0f, null)

        /* Draw powered by Virtuagym into bitmap */
        val poweredByVirtuagym = Bitmap.createBitmap(findViewById<ImageView>(R.id.powered_by_virtuagym).width, findViewById<ImageView>(R.id.powered_by_virtuagym).height, Bitmap.Config.ARGB_8888)
        val poweredByVirtuagymCanvas = Canvas(poweredByVirtuagym)
        findViewById<ImageView>(R.id.powered_by_virtuagym).draw(poweredByVirtuagymCanvas)
        // The powered-by strip is pinned to the bottom edge, whatever its on-screen y.
        canvas.drawBitmap(poweredByVirtuagym, findViewById<ImageView>(R.id.powered_by_virtuagym).x, (bitmap.height - poweredByVirtuagym.height).toFloat(), null)

        // Skip drawing rest of rows if no data rows are shown
        val dataHolderHeight = findViewById<LinearLayout>(R.id.image_data_holder).height
        // With no enabled stats the holder has height 0, and creating a bitmap for it would throw.
        if (dataHolderHeight > 0) {
            /* Draw data rows into bitmap */
            val rows = Bitmap.createBitmap(findViewById<LinearLayout>(R.id.image_data_holder).width, dataHolderHeight, Bitmap.Config.ARGB_8888)
            val rowsCanvas = Canvas(rows)
            findViewById<LinearLayout>(R.id.image_data_holder).draw(rowsCanvas)
            // The rows are stacked directly above the powered-by strip. For example, with an image
            // 500 high, rows 120 high and a strip 40 high, the rows start at y 340.
            canvas.drawBitmap(rows, 0f, (bitmap.height - rows.height - poweredByVirtuagym.height).toFloat(), null)
        }
        /* Save bitmap in cache and get file uri */
        var contentUri: Uri? = null
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
            // The timestamp keeps names readable, and createTempFile adds its own unique part. The
            // file goes to cacheDir, which other apps cannot read directly.
            val imageFile = File.createTempFile("JPEG_" + timeStamp + '_' + "training_summary_", ".jpg", cacheDir)
            val out = FileOutputStream(imageFile)
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // The FileProvider URI lets the receiving app read the cached file. The authority must
            // match the provider declared for ImagePickerController.AUTHORITY.
            contentUri = FileProvider.getUriForFile(this@TrainingSummaryActivity, ImagePickerController.AUTHORITY, imageFile)
        } catch (ioException: IOException) {
            // On failure contentUri stays null, so the share chooser is silently skipped.
            Logger.logException(ioException)
        }

        /* Share bitmap with other apps */
        if (contentUri != null) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_image)))
        }
    }

    /**
     * Logs the screen with its source on every resume, not just the first, and resumes any paused
     * sound.
     */
    override fun onResume() {
        super.onResume()
        val parameters = AnalyticsParameterBuilder()
        parameters.add(AnalyticsParameterEvent.SOURCE, presenter.view.sourceScreen.screenName)
        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.TRAINING_SUMMARY, parameters)
        activityAudioPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the sound so the orchestra clip does not continue while the screen is hidden.
        activityAudioPlayer.pause()
    }

    /**
     * Adds the navigation bar height to the existing bottom margin, so each call adds it again.
     * The view's layoutParams must be ConstraintLayout.LayoutParams or the cast throws.
     */
    private fun applyBottomInset(view: View) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin += navigationBarHeight()
        view.layoutParams = params
    }

    /**
     * With animated false the duration is 0, so the view jumps straight to full opacity.
     */
    private fun fadeIn(view: View, animated: Boolean) {
        val duration = if (animated) 300L else 0L
        view.animate().alpha(1f).setDuration(duration).setInterpolator(AccelerateDecelerateInterpolator()).start()
    }

    companion object {

        /**
         * Fires 150 particles in all directions from a small box centred on the screen, using the
         * brand's primary and accent colours.
         */
        fun launchConfetti(activity: TrainingSummaryActivity) {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenWidthPx = displayMetrics.widthPixels
            val confetti: KonfettiView = activity.findViewById<KonfettiView>(R.id.confetti)
            ParticleSystem(confetti).run {
                addColors(activity.primaryColor.color, activity.accentColor.color)
                setDirection(0.0, 360.0)
                setSpeed(6f, 12f)
                setFadeOutEnabled(true)
                addShapes(Shape.Square, Shape.Circle)
                addSizes(Size(12))

                // The box is 64 dp wide around the screen centre. For example, at 1080 px width
                // and a scale of 3 px per dp, x runs from 444 to 636.
                val xCenter = (screenWidthPx / 2).toFloat()
                val xStart = xCenter - activity.dimensionConverter.dpToPx(32f).toFloat()
                val xEnd = xCenter + activity.dimensionConverter.dpToPx(32f).toFloat()
                // Vertically, the box spans 16 dp to 30 dp below the guideline's y, so the
                // guideline must be laid out before the burst fires.
                val yStart = activity.findViewById<Guideline>(R.id.guideline).y + activity.dimensionConverter.dpToPx(16f)
                val yEnd = activity.findViewById<Guideline>(R.id.guideline).y + activity.dimensionConverter.dpToPx(30f)
                setPosition(xStart, xEnd, yStart, yEnd)
                burst(150)
            }
        }
    }
}

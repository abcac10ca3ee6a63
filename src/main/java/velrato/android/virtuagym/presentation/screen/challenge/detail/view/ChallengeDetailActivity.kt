/*
 * Runs the challenge detail screen: a collapsing header with cover image, title, progress and time
 * remaining, above a tab pager of information, updates and leaderboard fragments. onCreate injects
 * dependencies, offsets the toolbar and join button for the system bars, and reads the challenge
 * id and an optional serialized challenge from the intent. It then sets itself as the presenter's
 * view and either subscribes with that challenge or asks the presenter to load one. The View
 * overrides below are the presenter's callbacks; setChallenge stores the challenge in a field that
 * the pager adapter, the options menu and selectUpdatesTab all read. Swipe refresh, the join
 * button and the leave menu item send user actions back to the presenter.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout

import velrato.android.common.extensions.hideView
import velrato.android.common.extensions.navigationBarHeight
import velrato.android.common.extensions.showView
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information.ChallengeInformationFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view.ChallengeUpdatesFragment
import velrato.virtuagym.client.android.R

import kotlinx.android.synthetic.main.activity_challenge_detail.*

import javax.inject.Inject

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ChallengeDetailActivity : BaseActivity(), ChallengeDetailPresenter.View {

    @Inject
    lateinit var presenter: ChallengeDetailPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var becomeProController: BecomeProController

    /**
     * Null until the intent supplies it or setChallenge is called; the pager adapter dereferences
     * it with !!, so updatePagerAdapter must not run before it is set.
     */
    private var challenge: Challenge? = null
    private var pagerAdapter: ChallengePagerAdapter? = null
    /**
     * Read from the intent in onCreate, where a missing extra leaves 0, and exposed through
     * getChallengeId.
     */
    private var challengeId: Long = 0
    /**
     * These three are assigned only inside ChallengePagerAdapter.getItem, so reading one before
     * its tab has been created throws UninitializedPropertyAccessException.
     */
    private lateinit var updatesFragment: ChallengeUpdatesFragment
    private lateinit var leaderboardFragment: ChallengeLeaderboardFragment
    private lateinit var informationFragment: ChallengeInformationFragment

    @Inject
    lateinit var imageLoader: ImageLoader

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any @Inject field is touched; userDetails and presenter are read later
        // in this same method.
        Injector.activityComponent(this).inject(this)

        setContentView(R.layout.activity_challenge_detail)
        setSupportActionBar(toolbar)

        displayBackArrow(toolbar)

        // The status bar is transparent and content draws behind it, so the toolbar is pushed down
        // by its height; the cast requires the toolbar's parent to be a FrameLayout.
        val layoutParams = toolbar.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        toolbar.layoutParams = layoutParams

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        swipe_refresh.setOnRefreshListener(SwipeRefreshListener(this))
        // A limit of 2 keeps every page of the three-tab layout alive, so swiping between tabs
        // does not recreate fragments.
        pager.setOffscreenPageLimit(2)
        pager.addOnPageChangeListener(PageChangeListener(this))

        join_challenge_button.setOnClickListener(JoinButtonListener(this))

        // Only non-pro users get the extra bottom margin of one navigation bar height, which lifts
        // the join button above the transparent navigation bar.
        if (userDetails.isUserProPackage().not()) {
            val layoutParamsButton = join_challenge_button.layoutParams as FrameLayout.LayoutParams
            layoutParamsButton.bottomMargin = layoutParamsButton.bottomMargin + navigationBarHeight()
            join_challenge_button.layoutParams = layoutParamsButton
        }

        // A blank but non-empty title keeps the collapsing toolbar from drawing its own title; the
        // visible name comes from setTitle instead.
        collapsing_toolbar.title = " "
        challengeId = intent.getLongExtra(EXTRA_CHALLENGE_ID, 0)

        // A missing extra casts to null, and a value of another type throws ClassCastException,
        // which also yields null; either way the presenter is asked to load the challenge below.
        challenge = try {
            intent.getSerializableExtra(EXTRA_CHALLENGE) as Challenge?
        } catch (e: ClassCastException) {
            null
        }

        // setup presenter interface
        presenter.view = this
        // Subscribes directly when a challenge came with the intent and otherwise lets the
        // presenter load it; both calls pass true.
        if (getChallenge() != null) {
            presenter.subscribe(getChallenge()!!, true)
        } else {
            presenter.loadChallenge(true)
        }

        // use a transparent statusbar at all times
        collapsing_toolbar.setStatusBarScrimColor(Color.TRANSPARENT)
        collapsing_toolbar.setContentScrimColor(Color.TRANSPARENT)
        // The tab indicator follows the branding primary color.
        tab_layout.setSelectedTabIndicatorColor(primaryColor.color)

        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {

                // Cross-fades the header into the toolbar title as the app bar collapses. With a
                // header 400 px tall and an offset of -100, target is 0.25: the title alpha
                // becomes 0.25 and the header alpha 0.75. At -400 or beyond, the title is fully
                // opaque and the header fully transparent.
                val currentOffset = abs(verticalOffset).toFloat()
                val scrollRange = header_container.height.toFloat()

                val target = currentOffset / scrollRange

                toolbar_title.alpha = min(1f, target)
                header_container.alpha = max(0f, 1 - target)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Forces onPrepareOptionsMenu to run again, so the leave item reflects the current
        // hasJoined value after returning to the screen.
        invalidateOptionsMenu() // call onPrepareOptionsMenu
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Drops the presenter's subscriptions before its own onPause hook runs.
        presenter.subscriptionHandler.unsubscribe()
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_challenge, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The item is shown only when a challenge is present and hasJoined is true; a null
        // challenge hides it.
        menu.findItem(R.id.menu_leave_challenge).isVisible = challenge?.hasJoined == true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_leave_challenge) {
            // Reads the presenter's challenge, not this activity's field. A personal challenge
            // asks for confirmation first, while any other challenge removes the participant at
            // once.
            if (presenter.challenge.isPersonal) {
                presenter.view.showLeaveChallengeConfirmation()
            } else {
                presenter.removeParticipant()
            }

            // The leave action is consumed here; the home action still falls through to super
            // after onBackPressed.
            return true
        }

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Overriding finish applies this exit animation to every close, including back presses and
        // closeScreen.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun loadThumbnail(thumb: String) {
        // Loads the 600x600 challenge thumbnail, center-cropped into the cover image, then shows
        // the overlay drawn over the picture.
        val challengeRequest = imageLoader.load(thumb, ImageQualityPath.CHALLENGE_THUMB_600_600)
        challengeRequest.centerCrop()
        challengeRequest.into(cover_image)
        picture_overlay.showView()
    }

    override fun getChallengeId() = challengeId

    override fun showLeaveChallengeConfirmation() {
        // OK removes the participant and then dismisses the dialog; Cancel only dismisses it.
        dialogFactory.createPromptDialog(resources.getString(R.string.leave_personal_challenge_confirm)).apply {
            listener = object : OkCancelDialog.Listener {
                override fun onCancelClicked(dialog: Dialog?) {
                    dialog?.cancel()
                }

                override fun onOkClicked(dialog: Dialog?) {
                    presenter.removeParticipant()
                    dialog?.cancel()
                }
            }
            show()
        }
    }

    override fun setProgressText(progressText: String) {
        challenge_progress_value.text = progressText
    }

    override fun setProgressPercent(progressPercText: String) {
        challenge_progress_perc.text = progressPercText
    }

    override fun setDaysLeft(daysLeft: Int) {
        time_remaining.showView()
        // daysLeft both selects the plural form and fills in the number in the text.
        time_remaining.text = resources.getQuantityString(R.plurals.x_days_left, daysLeft, daysLeft)
    }

    override fun setTimeRemaining(timeRemaining: String) {
        time_remaining.showView()
        time_remaining.text = timeRemaining
    }

    override fun hideTimeRemaining() {
        time_remaining.hideView()
    }

    override fun setProgressBar(percentage: Int) {
        // Any positive value is raised to at least 4 so a small amount of progress stays visible:
        // 1 shows as 4, 50 stays 50, and 0 or a negative value shows 0.
        challenge_progress_bar.progress = if (percentage > 0) max(percentage, 4) else 0
    }

    /**
     * The animated path captures the current constraints, starts a delayed 200 ms transition, then
     * changes the title margin and applies the new visibilities. Everything after
     * beginDelayedTransition animates together, so the header grows as the progress views fade in.
     */
    override fun setProgressVisible(animate: Boolean) {
        if (animate) {
            val set = ConstraintSet()
            set.clone(header_container)
            set.setVisibility(R.id.challenge_progress_perc, View.VISIBLE)
            set.setVisibility(R.id.challenge_progress_value, View.VISIBLE)
            set.setVisibility(R.id.challenge_progress_bar, View.VISIBLE)

            val transition = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            transition.duration = 200
            TransitionManager.beginDelayedTransition(header_container, transition)

            val params: ConstraintLayout.LayoutParams =
                image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.content_spacing)

            set.applyTo(header_container)
        } else {
            // Show the progress views without animation
            val params: ConstraintLayout.LayoutParams = image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.content_spacing)

            challenge_progress_perc.showView()
            challenge_progress_value.showView()
            challenge_progress_bar.showView()
        }
    }

    /**
     * Mirrors setProgressVisible: the progress views become GONE and the title margin shrinks from
     * content_spacing to keyline1, animated in one 200 ms transition when requested.
     */
    override fun setProgressCollapsed(animate: Boolean) {
        if (animate) {
            val set = ConstraintSet()
            set.clone(header_container)
            set.setVisibility(R.id.challenge_progress_perc, View.GONE)
            set.setVisibility(R.id.challenge_progress_value, View.GONE)
            set.setVisibility(R.id.challenge_progress_bar, View.GONE)

            val transition = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            transition.duration = 200
            TransitionManager.beginDelayedTransition(header_container, transition)

            val params: ConstraintLayout.LayoutParams =
                image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.keyline1)

            set.applyTo(header_container)
        } else {
            // Hide the progress views without animation
            val params: ConstraintLayout.LayoutParams = image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.keyline1)
            challenge_progress_perc.hideView()
            challenge_progress_value.hideView()
            challenge_progress_bar.hideView()
        }
    }

    override fun showJoinButton() {
        join_challenge_button.showView()
    }

    override fun hideJoinButton() {
        join_challenge_button.hideView()
    }

    override fun showProIcon() {
        pro_icon.showView()
    }

    override fun setChallenge(challenge: Challenge) {
        this.challenge = challenge
    }

    override fun getChallenge() = challenge

    override fun setupTabs() {
        // Posting defers the setup to a later pass of the UI message queue, after the current work
        // on the view has finished. Personal challenges have two tabs and get the first two
        // titles, other challenges get all three, and any other count keeps the adapter's empty
        // titles.
        tab_layout.post {
            tab_layout.setupWithViewPager(pager)

            // set the text for each tab
            when (tab_layout.tabCount) {
                2 -> {
                    tab_layout.getTabAt(0)?.setText(TAB_TITLES[0])
                    tab_layout.getTabAt(1)?.setText(TAB_TITLES[1])
                }
                3 -> {
                    tab_layout.getTabAt(0)?.setText(TAB_TITLES[0])
                    tab_layout.getTabAt(1)?.setText(TAB_TITLES[1])
                    tab_layout.getTabAt(2)?.setText(TAB_TITLES[2])
                }
            }
        }
    }

    override fun updatePagerAdapter() {
        // A fresh adapter replaces the old one and recreates every page. The previous index is
        // then restored, capped with min against the new count, for example when switching from
        // three tabs to two.
        val currentPosition = pager.currentItem
        pagerAdapter = ChallengePagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter
        pagerAdapter!!.notifyDataSetChanged()
        pager.currentItem = min(currentPosition, pagerAdapter!!.count)
    }

    override fun closeScreen() {
        finish()
    }

    override fun selectUpdatesTab() {
        // Jumping to the updates tab happens only for a joined challenge; otherwise the current
        // tab stays.
        if (challenge?.hasJoined == true) {
            pager.currentItem = TAB_UPDATES
        }
    }

    override fun showLoader() {
        progress_loader.showView()
    }

    override fun hideLoader() {
        progress_loader.hideView()
        // Also clears the swipe refresh spinner, so a pull-to-refresh and a normal load both end
        // through this one method.
        swipe_refresh.isRefreshing = false
    }

    override fun showNetworkError() {
        dialogFactory.createMessageDialog(R.string.error_action_requires_network).show()
    }

    override fun showErrorMessage(statusMessage: String) {
        dialogFactory.createErrorDialog(statusMessage).show()
    }

    override fun showBecomeProMessage() {
        becomeProController.showDialog(
            BecomeProController.BecomeProMessageType.CHALLENGE_JOIN,
            object : BecomeProController.Listener {
                override fun onProButtonClicked(becomeProMessageType: BecomeProController.BecomeProMessageType) {
                    // The pro button navigates through the presenter's navigator, passing the
                    // message type's translation.
                    presenter.navigator.navigateToBecomePro(becomeProMessageType.translation)
                }
            }
        )
    }

    override fun setTitle(name: String) {
        // The same name goes into both the collapsed toolbar title and the header title, whose
        // alphas the offset listener cross-fades.
        toolbar_title.text = name
        image_title.text = name
    }

    /**
     * Disables swipe to refresh while the pager is being dragged or settling.
     */
    internal class PageChangeListener(private val activity: ChallengeDetailActivity) :
        ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Swipe refresh is enabled again only when the pager reaches IDLE, so a vertical pull
         * cannot start while a horizontal swipe is still in progress.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    activity.swipe_refresh.isEnabled = true
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    activity.swipe_refresh.isEnabled = false
                }
                ViewPager.SCROLL_STATE_SETTLING -> {
                    activity.swipe_refresh.isEnabled = false
                }
            }
        }
    }

    /**
     * Refreshes the challenge when the user swipes down.
     */
    internal class SwipeRefreshListener(private val challengeDetailActivity: ChallengeDetailActivity) :
        SwipeRefreshLayout.OnRefreshListener {
        /**
         * The spinner started by this gesture is cleared in hideLoader.
         */
        override fun onRefresh() {
            challengeDetailActivity.presenter.refresh()
        }
    }

    /**
     * Joins the challenge when the join button is clicked.
     */
    internal class JoinButtonListener(private val challengeDetailActivity: ChallengeDetailActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Which dialog or state change follows, such as the become-pro message, depends on the
            // presenter's callbacks.
            challengeDetailActivity.presenter.addParticipant()
        }
    }

    /**
     * Declared as an inner class so it can read the activity's challenge and assign the fragment
     * fields; every method here needs challenge to be non-null.
     */
    inner class ChallengePagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {

        /**
         * Personal challenges show information and updates only; other challenges add the
         * leaderboard as a third tab.
         */
        override fun getCount(): Int =
            when {
                challenge!!.isPersonal -> 2
                else -> 3
            }

        /**
         * Position 0 is information and TAB_UPDATES (1) is updates; any other position, which in
         * practice is 2, is the leaderboard. Each call creates a new fragment and records it in
         * the matching field.
         */
        override fun getItem(position: Int) =
            when (position) {
                0 -> ChallengeInformationFragment.newInstance(challenge!!).apply { informationFragment = this }
                TAB_UPDATES -> ChallengeUpdatesFragment.newInstance(challenge!!).apply { updatesFragment = this }
                else -> ChallengeLeaderboardFragment.newInstance(challenge!!).apply { leaderboardFragment = this }
            }

        /**
         * Titles stay empty here because setupTabs writes them after the tabs are attached.
         */
        override fun getPageTitle(position: Int): CharSequence = ""
        /**
         * Returning null state and ignoring restores means no fragment state is kept across
         * adapter or activity recreation; getItem rebuilds the pages from the challenge.
         */
        override fun saveState(): Parcelable? = null
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
        /**
         * POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged,
         * which is what refreshes the tabs in updatePagerAdapter.
         */
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
    }

    companion object {
        const val EXTRA_CHALLENGE_ID = "extra_challenge_id"
        const val EXTRA_CHALLENGE = "extra_challenge"
        /**
         * Shared by getItem and selectUpdatesTab, so both always refer to the same page.
         */
        const val TAB_UPDATES = 1

        /**
         * The order must match the adapter positions: information, updates (activity),
         * leaderboard.
         */
        private val TAB_TITLES = arrayOf(
            R.string.dialog_activity_info_title,
            R.string.challenge_tab_activity,
            R.string.challenge_tab_leaderboard
        )
    }
}

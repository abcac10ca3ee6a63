/*
 * Drives the challenge detail screen: it fetches a challenge through the Retrofit challenge
 * client, then pushes its name, progress, remaining time and join state into the View. Every
 * network action goes through request, which runs the call on an IO thread, shows the loader
 * meanwhile and hands the challenge to a success callback on the main thread. The view must be
 * assigned before any call, and only subscribe sets challenge, so addParticipant and
 * removeParticipant need a loaded challenge first. All pending calls share subscriptionHandler;
 * onResume builds a new one and reloads when the old one was unsubscribed.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import org.json.JSONObject
import retrofit2.Call
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import velrato.android.common.data.api.ChallengeApiClient
import velrato.android.common.data.api.ChallengeApiClient.ChallengeResult
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.virtuagym.client.android.R
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.min

class ChallengeDetailPresenter @Inject constructor(
        private val apiClient: RetrofitApiClient,
        private val userDetails: UserDetails,
        private val resourceRetriever: ResourceRetriever,
        val navigator: Navigator
) : Presenter() {

    lateinit var view: View
    lateinit var challenge: Challenge
    var subscriptionHandler = CompositeSubscription()

    fun subscribe(challenge: Challenge, animate: Boolean) {
        this.challenge = challenge
        view.setChallenge(challenge)
        view.setTitle(challenge.name)
        challenge.thumb?.let { view.loadThumbnail(it) }

        if (challenge.hasJoined) {
            // The result is capped at 100, and a goal of zero or less gives 0, which avoids
            // dividing by zero; e.g. progress 30 of goal 40 gives 75, and progress 50 of 40 gives
            // 100.
            val percentage = if (challenge.goal > 0) min(100.0, challenge.progress * 100 / challenge.goal).toInt() else 0
            view.setProgressText(resourceRetriever.getString(R.string.challenge_progress_value,
                    Challenge.formatAmount(challenge.progress), Challenge.formatAmount(challenge.goal), challenge.unit))
            view.setProgressPercent(resourceRetriever.getString(R.string.challenge_progress_percent, percentage))
            view.setProgressBar(percentage)
            view.setProgressVisible(animate)
            view.hideJoinButton()
        } else {
            view.setProgressCollapsed(animate)
            view.showJoinButton()
        }

        val secondsLeft = challenge.endDate - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val daysLeft = TimeUnit.SECONDS.toDays(secondsLeft).toInt()
        // endDate is compared in seconds; e.g. 90000 seconds left is 1 day, so the day count
        // shows, while 5400 seconds is 0 days, so the text shows 1 hour and 90 % 60 = 30 minutes.
        when {
            secondsLeft <= 0 -> view.hideTimeRemaining()
            daysLeft > 0 -> view.setDaysLeft(daysLeft)
            else -> view.setTimeRemaining(resourceRetriever.getString(R.string.challenge_time_left,
                    TimeUnit.SECONDS.toHours(secondsLeft), TimeUnit.SECONDS.toMinutes(secondsLeft) % 60))
        }

        if (challenge.isPro) view.showProIcon()
        view.updatePagerAdapter()
        view.setupTabs()
    }

    fun loadChallenge(animate: Boolean) {
        // Prefers the id of the challenge the view already holds and falls back to the id the
        // screen was opened with.
        val id = view.getChallenge()?.id ?: view.getChallengeId()
        request({ getChallenge(id, userDetails.getUserId()) }) { subscribe(it, animate) }
    }

    fun refresh() {
        loadChallenge(false)
    }

    fun addParticipant() {
        // Pro challenges need a pro package; other users get a message, and no request is sent.
        if (challenge.isPro && !userDetails.isUserProPackage()) {
            view.showBecomeProMessage()
            return
        }
        request({ addParticipant(challenge.id, userDetails.getUserId()) }) {
            subscribe(it, true)
            view.selectUpdatesTab()
        }
    }

    fun removeParticipant() {
        request({ removeParticipant(challenge.id, userDetails.getUserId()) }) { view.closeScreen() }
    }

    fun onResume() {
        // An unsubscribed CompositeSubscription cancels anything added to it at once, so a fresh
        // one is needed before reloading.
        if (subscriptionHandler.isUnsubscribed) {
            subscriptionHandler = CompositeSubscription()
            loadChallenge(false)
        }
    }

    fun onPause() {
        view.hideLoader()
    }

    private fun request(call: ChallengeApiClient.() -> Call<ChallengeResult>,
                        onSuccess: (Challenge) -> Unit) {
        view.showLoader()
        subscriptionHandler.add(Observable
                .fromCallable {
                    // The lambda runs with the challenge client as its receiver, and execute
                    // blocks, which is why the observable is moved to the IO scheduler.
                    val response = apiClient.challengeApiClient.call().execute()
                    // A missing result body becomes an exception that carries the status_message
                    // field of the JSON error body.
                    response.body()?.result
                            ?: throw Exception(JSONObject(response.errorBody()!!.string()).getString("status_message"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoader()
                    onSuccess(it)
                }, {
                    view.hideLoader()
                    // An IOException means the request itself failed, so a network error shows;
                    // any other failure shows its message, or empty text when it has none.
                    if (it is IOException) view.showNetworkError() else view.showErrorMessage(it.message.orEmpty())
                }))
    }

    interface View {
        fun getChallengeId(): Long
        fun getChallenge(): Challenge?
        fun setChallenge(challenge: Challenge)
        fun setTitle(name: String)
        fun loadThumbnail(thumb: String)
        fun setProgressText(progressText: String)
        fun setProgressPercent(progressPercText: String)
        fun setProgressBar(percentage: Int)
        fun setProgressVisible(animate: Boolean)
        fun setProgressCollapsed(animate: Boolean)
        fun setDaysLeft(daysLeft: Int)
        fun setTimeRemaining(timeRemaining: String)
        fun hideTimeRemaining()
        fun showJoinButton()
        fun hideJoinButton()
        fun showProIcon()
        fun setupTabs()
        fun updatePagerAdapter()
        fun selectUpdatesTab()
        fun showLoader()
        fun hideLoader()
        fun showNetworkError()
        fun showErrorMessage(statusMessage: String)
        fun showBecomeProMessage()
        fun showLeaveChallengeConfirmation()
        fun closeScreen()
    }
}

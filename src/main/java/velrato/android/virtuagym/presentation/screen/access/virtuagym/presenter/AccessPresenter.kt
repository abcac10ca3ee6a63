/*
 * Drives login, token login and sign-up for the access screen: each request shows a loader, and a
 * successful response has its user, memberships and token stored before the view or listener is
 * told. Sign-up is chained into a login with the same credentials when it succeeds. The view and
 * settings must be set before any request, and every subscription is collected in subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter

import com.google.gson.Gson
import com.google.gson.JsonObject
import rx.Observable
import rx.subscriptions.CompositeSubscription
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.access.AccessRequester
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.model.user.User
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.presentation.base.Presenter
import velrato.android.networking.api.auth.UserCredentials
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView
import javax.inject.Inject

class AccessPresenter @Inject constructor(
        private val accessRequester: AccessRequester,
        private val userMapper: UserMapper,
        private val clubMemberRepository: ClubMemberRepository
) : Presenter() {

    lateinit var view: AccessView
    /**
     * Its authType is saved next to the token on success, so it must be set before a request
     * completes.
     */
    lateinit var settings: Settings
    /**
     * Optional hook that can defer finishing; without one, the login finishes at once.
     */
    var listener: Listener? = null
    val subscriptions = CompositeSubscription()

    class Settings(val authType: String)

    interface Listener {
        // The listener receives the finishing step and decides when, or whether, to run it.
        fun onLoginSuccessful(onLoginSuccessfulAction: () -> Unit)
    }

    fun login(email: String, password: String) {
        view.showLoader()
        handle(accessRequester.login(UserCredentials(email, password)))
    }

    fun loginWithToken(accessToken: String) {
        view.showLoader()
        handle(accessRequester.loginWithToken(accessToken))
    }

    fun signUp(email: String, password: String) {
        view.showLoader()
        val credentials = UserCredentials(email, password)
        // A failed sign-up response passes through unchanged, so its error is shown; a success
        // starts a login whose response decides the outcome.
        handle(accessRequester.signUp(credentials).flatMap {
            if (it.isSuccessful()) accessRequester.login(credentials) else Observable.just(it)
        })
    }

    private fun handle(request: Observable<ApiResponse>) {
        // store runs inside map, before applySchedulers; an exception from it goes to the error
        // callback and shows the unknown-error message.
        subscriptions.add(request.map { if (it.isSuccessful()) store(it); it }.applySchedulers().subscribe({ response ->
            if (!response.isSuccessful()) {
                view.hideLoader()
                view.showError(HttpError(response).getErrorMessage())
            } else {
                val action = {
                    view.hideLoader()
                    view.onLoginFinished()
                }
                // The elvis branch runs only when listener is null, because onLoginSuccessful
                // returns Unit, which is never null.
                listener?.onLoginSuccessful(action) ?: action()
            }
        }, {
            // Transport failures and parsing errors land here, not in the response branch.
            view.hideLoader()
            view.showUnknownError()
        }))
    }

    private fun store(response: ApiResponse) {
        val gson = Gson()
        // Expects a top-level result object holding user, memberships and token; a missing result
        // or token makes this throw, which reaches the error callback.
        val result = gson.fromJson(response.body, JsonObject::class.java).getAsJsonObject("result")
        userMapper.storeCurrentUser(gson.fromJson(result.get("user"), User::class.java))
        clubMemberRepository.storeMembers(gson.fromJson(result.get("memberships"), Array<ClubMember>::class.java).toList())
        VelratoAppBase.prefs.setAccessToken(result.get("token").asString)
        VelratoAppBase.prefs.setAuthType(settings.authType)
    }
}

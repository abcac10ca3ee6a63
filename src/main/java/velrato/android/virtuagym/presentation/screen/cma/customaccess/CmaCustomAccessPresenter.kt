/*
 * Links a user's credentials to club member records and, if that succeeds, logs the user in
 * through AccessPresenter. attachView must run before connectUser, since it sets up accessView and
 * stores the view that showErrors reports to. connectUser fetches a value from the ipify host,
 * builds the connect body with it and posts it; success calls login with the stored credentials,
 * while an unsuccessful response or a thrown HttpError goes to showErrors, which turns the JSON
 * error array into ApiError values. Subscriptions collect in a composite that
 * SwitchClubAfterSuccessFulLogin also adds to.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.http.HttpRequester
import velrato.android.common.domain.api.ApiError
import velrato.android.common.domain.api.access.AccessRequester
import velrato.android.common.domain.api.clubmember.request.ClubMemberConnectUserApiRequestPost
import velrato.android.common.domain.api.clubmember.requestbody.ClubMemberConnectUserJsonRequestBody
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.encryption.CryptLib
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.networking.api.auth.UserCredentials
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView

import org.json.JSONObject

import rx.subscriptions.CompositeSubscription

import javax.inject.Inject

class CmaCustomAccessPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var clubMemberRepository: ClubMemberRepository
    @Inject lateinit var accessRequester: AccessRequester
    @Inject lateinit var httpRequester: HttpRequester
    /**
     * connectUser dereferences this with !!, so a null here throws inside flatMap and reaches the
     * error handler as a non-HttpError.
     */
    @Inject @JvmField var cryptLib: CryptLib? = null
    @Inject lateinit var accessView: AccessView
    @Inject lateinit var accessPresenter: AccessPresenter
    @Inject lateinit var clubMemberRequester: ClubMemberRequester
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var switchClub: SwitchClub

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    /**
     * Set by showErrors from the first information entry of an email_in_use_connect_allowed error;
     * left unchanged otherwise.
     */
    var existingEmail: String = ""

    interface View {
        fun getSettings(): AccessPresenter.Settings
        fun showApiErrors(apiErrors: List<ApiError>)
    }

    fun attachView(view: View) {
        this.view = view

        accessView.setup(accessPresenter, view.getSettings())
    }

    /**
     * Kept so the success callback logs in with the credentials of the latest connectUser call,
     * which may differ from the request's own if calls overlap.
     */
    var username: String = ""
    var password: String = ""

    fun connectUser(
            username: String,
            password: String,
            clubMemberIdentifiers: List<ClubMemberIdentifier>,
            connectAllowed: Boolean
    ) {

        this.username = username
        this.password = password

        // The client's IP address is looked up first and sent along with the connect request.
        val subscription = httpRequester.get(resourceRetriever.getString(velrato.android.coaching.R.string.hostname_api_ipify)).flatMap {
            // Fixed club id, the same one SwitchClubAfterSuccessFulLogin uses.
            val clubId = 15698L
            val userCredentials = UserCredentials(username, password)
            val body = ClubMemberConnectUserJsonRequestBody(
                    clubId,
                    cryptLib!!,
                    userCredentials.username,
                    userCredentials.password,
                    clubMemberIdentifiers,
                    connectAllowed,
                    it
            )
            clubMemberRequester.executeApiRequest(ClubMemberConnectUserApiRequestPost(clubId, body)).applySchedulers()
        }.subscribe(
                { response: ApiResponse? ->
                    accessView.hideLoader()
                    // A null response shows the generic unknown error instead of parsing any
                    // errors.
                    if (response == null) {
                        accessView.showUnknownError()
                    } else {
                        if (response.isSuccessful()) {
                            accessPresenter.login(this.username, this.password)
                        } else {
                            showErrors(HttpError(response))
                        }
                    }
                },
                {
                    // Any other throwable becomes null, which showErrors reports as a single
                    // UNEXPECTED.
                    showErrors(it as? HttpError)
                }
        )
        subscriptions.add(subscription)
    }

    fun showErrors(error: HttpError?) {
        accessView.hideLoader()

        val errorTypes = error?.let { errorResponse ->
            val responseBodyString = errorResponse.httpResponse.body.toString()
            val jsonResponse = JSONObject(responseBodyString)
            val errors = jsonResponse.optJSONArray("errors")
            // A missing errors array counts as length zero, giving an empty list.
            val errorTypes = (0 until (errors?.length() ?: 0)).map { errorIndex ->
                val errorType = errors!!.getJSONObject(errorIndex).getString("type")
                if (errorType == "email_in_use_connect_allowed") {
                    val informationArray = errors.getJSONObject(errorIndex).optJSONArray("information")
                    if (informationArray != null) {
                        existingEmail = informationArray.optJSONObject(0).optString("value")
                    }
                }
                errorType
            }.toMutableList()

            // With no typed errors the response's own message is used, if it has one.
            if (errorTypes.isEmpty()) {
                errorResponse.getErrorMessage()?.let { errorTypes.add(it) }
            }

            errorTypes
        } ?: mutableListOf()

        // Each type maps to the ApiError whose technicalName equals it, else UNEXPECTED, giving
        // one entry per type; for example a single unknown type gives [UNEXPECTED], and zero types
        // also end as [UNEXPECTED] through ifEmpty.
        val apiErrors = mutableListOf<ApiError>().apply {
            errorTypes.forEach { errorType ->
                add(ApiError.values().firstOrNull { errorType == it.technicalName } ?: ApiError.UNEXPECTED)
            }
        }.ifEmpty {
            listOf(ApiError.UNEXPECTED)
        }

        accessView.hideLoader()

        view.showApiErrors(apiErrors)
    }
}

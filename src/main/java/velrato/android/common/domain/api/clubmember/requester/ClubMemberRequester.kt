/*
 * Posts a member-connect request's body to api_base_url plus its path, lazily on subscription and
 * on the subscriber's thread. The response is emitted whatever its status.
 */
package velrato.android.common.domain.api.clubmember.requester

import android.content.Context
import rx.Observable
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.http.HttpRequester
import velrato.android.common.domain.api.clubmember.request.ClubMemberConnectUserApiRequestPost
import velrato.android.virtuagym.pro.sport.R
import javax.inject.Inject

class ClubMemberRequester @Inject constructor(private val context: Context, private val httpRequester: HttpRequester) {

    fun executeApiRequest(request: ClubMemberConnectUserApiRequestPost): Observable<ApiResponse> = Observable.fromCallable {
        httpRequester.post(context.getString(R.string.api_base_url) + request.path, request.body.toJson())
    }
}

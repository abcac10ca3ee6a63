/*
 * Flat-map step that switches the app to the club of the member just connected, as a side effect,
 * and re-emits that member unchanged.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import rx.Observable
import rx.functions.Func1
import velrato.android.common.domain.model.club.member.ClubMember

class SwitchToJustConnectedClub(
        private val presenter: CmaCustomAccessPresenter,
        private val chainId: Long
) : Func1<ClubMember, Observable<ClubMember>> {

    override fun call(member: ClubMember): Observable<ClubMember> {
        presenter.switchClub.switchTo(member.clubId)
        return Observable.just(member)
    }
}

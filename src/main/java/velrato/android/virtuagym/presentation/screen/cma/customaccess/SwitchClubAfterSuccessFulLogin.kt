/*
 * On successful login, finds the newest member in the chain for the fixed club id, passes it
 * through SwitchToJustConnectedClub and subscribes with an OnLoginSuccessfulSubscription wrapping
 * the given action.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter

class SwitchClubAfterSuccessFulLogin(
        val presenter: CmaCustomAccessPresenter
) : AccessPresenter.Listener {

    override fun onLoginSuccessful(onLoginSuccessfulAction: () -> Unit) {
        val clubId = 15698L

        val subscription =
                        presenter.clubMemberRepository
                                .findNewestMemberInChain(clubId)
                                .flatMap(SwitchToJustConnectedClub(presenter, clubId))
                .applySchedulers().subscribe(
                OnLoginSuccessfulSubscription(onLoginSuccessfulAction)
        )

        // Kept in the presenter's composite, so it shares that composite's lifetime.
        presenter.subscriptions.add(subscription)
    }
}

/*
 * Shows a challenge's description as the whole content of a tab. The challenge travels as a
 * serializable argument, so the fragment must come from newInstance; a fragment created without
 * arguments fails in requireArguments.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.virtuagym.client.android.R

class ChallengeInformationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a TextView, or the cast throws.
        val view = inflater.inflate(R.layout.fragment_challenge_information, container, false) as TextView
        val challenge = requireArguments().getSerializable(ARG_CHALLENGE) as Challenge
        view.text = challenge.description
        return view
    }

    companion object {
        private const val ARG_CHALLENGE = "challenge"

        fun newInstance(challenge: Challenge) =
                ChallengeInformationFragment().apply { arguments = Bundle().apply { putSerializable(ARG_CHALLENGE, challenge) } }
    }
}

/*
 * Lists a challenge's updates as "name: text" rows in a plain ListView tab. The challenge arrives
 * as a serializable argument set by newInstance; creating the fragment another way leaves no
 * arguments, and requireArguments throws.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.virtuagym.client.android.R

class ChallengeUpdatesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Shares its list layout with the leaderboard tab; the root must be a ListView for the
        // cast.
        val view = inflater.inflate(R.layout.fragment_challenge_list, container, false) as ListView
        val challenge = requireArguments().getSerializable(ARG_CHALLENGE) as Challenge
        view.adapter = ArrayAdapter(requireContext(),
                android.R.layout.simple_list_item_1, challenge.updates.map { "${it.name}: ${it.text}" })
        return view
    }

    companion object {
        private const val ARG_CHALLENGE = "challenge"

        fun newInstance(challenge: Challenge) =
                ChallengeUpdatesFragment().apply { arguments = Bundle().apply { putSerializable(ARG_CHALLENGE, challenge) } }
    }
}

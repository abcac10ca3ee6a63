/*
 * Base fragment for one step in a sequence of screens that share a layout: a title, a content
 * area, and left and primary buttons that route to onLeftButtonClicked and onRightButtonClicked.
 * Subclasses add their content through setContentView once the view exists. The hosting activity
 * may implement Listener to go back a step.
 */
package velrato.android.common.presentation.screen.breadcrumbfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.virtuagym.client.android.R

abstract class BreadCrumbFragment : Fragment() {

    abstract val listener: Listener?

    abstract val analyticsScreen: AnalyticsScreen

    /**
     * Set in onAttach to the hosting context when that context implements Listener, otherwise
     * null; only this class can assign it.
     */
    var breadCrumbListener: Listener? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        breadCrumbListener = context as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bread_crumb, container, false)
        view.findViewById<View>(R.id.left_button).setOnClickListener { onLeftButtonClicked() }
        view.findViewById<View>(R.id.primary_button).setOnClickListener { onRightButtonClicked() }
        return view
    }

    fun setTitle(title: Int) {
        // setTitle and setContentView use requireView, so they throw if called before onCreateView
        // returns or after the view is destroyed.
        requireView().findViewById<TextView>(R.id.bread_crumb_title).setText(title)
    }

    fun setContentView(content: View) {
        requireView().findViewById<ViewGroup>(R.id.bread_crumb_content).addView(content)
    }

    /**
     * Reads a flag from the hosting activity's launch intent; the result is false when the extra
     * is absent.
     */
    fun isFitnessOnboarding(): Boolean = requireActivity().intent.getBooleanExtra(EXTRA_FITNESS_ONBOARDING, false)

    abstract fun onRightButtonClicked()

    abstract fun onBreadCrumbShown()

    abstract fun onLeftButtonClicked()

    interface Listener {
        fun goToPreviousBreadCrumb()
    }

    companion object {
        const val EXTRA_FITNESS_ONBOARDING = "extra_fitness_onboarding"
    }
}

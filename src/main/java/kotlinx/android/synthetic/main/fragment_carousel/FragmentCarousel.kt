// The view accessors that the Kotlin Android Extensions plugin generated for layout fragment_carousel.
package kotlinx.android.synthetic.main.fragment_carousel

import androidx.fragment.app.Fragment
import velrato.android.common.presentation.widget.viewpager.PagingViewPager
import velrato.virtuagym.client.android.R

/**
 * This follows the same requireView() rule and yields the PagingViewPager subtype.
 */
val Fragment.pager: PagingViewPager get() = requireView().findViewById(R.id.pager)

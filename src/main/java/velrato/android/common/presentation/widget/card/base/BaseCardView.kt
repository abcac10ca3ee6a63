/*
 * Base card with a title, an optional action button and a content area that subclasses fill. The
 * init block inflates the shared card layout and binds its views, then calls injectDependencies
 * and then setupView, so subclasses build their content during construction.
 */
package velrato.android.common.presentation.widget.card.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.common.extensions.hideView
import velrato.android.common.extensions.showView
import velrato.virtuagym.client.android.R

abstract class BaseCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val title: TextView
    private val actionButton: Button
    private val content: ViewGroup

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_base_card, this)
        title = findViewById(R.id.card_title)
        actionButton = findViewById(R.id.card_action_button)
        content = findViewById(R.id.card_content)
        title.setOnClickListener {
            // Tapping the title toggles the content between visible and gone, but only when
            // isCollapsible returns true.
            if (isCollapsible()) {
                if (content.visibility == View.VISIBLE) content.hideView() else content.showView()
            }
        }
        // These two calls run from the base class constructor, before a subclass's own property
        // initializers, so subclass fields are not yet set while they execute.
        injectDependencies()
        setupView()
    }

    abstract fun injectDependencies()

    abstract fun setupView()

    open fun isCollapsible(): Boolean = false

    open fun onDetach() {}

    fun setContentView(view: View) {
        content.addView(view)
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setActionButton(text: String, action: () -> Unit) {
        actionButton.text = text
        actionButton.setOnClickListener { action() }
        // The action button becomes visible only once an action has been set.
        actionButton.showView()
    }
}

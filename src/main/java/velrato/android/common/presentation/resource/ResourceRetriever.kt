/*
 * Resolves strings and plurals from the context's resources. The quantity selects the plural form,
 * and the format args fill the string's placeholders.
 */
package velrato.android.common.presentation.resource

import android.content.Context
import javax.inject.Inject

open class ResourceRetriever @Inject constructor(private val context: Context) {

    open fun getString(id: Int): String = context.getString(id)

    open fun getString(id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)

    open fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String =
            context.resources.getQuantityString(id, quantity, *formatArgs)
}

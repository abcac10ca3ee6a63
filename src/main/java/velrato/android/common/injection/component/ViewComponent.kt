/*
 * Marker type for the view-scope component; it declares no members.
 */
package velrato.android.common.injection.component

interface ViewComponent

/*
 * Empty marker type that activity-level habit components extend.
 */
package velrato.android.features.habits.injection.component

interface HabitActivityComponent

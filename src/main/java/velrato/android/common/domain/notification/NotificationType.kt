/*
 * Maps each notification kind to the id of the notification channel it posts to.
 */
package velrato.android.common.domain.notification

enum class NotificationType(val notificationChannel: String) {
    WORKOUT("virtuagym_workout_reminders"),
    CLASS_REMINDER("virtuagym_event_reminders"),
    MEDIA_CONTROLS("virtuagym_media_controls")
}

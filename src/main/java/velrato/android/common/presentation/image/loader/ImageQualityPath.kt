/*
 * Size path segments placed between the image base URL and the image path.
 */
package velrato.android.common.presentation.image.loader

enum class ImageQualityPath(val path: String) {
    CHALLENGE_THUMB_600_600("600x600/"),
    WORKOUT_THUMB_800_380("800x380/"),
    CLUB_IMAGE_300_120("300x120/"),
    ACTIVITY_THUMB_180_180("180x180/")
}

/*
 * Plays sounds from the app's assets and remembers whether its own mediaPlayer was paused
 * mid-playback, so resume restarts only audio that pause actually interrupted. The ringer check
 * lets callers stay silent unless the device is in normal ringer mode.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.model.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.logging.Logger
import javax.inject.Inject

open class ActivityAudioPlayer @Inject constructor(private val context: Context, val resourceRetriever: ResourceRetriever) {

    val mediaPlayer = MediaPlayer()

    private var pausedWhilePlaying = false

    fun isSoundEnabled(): Boolean =
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode == AudioManager.RINGER_MODE_NORMAL

    /**
     * Works on any player passed in, not only mediaPlayer; reset first returns a used player to
     * idle so a new source can be set. Failures such as a missing asset are logged, not thrown.
     */
    fun play(player: MediaPlayer, assetPath: String) {
        try {
            player.reset()
            context.assets.openFd(assetPath).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            player.prepare()
            player.start()
        } catch (exception: Exception) {
            Logger.logException(exception)
        }
    }

    fun resume() {
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false
            mediaPlayer.start()
        }
    }

    fun pause() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            pausedWhilePlaying = true
        }
    }
}

package app.volume

import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun Context.adjustVolume() {
    // Waits 350 ms, then shows the volume panel. ADJUST_SAME leaves the level unchanged.
    delay(350)
    (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
}

/**
 * The coroutine that the notification's system button starts: it runs [adjustVolume] on [context].
 */
class AdjustVolumeCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = context.adjustVolume()
}

package app.volume

import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.delay

suspend fun Context.adjustVolume() {
    // Waits 350 ms, then shows the volume panel. Direction 0 leaves the level unchanged.
    delay(350)
    (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.adjustVolume(0, AudioManager.FLAG_SHOW_UI)
}

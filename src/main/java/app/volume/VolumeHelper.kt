package app.volume

import android.content.Context
import android.media.AudioManager
import android.os.Build

/**
 * Reads a stream's volume and range from the AudioManager.
 */
object VolumeHelper {
    private fun audioManager(context: Context) = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun getVolume(context: Context, stream: Int) = audioManager(context).getStreamVolume(stream)

    fun getMaxVolume(context: Context, stream: Int) = audioManager(context).getStreamMaxVolume(stream)

    // The platform reports a minimum only from API 28; before it the minimum is 0.
    fun getMinVolume(context: Context, stream: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) audioManager(context).getStreamMinVolume(stream) else 0
}

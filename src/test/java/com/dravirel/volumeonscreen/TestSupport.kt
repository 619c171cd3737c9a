/*
 * Helpers shared by the test classes in this package. app and audio fetch the test application and
 * its audio service, idle() drains the main looper, and launch() builds a fresh MainActivity and
 * returns it with its root view's binding. label() and bars() read the card's text and each
 * laid-out row's SeekBar from that binding, and resolveAction() registers a handler so that code
 * checking for one will start the intent.
 */
package com.dravirel.volumeonscreen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.databinding.ItemCardBinding
import app.databinding.SeekBarBinding
import com.dravirel.volumeonscreen.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import java.util.concurrent.CopyOnWriteArrayList

/** Refuses volume changes while [refuse] is set, and records adjustVolume calls, which Robolectric ignores. */
@Implements(AudioManager::class)
class AudioShadow : ShadowAudioManager() {
    companion object {
        @JvmStatic var refuse = false
        /** direction, flags and the time of each call. */
        @JvmStatic val adjusted = CopyOnWriteArrayList<Triple<Int, Int, Long>>()
    }

    @Implementation
    override fun setStreamVolume(streamType: Int, index: Int, flags: Int) {
        // Throwing before super leaves the stored volume unchanged, which lets tests check that a
        // refused change was read again rather than applied.
        if (refuse) throw SecurityException("Do not disturb access required")
        super.setStreamVolume(streamType, index, flags)
    }

    @Implementation
    fun adjustVolume(direction: Int, flags: Int) {
        // Nothing else is done, so the volume never moves; the time lets a test measure a delay,
        // and the copy-on-write list allows appends from another thread while a test polls it.
        adjusted += Triple(direction, flags, System.currentTimeMillis())
    }
}

val app get() = RuntimeEnvironment.getApplication()
val audio: AudioManager get() = app.getSystemService(AudioManager::class.java)!!

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun launch(): Pair<MainActivity, ItemCardBinding> {
    // The view model factory keeps the first test's Application in a static field: drop it.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // setup() takes the activity through create, start and resume; idle() then runs what those
    // steps posted, such as scheduled rebinds, before the root's binding is read.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    return activity to root.getTag(R.id.dataBinding) as ItemCardBinding
}

fun label(binding: ItemCardBinding) = (binding.cardView.getChildAt(0) as TextView).text.toString()

/**
 * The rows come back in child order, so index i is the i-th row that is laid out, not necessarily
 * the i-th stream.
 */
fun bars(binding: ItemCardBinding): List<SeekBar> = (0 until binding.recyclerView.childCount).map {
    (binding.recyclerView.getChildAt(it).getTag(R.id.dataBinding) as SeekBarBinding).seekBar
}

/** Lets an activity of another app resolve [action]. */
fun resolveAction(action: String) = shadowOf(app.packageManager).addResolveInfoForIntent(Intent(action),
    ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Settings" } })

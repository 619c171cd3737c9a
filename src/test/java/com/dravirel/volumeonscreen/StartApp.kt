/*
 * Looks up the activity class by name from the launch intent's component, so whichever activity
 * the manifest marks for launching is the one built. After setup() and draining the main looper,
 * it reads the card's binding from the root view's dataBinding tag and prints the card's label and
 * activation, each laid-out slider's description, progress and range, and whether the battery
 * warning is visible. Nothing is asserted beyond the casts and the !! checks, so the test fails
 * only when the launch intent or a binding tag is absent or of another type.
 */
package com.dravirel.volumeonscreen

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding
import app.databinding.SeekBarBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does: the manifest's launch intent for the package starts its activity,
 * the main looper runs, and what the screen shows is printed. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The root under android.R.id.content carries its binding in the R.id.dataBinding tag.
        val binding = activity.findViewById<View>(android.R.id.content).let { content ->
            (content as android.view.ViewGroup).getChildAt(0).getTag(R.id.dataBinding) as ItemCardBinding
        }
        val label = (binding.cardView.getChildAt(0) as android.widget.TextView).text
        println("${intent.component!!.className} started")
        println("card: label \"$label\", activated ${binding.cardView.isActivated}")
        val list = binding.recyclerView
        // Only the rows that the RecyclerView currently holds as children are printed.
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i).getTag(R.id.dataBinding) as SeekBarBinding
            val bar = row.seekBar
            println("slider ${i + 1}: ${bar.contentDescription}, progress ${bar.progress}, min ${bar.min}, max ${bar.max}")
        }
        println("battery warning visible: ${binding.imageView.visibility == View.VISIBLE}")
    }
}

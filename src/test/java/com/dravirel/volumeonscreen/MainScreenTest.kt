/*
 * Robolectric tests of the main screen, with AudioShadow standing in for the audio service so that
 * volumes can be preset and changes refused. Each test starts MainActivity through launch(), reads
 * the card and its sliders through label() and bars(), and calls idle() after every action so that
 * posted work has run before anything is asserted. The tests cover the slider values, the
 * landscape layout, toggling the service, the adapter's update notices and the do-not-disturb
 * dialog.
 */
package com.dravirel.volumeonscreen

import android.app.Dialog
import android.content.DialogInterface
import android.media.AudioManager.STREAM_ALARM
import android.media.AudioManager.STREAM_MUSIC
import android.media.AudioManager.STREAM_RING
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardAltBindingImpl
import app.ui.click.ViewClickListener
import app.ui.restrictions.StreamListAdapter
import app.util.PreferenceUtils
import com.dravirel.volumeonscreen.notification.VolumeForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioShadow::class])
class MainScreenTest {
    @Before
    fun reset() {
        // refuse lives in a companion object and outlives each test, so it is cleared here to keep
        // one test's refusal from breaking the next test.
        AudioShadow.refuse = false
    }

    @Test
    fun showsRoundCardSlidersAtStreamVolumesAndBatteryWarning() {
        // These are set before launch() so the sliders bind from them; the distinct values 5, 3
        // and 4 let the progress check confirm the music, alarm, ring order.
        audio.setStreamVolume(STREAM_MUSIC, 5, 0)
        audio.setStreamVolume(STREAM_ALARM, 3, 0)
        audio.setStreamVolume(STREAM_RING, 4, 0)
        val (_, binding) = launch()
        assertEquals("Enable", label(binding))
        assertFalse(binding.cardView.isActivated)
        val bars = bars(binding)
        assertEquals(listOf("Music volume", "Alarm volume", "Ring volume"), bars.map { it.contentDescription })
        assertEquals(listOf(5, 3, 4), bars.map { it.progress })
        assertEquals(listOf(STREAM_MUSIC, STREAM_ALARM, STREAM_RING).map { audio.getStreamMaxVolume(it) }, bars.map { it.max })
        assertEquals(View.VISIBLE, binding.imageView.visibility)
        // A zero height would let the radius check pass as 0 == 0 / 2, so the card must already be
        // laid out: a 200 px height must give radius 100 and width 200.
        assertTrue(binding.cardView.height > 0)
        assertEquals(binding.cardView.height / 2f, binding.cardView.radius)
        assertEquals(binding.cardView.height, binding.cardView.layoutParams.width)

        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // A new launch() evaluates the warning again, now with the exemption granted.
        assertEquals(View.GONE, launch().second.imageView.visibility)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeBindsTheAlternateLayout() {
        // In landscape the card is sized from its width instead: the radius is half the width, and
        // the height is set equal to the width.
        val (_, binding) = launch()
        assertTrue(binding is ItemCardAltBindingImpl)
        assertEquals("Enable", label(binding))
        assertEquals(3, bars(binding).size)
        assertEquals(binding.cardView.width / 2f, binding.cardView.radius)
        assertEquals(binding.cardView.width, binding.cardView.layoutParams.height)
    }

    @Test
    fun tappingTheCardTogglesTheService() {
        val (_, binding) = launch()
        // Cleared so that the service found below was started by the tap rather than during
        // launch.
        shadowOf(app).clearStartedServices()
        binding.cardView.performClick()
        idle()
        assertTrue(PreferenceUtils.getPreferences(app).getBoolean("volumeService", false))
        assertEquals("Disable", label(binding))
        assertTrue(binding.cardView.isActivated)
        assertEquals(VolumeForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        binding.cardView.performClick()
        idle()
        assertFalse(PreferenceUtils.getPreferences(app).getBoolean("volumeService", false))
        assertEquals("Enable", label(binding))
        assertFalse(binding.cardView.isActivated)

        var clickedSource = 0
        ViewClickListener({ sourceId, _ -> clickedSource = sourceId }, 3).onClick(binding.cardView)
        assertEquals(3, clickedSource)
    }

    @Test
    fun theFirstStreamListIsInsertedAndLaterOnesChanged() {
        val (activity, binding) = launch()
        val adapter = StreamListAdapter()
        val told = mutableListOf<String>()
        // Empty ranges are left out, as RecyclerView ignores them.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { if (count > 0) told += "inserted $start $count" }
            override fun onItemRangeChanged(start: Int, count: Int) { if (count > 0) told += "changed $start $count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { if (count > 0) told += "removed $start $count" }
        })
        binding.recyclerView.adapter = adapter
        // The first loadStreams must reach the adapter as an insertion of three rows at 0, and the
        // second as a change of the same three rows.
        activity.viewModel.loadStreams()
        idle()
        activity.viewModel.loadStreams()
        idle()
        assertEquals(listOf("inserted 0 3", "changed 0 3"), told)
        assertEquals(3, bars(binding).size)
    }

    @Test
    fun movingASliderSetsTheStreamVolume() {
        val (_, binding) = launch()
        bars(binding)[1].progress = 6
        idle()
        assertEquals(6, audio.getStreamVolume(STREAM_ALARM))
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun aRefusedChangeRereadsTheVolumesAndAsksForAccessOnce() {
        audio.setStreamVolume(STREAM_RING, 4, 0)
        val (activity, binding) = launch()
        // With refuse set, the shadow throws SecurityException, so the ring volume stays 4 and the
        // slider must be moved back to it.
        AudioShadow.refuse = true
        bars(binding)[2].progress = 1
        idle()
        assertEquals(4, audio.getStreamVolume(STREAM_RING))
        assertEquals(4, bars(binding)[2].progress)
        val dialog = activity.dndDialog.value
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.dnd_access_text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // A second refusal must not show another dialog, and the music slider falls back to the
        // music volume that is read again, 0 here.
        bars(binding)[0].progress = 2
        idle()
        assertEquals(listOf<Dialog>(dialog), ShadowDialog.getShownDialogs())
        assertEquals(0, bars(binding)[0].progress)
    }

    @Test
    fun allowOpensThePolicySettingsOrShowsAnError() {
        val (activity, binding) = launch()
        AudioShadow.refuse = true
        bars(binding)[0].progress = 3
        idle()
        val dialog = activity.dndDialog.value
        // No activity resolves the policy settings action yet, so the positive button must only
        // toast the error and start nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.err_operation_not_performed), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        resolveAction(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}

/*
 * Robolectric tests of the volume controller notification, its buttons and the broadcasts they
 * send, with AudioShadow recording the adjustVolume calls that Robolectric would drop. The
 * volumeService preference, written by setPreference(), decides whether VolumeForegroundService
 * posts its ongoing notification or stops itself, and whether it starts again after destroy.
 * press() sends NotificationListener an explicit broadcast with an extra_volume_action code and
 * returns the time it was sent; closedDialogs() then checks for the close-system-dialogs
 * broadcast.
 */
package com.dravirel.volumeonscreen

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.widget.FrameLayout
import app.util.PreferenceUtils
import com.dravirel.volumeonscreen.notification.NotificationListener
import com.dravirel.volumeonscreen.notification.VolumeForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioShadow::class])
class NotificationTest {
    private val closeDialogs = "android.intent.action.CLOSE_SYSTEM_DIALOGS"

    @Before
    fun reset() {
        // adjusted is static in AudioShadow's companion object, so it is emptied before each test.
        AudioShadow.adjusted.clear()
    }

    private fun setPreference(on: Boolean) = PreferenceUtils.getPreferences(app).edit().putBoolean("volumeService", on).commit()

    private fun press(action: Int?): Long {
        val intent = Intent(app, NotificationListener::class.java)
        if (action != null) intent.putExtra("extra_volume_action", action)
        // Cleared first so that closedDialogs() sees only the broadcasts caused by this press.
        shadowOf(app).clearBroadcastIntents()
        val sent = System.currentTimeMillis()
        app.sendBroadcast(intent)
        idle()
        return sent
    }

    private fun closedDialogs() = shadowOf(app).broadcastIntents.any { it.action == closeDialogs }

    @Test
    fun withThePreferenceOnTheServicePostsTheOngoingController() {
        setPreference(true)
        val service = Robolectric.buildService(VolumeForegroundService::class.java).create().get()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // With the preference on, create() alone must register the VOLUME_CONTROLLER channel and
        // post ongoing notification 101, the same object passed to startForeground.
        assertNotNull(manager.getNotificationChannel("VOLUME_CONTROLLER"))
        val notification = shadowOf(manager).getNotification(101)
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        assertEquals(101, shadowOf(service).lastForegroundNotificationId)

        val buttons = notification.contentView.apply(app, FrameLayout(app))
        // Each of the four buttons in the inflated RemoteViews must send exactly one broadcast to
        // NotificationListener, and the -1 default would expose an absent extra; down, mute,
        // system and up carry 101, 102, 103 and 100.
        val actions = listOf(R.id.imageView_down, R.id.imageView_mute, R.id.imageView_system, R.id.imageView_up).map { id ->
            shadowOf(app).clearBroadcastIntents()
            buttons.findViewById<android.view.View>(id)!!.performClick()
            val intent = shadowOf(app).broadcastIntents.single()
            assertEquals(NotificationListener::class.java.name, intent.component!!.className)
            intent.getIntExtra("extra_volume_action", -1)
        }
        assertEquals(listOf(101, 102, 103, 100), actions)
    }

    @Test
    fun withThePreferenceOffTheServiceStopsItself() {
        setPreference(false)
        // startCommand(0, 1) passes flags 0 and start id 1; with the preference off, the service
        // must stop itself and post no notification.
        val controller = Robolectric.buildService(VolumeForegroundService::class.java).create().startCommand(0, 1)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun destroyedWithThePreferenceOnTheServiceStartsAgain() {
        setPreference(true)
        val controller = Robolectric.buildService(VolumeForegroundService::class.java).create()
        shadowOf(app).clearStartedServices()
        controller.destroy()
        assertEquals(VolumeForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun buttonsRaiseLowerMuteAndShowThePanel() {
        // 100 raises and 101 lowers without closing dialogs, while 102 toggles mute and does close
        // them; all three adjust with FLAG_PLAY_SOUND, in the order pressed.
        press(100)
        press(101)
        assertFalse(closedDialogs())
        press(102)
        assertTrue(closedDialogs())
        assertEquals(listOf(AudioManager.ADJUST_RAISE, AudioManager.ADJUST_LOWER, AudioManager.ADJUST_TOGGLE_MUTE),
            AudioShadow.adjusted.map { it.first })
        assertTrue(AudioShadow.adjusted.all { it.second == AudioManager.FLAG_PLAY_SOUND })

        AudioShadow.adjusted.clear()
        // Action 103 closes dialogs at once, but its ADJUST_SAME call with FLAG_SHOW_UI arrives
        // after idle() returns, so the loop polls every 20 ms for up to 10 s, and the call must
        // come at least 350 ms after sending.
        val sent = press(103)
        assertTrue(closedDialogs())
        val deadline = System.currentTimeMillis() + 10_000
        while (AudioShadow.adjusted.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val (direction, flags, time) = AudioShadow.adjusted.single()
        assertEquals(AudioManager.ADJUST_SAME, direction)
        assertEquals(AudioManager.FLAG_SHOW_UI, flags)
        assertTrue(time - sent >= 350)
    }

    @Test
    fun anUnknownOrMissingActionDoesNothing() {
        press(999)
        press(null)
        assertTrue(AudioShadow.adjusted.isEmpty())
        assertFalse(closedDialogs())
    }

    @Test
    fun bootStartsTheVolumeService() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(VolumeForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}

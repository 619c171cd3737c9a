/*
 * Keeps an ongoing volume-control notification alive while the "volumeService" preference is on.
 * On creation it registers a silent high-importance channel on API 26+ and wires four buttons of a
 * custom RemoteViews layout to broadcasts for NotificationListener carrying action codes 100 to
 * 103. It then assembles the notification by hand with Notification.Builder, branching by API
 * level, posts it under id 101 and runs the service in the foreground with it. onStartCommand
 * stops the service once the preference is off, and onDestroy starts it again while the preference
 * is still on, so the preference alone decides whether it keeps running.
 */
package com.dravirel.volumeonscreen.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.widget.RemoteViews

import com.dravirel.volumeonscreen.R

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util.PreferenceUtils
import app.util.startVolumeService

class VolumeForegroundService: Service() {


    /**
     * Does nothing when the preference is off; onStartCommand then stops the service.
     */
    override fun onCreate() {
        super.onCreate()
        if (PreferenceUtils.getPreferences(this).getBoolean("volumeService", false)) {
            /* Open a channel on the notification manager to display
            permanent notifications */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = getString(R.string.volume_notification_channel)
                val description = getString(R.string.volume_notification_channel_description)
                val importance = NotificationManager.IMPORTANCE_HIGH
                // The id VOLUME_CONTROLLER is the same one passed to Notification.Builder below,
                // so on API 26+ the notification is shown under this channel's settings.
                val channel = NotificationChannel("VOLUME_CONTROLLER", name, importance)
                channel.description = description
                // High importance would otherwise play the default sound; clearing it leaves the
                // channel silent.
                channel.setSound(null, null)
                // Register the channel with the system
                val notificationManager = getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            /* Set notification layout and control IDs */
            val remoteViews = RemoteViews(packageName, R.layout.volume_controller)
            // Each button targets the NotificationListener receiver with an extra_volume_action
            // code: 100 up, 101 down, 102 mute, 103 system panel.
            val volumeDown = Intent(this, NotificationListener::class.java)
            volumeDown.putExtra("extra_volume_action", 101)
            // The request code equals the action code. PendingIntents that differ only in extras
            // count as the same one, so with FLAG_UPDATE_CURRENT a shared request code would make
            // every button deliver the last code set.
            val pendingDown = PendingIntent.getBroadcast(
                this,
                101,
                volumeDown,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.imageView_down, pendingDown)
            /* Set the command ID of the mute button to be distinct from
            other command IDs */
            val volumeMute = Intent(this, NotificationListener::class.java)
            volumeMute.putExtra("extra_volume_action", 102)
            val pendingMute = PendingIntent.getBroadcast(
                this,
                102,
                volumeMute,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.imageView_mute, pendingMute)
            /* Set the command ID of the system panel button to be
            distinct from other command IDs */
            val volumeSystem = Intent(this, NotificationListener::class.java)
            volumeSystem.putExtra("extra_volume_action", 103)
            val pendingSystem = PendingIntent.getBroadcast(
                this,
                103,
                volumeSystem,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.imageView_system, pendingSystem)

            val volumeUp = Intent(this, NotificationListener::class.java)
            volumeUp.putExtra("extra_volume_action", 100)
            val pendingUp = PendingIntent.getBroadcast(
                this,
                100,
                volumeUp,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.imageView_up, pendingUp)
            /* Instantiate all of the other notification-related
            variables */
            val actions: MutableList<NotificationCompat.Action> = ArrayList()
            val personList: MutableList<androidx.core.app.Person> = ArrayList()
            val wearableActions: MutableList<NotificationCompat.Action> = ArrayList()
            // A bare Notification holds the values that the builder chain below copies from. Only
            // when, stream type, icon, content view and flags are set on it.
            val template = Notification()
            // when is the current time, and it is shown because setShowWhen(true) is called
            // further down.
            template.`when` = System.currentTimeMillis()
            template.audioStreamType = Notification.STREAM_DEFAULT
            var people: MutableList<String?>? = ArrayList()
            template.icon = R.drawable.ic_stat_volume
            /* Build a backward-compatible notification */
            template.contentView = remoteViews
            // Ongoing keeps the notification from being swiped away, and only-alert-once stops
            // repeat alerts when it is reposted.
            template.flags = template.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_ONLY_ALERT_ONCE
            val publicExtras = Bundle()

            // API 26
            var builder: Notification.Builder
            builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(this, "VOLUME_CONTROLLER")
            } else {
                Notification.Builder(this)
            }
            // Flags are read back from the template: ongoing and only-alert-once evaluate to true,
            // while auto-cancel and the full-screen high-priority flag evaluate to false because
            // neither bit was set.
            builder.setWhen(template.`when`)
                .setSmallIcon(template.icon, template.iconLevel)
                .setContent(template.contentView)
                .setTicker(template.tickerText, null as RemoteViews?)
                .setVibrate(template.vibrate)
                .setLights(
                    template.ledARGB,
                    template.ledOnMS,
                    template.ledOffMS
                )
                .setOngoing(template.flags and Notification.FLAG_ONGOING_EVENT != 0)
                .setOnlyAlertOnce(template.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
                .setAutoCancel(template.flags and Notification.FLAG_AUTO_CANCEL != 0)
                .setDefaults(template.defaults)
                .setContentTitle(null as CharSequence?)
                .setContentText(null as CharSequence?)
                .setContentInfo(null as CharSequence?)
                .setContentIntent(null as PendingIntent?)
                .setDeleteIntent(template.deleteIntent)
                .setFullScreenIntent(
                    null as PendingIntent?,
                    template.flags and Notification.FLAG_HIGH_PRIORITY != 0
                )
                .setLargeIcon(null as Bitmap?).setNumber(0)
                .setProgress(0, 0, false)

            // Maximum priority governs ranking below API 26; from 26 on, the channel's importance
            // is used instead.
            builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_MAX)

            // For each compat action, a platform action is built with its settings written twice:
            // as support-library keys in an extras Bundle, and through builder methods where the
            // API level has them.
            for (action in actions) {
                // API 23 added the Icon-based constructor; older levels take an int icon resource.
                val actionBuilder: Notification.Action.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Notification.Action.Builder(
                        null as Icon?,
                        null,
                        null
                    )
                } else {
                    Notification.Action.Builder(
                        0,
                        null,
                        null
                    )
                }

                val actionExtras = Bundle()
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false)
                }

                actionExtras.putInt("android.support.action.semanticAction", 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(0)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false)
                }

                actionExtras.putBoolean("android.support.action.showsUserInterface", false)
                actionBuilder.addExtras(actionExtras)
                builder.addAction(actionBuilder.build())
            }

            builder.setShowWhen(true)

            // VISIBILITY_PRIVATE with no public version makes secure lock screens show only a
            // redacted form.
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null)
                .setCategory(null).setColor(Notification.COLOR_DEFAULT).setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(null).setSound(template.sound, template.audioAttributes)
            // Below API 28 people are attached as URI strings. Person URIs are placed in front of
            // the existing entries and duplicates are dropped, keeping the first occurrence: URIs
            // [a] with people [a, b] give [a, b].
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                people = (personList.mapNotNull { it.uri } + people.orEmpty()).distinct().toMutableList()
            }

            // On API 28+ persons are added by the Person branch further down, not here.
            if (people != null && !people.isEmpty()) {
                for (person in people) {
                    builder.addPerson(person)
                }
            }

            var extrasCar: Bundle? = null
            // Car extensions are built only when wearable actions exist; each action becomes a
            // Bundle keyed by its index as a string, "0", "1" and so on.
            if (wearableActions.size > 0) {
                extrasCar = Bundle()
                // extrasCar is a fresh empty Bundle, so this lookup finds nothing and a new car
                // Bundle is used.
                val car: Bundle = extrasCar.getBundle("android.car.EXTENSIONS") ?: Bundle()
                // The public copy is taken before invisible actions are added, then receives the
                // same invisibleActions Bundle, so both end up with it.
                val publicCar = Bundle(car)
                val invisibleActions = Bundle()
                var i = 0
                while (i < wearableActions.size) {
                    val actionBundle = Bundle()
                    actionBundle.putInt("icon", 0)
                    actionBundle.putCharSequence("title", null)
                    actionBundle.putParcelable("actionIntent", null)
                    val actionBundleExtras = Bundle()
                    actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false)
                    actionBundle.putBundle("extras", actionBundleExtras)
                    actionBundle.putParcelableArray("remoteInputs", null)
                    actionBundle.putBoolean("showsUserInterface", false)
                    actionBundle.putInt("semanticAction", 0)
                    invisibleActions.putBundle(
                        i.toString(),
                        actionBundle
                    )
                    ++i
                }

                car.putBundle("invisible_actions", invisibleActions)
                publicCar.putBundle("invisible_actions", invisibleActions)
                // The private car extensions go into extrasCar, which is applied on API 24+, and
                // the public ones into publicExtras, which is applied only below API 24.
                extrasCar.putBundle("android.car.EXTENSIONS", car)
                publicExtras.putBundle("android.car.EXTENSIONS", publicCar)
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // extrasCar is still null here unless wearable actions were packed above.
                builder.setExtras(extrasCar).setRemoteInputHistory(null as Array<CharSequence?>?)
                // The same layout also serves as the expanded view; below API 24 the field is set
                // directly after build instead.
                builder.setCustomBigContentView(remoteViews)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The badge is off, 0 means no timeout, and every group member alerts.
                builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                    .setSettingsText(null as CharSequence?)
                    .setShortcutId(null as String?)
                    .setTimeoutAfter(0L)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)

                // The channel id literal is never empty, so on API 26+ this always runs and strips
                // per-notification sound, defaults, lights and vibration, leaving alert behavior
                // to the channel.
                if (!TextUtils.isEmpty("VOLUME_CONTROLLER")) {
                    builder.setSound(null).setDefaults(0).setLights(
                        0,
                        0,
                        0
                    ).setVibrate(null)
                }
            }

            // On API 28+ people are added as platform Person objects, which is why the URI merge
            // above only runs below 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                for (person in personList) {
                    builder.addPerson(
                        Person.Builder()
                            .setName(null as CharSequence?)
                            .setIcon(null as Icon?)
                            .setUri(null as String?)
                            .setKey(null as String?)
                            .setBot(false)
                            .setImportant(false)
                            .build()
                    )
                }
            }

            // On API 29+ the system may add contextual actions, and no bubble is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setAllowSystemGeneratedContextualActions(true)
                builder.setBubbleMetadata(null as Notification.BubbleMetadata?)
            }

            // API 26
            val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 24+ builds as is, with the extras and expanded view already set on the
                // builder.
                builder.build()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.build()
            } else {
                // Below API 24 the public car extras become the notification's extras, and the
                // expanded layout is assigned to bigContentView on the built object.
                builder.setExtras(publicExtras)
                val notification = builder.build()

                remoteViews?.let {
                    notification.bigContentView = remoteViews
                }

                notification
            }

            // Posted under id 101, through the side channel when the notification asks for it.
            NotificationManagerCompat.from(this).notify(null as String?, 101, notification)
            /* Run this service in the foreground with the notification */
            startForeground(101, notification)
        }
    }

    /**
     * Restarts the service through startVolumeService while the preference is on, so being
     * destroyed does not end the notification. Once onStartCommand has stopped it with the
     * preference off, no restart happens.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (PreferenceUtils.getPreferences(this).getBoolean(
                "volumeService", false
            )
        ) startVolumeService(this)
    }

    /**
     * Each start re-checks the preference and removes the foreground notification and the service
     * when it is off. START_STICKY asks the system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!PreferenceUtils.getPreferences(this).getBoolean(
                "volumeService", false
            )
        ) {
            stopForeground(true)
            stopSelf()
        }
        return START_STICKY
    }

    /**
     * Binding is not supported; clients can only start the service.
     */
    override fun onBind(
        intent: Intent?
    ): IBinder? {
        return null
    }
}

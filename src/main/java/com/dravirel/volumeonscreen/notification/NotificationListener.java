/*
 * Maps each received broadcast to an audio change, chosen by the integer extra
 * "extra_volume_action". Codes 100 and 101 raise or lower the volume with a sound through the
 * AudioManager taken from the context. Code 102 toggles mute, then broadcasts
 * ACTION_CLOSE_SYSTEM_DIALOGS. Code 103 broadcasts ACTION_CLOSE_SYSTEM_DIALOGS first, then hands
 * the work to AdjustVolumeCoroutine on a background coroutine.
 */
package com.dravirel.volumeonscreen.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import app.volume.AdjustVolumeCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class NotificationListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or context ends the call with no change.
        if (intent == null) {
            return;
        }
        if (context == null) {
            return;
        }
        AudioManager manager = null;
        // A missing extra reads as -1, which falls to default and does nothing.
        switch (intent.getIntExtra("extra_volume_action", -1)) {
            case 100: {
                Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
                // The instanceof test also rejects a null service, so manager stays null and no
                // adjustment is made.
                if (systemService instanceof AudioManager) {
                    manager = (AudioManager) systemService;
                }
                if (manager != null) {
                    manager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            }
            case 101: {
                Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
                if (systemService instanceof AudioManager) {
                    manager = (AudioManager) systemService;
                }
                if (manager != null) {
                    manager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            }
            case 102:
                // ADJUST_TOGGLE_MUTE exists only from API 23 (M), so older releases fall back to
                // muting the music stream directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
                    if (systemService instanceof AudioManager) {
                        manager = (AudioManager) systemService;
                    }
                    if (manager != null) {
                        manager.adjustVolume(AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_PLAY_SOUND);
                    }
                } else {
                    Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
                    if (systemService instanceof AudioManager) {
                        manager = (AudioManager) systemService;
                    }
                    if (manager != null) {
                        // Mutes when the music volume is above zero and unmutes when it reads
                        // zero. For example, volume 5 gives setStreamMute(STREAM_MUSIC, true).
                        manager.setStreamMute(
                                AudioManager.STREAM_MUSIC,
                                manager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
                        );
                    }
                }
                // Runs after either mute branch.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                break;
            case 103: {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                // The task holds the receiver's context, and onReceive returns without waiting for
                // the task to finish.
                AdjustVolumeCoroutine block = new AdjustVolumeCoroutine(context);
                // Starts the volume task in a new coroutine on the default dispatcher.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, block);
                break;
            }
            default:
                break;
        }
    }
}

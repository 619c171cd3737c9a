package com.dravirel.volumeonscreen.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import app.volume.AdjustVolumeCoroutine;

import b.a.b1;
import b.a.d0;
import b.a.e0;
import b.a.e1;
import b.a.o0;
import b.a.t;
import b.a.t0;

import f.h.f_2;
import f.h.h;

/**
 * Runs the volume action named by the int extra "extra_volume_action": 100 raises, 101 lowers, 102
 * toggles mute, 103 starts AdjustVolumeCoroutine. Any other value does nothing.
 */
public final class NotificationListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        intent.hasExtra("extra_volume_action");
        if (context == null) {
            return;
        }
        AudioManager manager = null;
        // A missing extra reads as -1, which falls to default and does nothing.
        switch (intent.getIntExtra("extra_volume_action", -1)) {
            case 100: {
                Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
                if (systemService instanceof AudioManager) {
                    manager = (AudioManager) systemService;
                }
                // If the audio service is unavailable or not an AudioManager, the step is skipped
                // and nothing is thrown.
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
                // ADJUST_TOGGLE_MUTE exists only from API 23 (M). Older releases mute or unmute
                // STREAM_MUSIC directly.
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
                        // Mutes when music volume is above 0 and unmutes at 0. For example, volume
                        // 5 passes true to mute, and volume 0 passes false.
                        manager.setStreamMute(
                                AudioManager.STREAM_MUSIC,
                                manager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
                        );
                    }
                }
                // Runs on both branches, after the mute change.
                context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                break;
            case 103: {
                // System dialogs are closed before the coroutine is started.
                context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                AdjustVolumeCoroutine block = new AdjustVolumeCoroutine(context, null);
                // Starts the volume task in a new coroutine.
                h emptyContext = h.e;
                f_2 coroutineContext = emptyContext;
                boolean debug = t.a_4;
                emptyContext.plus(coroutineContext);
                f_2 dispatcher = d0.a;
                // The coroutine gets d0.a's context when the starting context is not already that
                // one.
                if (coroutineContext != dispatcher) {
                    int interceptorKey = f.h.e_2.b_4;
                    emptyContext.get(f.h.e_2.a.a);
                    emptyContext.plus(dispatcher);
                    coroutineContext = dispatcher;
                }
                e1 coroutine = new e1(coroutineContext, true);
                t0 parentJob = coroutineContext.get(t0.d);
                // With a parent job, the coroutine is linked to it. If v() is no longer an o0, the
                // link is released and replaced by b1.e.
                if (parentJob != null) {
                    parentJob.start();
                    e0 parentHandle = parentJob.m(coroutine);
                    coroutine._parentHandle = parentHandle;
                    if (!(coroutine.v() instanceof o0)) {
                        parentHandle.c();
                        coroutine._parentHandle = b1.e;
                    }
                } else {
                    coroutine._parentHandle = b1.e;
                }
                // A failure while starting goes to the coroutine through b() and is not thrown out
                // of onReceive.
                try {
                    b.a.a.f_2.a(e.c.a.a.a.s(e.c.a.a.a.g(block, coroutine, coroutine)), f.f_2.a, null);
                } catch (Throwable throwable) {
                    coroutine.b(e.c.a.a.a.h(throwable));
                }
                break;
            }
            default:
                break;
        }
    }
}

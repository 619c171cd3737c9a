/*
 * Starts the volume service through AndroidUtilsKt whenever a broadcast arrives with a non-null
 * context. The intent and its action are never checked.
 */
package com.dravirel.volumeonscreen.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AndroidUtilsKt;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        if(context != null) {
            AndroidUtilsKt.startVolumeService(context);
        }
    }
}

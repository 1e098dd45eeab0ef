package com.sybenix.app.data;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import app.call.CallManager;
import app.call.CallView;
import app.call.NotificationHelper;
import kotlin.text.StringsKt;

/**
 * Foreground service that keeps an active call alive while the app is in the background.
 * Returns START_NOT_STICKY, so a killed service is not restarted on its own.
 */
public final class CallService extends Service {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        final CallView state = CallManager.INSTANCE.getCallState();
        if (state == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String title = !StringsKt.isBlank(state.getInfo().getTitle()) ? state.getInfo().getTitle() : state.getTitle();
        final boolean camera = state.getInfo().getVideo() || state.getCam();

        // Service types are only passed from API 30 on; camera only when the camera is actually on.
        int types = 0;
        if (Build.VERSION.SDK_INT >= 30) {
            types = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                    | (state.getCam() ? ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                               : ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE);
        }

        Throwable failure = null;
        try {
            final Notification n = NotificationHelper.buildCallNotification(this, title, camera);
            if (Build.VERSION.SDK_INT >= 34) startForeground(4711, n, types);
            else if (Build.VERSION.SDK_INT >= 29) startForeground(4711, n, types);
            else startForeground(4711, n);
        } catch (Throwable e) {
            failure = e;
        }
        // Going to the foreground failed: do not keep the service running.
        if (failure != null) stopSelf();

        return START_NOT_STICKY;
    }
}

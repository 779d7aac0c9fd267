package com.renvono.upfm.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renvono.upfm.UpApplication;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of Android that Robolectric leaves out: a bound service is created
 * (onCreate, onBind) and its binder handed to the connection on the main thread, external
 * storage is mounted, and the media player gives a duration for what the app plays.
 */
public class HostApplication extends UpApplication implements TestLifecycleApplication {

    private final Map<ComponentName, IBinder> binders = new HashMap<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Override
    public void onCreate() {
        Host.resetSingletons();
        Host.renewBackend();
        Host.giveMediaDurations();
        // External storage is mounted, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
        Host.renewMessageManager();
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        IBinder binder = binders.get(component);
        if (binder == null) {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                services.add(controller);
                binder = controller.get().onBind(intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            binders.put(component, binder);
        }
        IBinder bound = binder;
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(component, bound));
        return true;
    }

    /**
     * The app's process ends with the test: the activities it left open are closed and its
     * services destroyed, as Android does.
     */
    @Override
    public void afterTest(Method method) {
        try {
            Host.closeActivities();
        } finally {
            for (ServiceController<? extends Service> controller : services) {
                controller.destroy();
            }
            services.clear();
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }
}

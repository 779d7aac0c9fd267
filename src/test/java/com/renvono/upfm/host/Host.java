package com.renvono.upfm.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host around the app under Robolectric: the stand-in backend, the host setting that points
 * the app at it, media durations, the looper and the activities the app asks for.
 */
public final class Host {

    /** Length the host's media player reports for anything the app plays. */
    public static final int MEDIA_DURATION_MS = 60_000;

    private static StubBackend backend;

    /** The activities started in this test, closed when it ends (HostApplication.afterTest). */
    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    private Host() {
    }

    /**
     * Starts the stand-in backend once per sandbox (Robolectric gives each graphics mode its own)
     * and points the app's host setting at it.
     */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            backend = startBackend(0);
            System.setProperty("upfm.host", backend.getBaseUrl());
        }
        return backend;
    }

    /**
     * Gives each test a fresh stand-in backend with its seed data, on the same port, so that
     * what one test changes on the server no other test sees; the host setting is pointed at it
     * again, as a test in the other sandbox points it at that sandbox's backend.
     */
    static synchronized void renewBackend() {
        if (backend != null) {
            int port = backend.getPort();
            backend.stop();
            backend = startBackend(port);
            System.setProperty("upfm.host", backend.getBaseUrl());
        }
    }

    private static StubBackend startBackend(int port) {
        try {
            return StubBackend.start(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's media player gives anything the app plays the same duration. */
    static void giveMediaDurations() {
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 0));
    }

    /** Lets the main looper and the app's background work run for the given time. */
    public static void run(long millis) {
        long step = 50;
        for (long done = 0; done < millis; done += step) {
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the app asks for a new activity (or the time is up); starts it and returns it. */
    public static Activity next(long maxMillis) {
        Application app = RuntimeEnvironment.getApplication();
        long step = 100;
        for (long done = 0; done <= maxMillis; done += step) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            run(step);
        }
        return null;
    }

    /** Starts an activity from its intent as Android would: create, start, resume, visible. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = keep(Robolectric.buildActivity(type, intent));
            Activity activity = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the controller of an activity a test started, so that it is closed when the test ends. */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** Closes what the test left open (pause, stop, destroy as far as needed), as the process ends. */
    static void closeActivities() {
        java.util.List<ActivityController<?>> open = new java.util.ArrayList<>(started);
        started.clear();
        for (ActivityController<?> controller : open) {
            controller.close();
        }
    }

    /** Runs the looper (and the app's background work) until the condition holds or the time is up. */
    public static boolean until(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long done = 0; done <= maxMillis; done += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(100);
        }
        return condition.getAsBoolean();
    }

    /** Taps the list row at that adapter position as a user would: scrolls it into view, then clicks it. */
    public static void tapItem(android.widget.ListView list, int position) {
        list.setSelection(position);
        run(200);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The row view showing that adapter position (scrolled into view first). */
    public static View row(android.widget.ListView list, int position) {
        list.setSelection(position);
        run(200);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Drags a finger over the view by dy pixels (negative: upwards) and lifts it, as a pull on a
     * pull-to-refresh list; a pull up is made at the end of the list, which is scrolled there first.
     */
    public static void pull(View view, float dy) {
        if (dy < 0 && view instanceof com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView) {
            android.widget.ListView list = ((com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView) view).getRefreshableView();
            list.setSelection(list.getCount() - 1);
            run(200);
        }
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        run(100);
    }

    /**
     * Logs a seed user in through the app's own UserApi.login and stores the session as LoginAct
     * does (id, auth, name, icon, cover, sign, sex, mobile).
     */
    public static void login(String name, String password) {
        com.renvono.upfm.model.LocationInfo info = new com.renvono.upfm.model.LocationInfo();
        info.setUser_name(name);
        info.setUser_password(password);
        final Object[] got = new Object[1];
        com.renvono.upfm.service2.UserApi api = com.renvono.upfm.service2.UserApi.getInstance();
        api.login(info, 0, new com.renvono.upfm.callback.ResponseCallback() {
            @Override
            public void onSuccess(Object result, int requestCode) {
                got[0] = ((com.renvono.upfm.model.ApiResponse<?>) result).getContent();
            }

            @Override
            public void onError(Object result, int requestCode, int errorCode) {
            }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) {
            run(100);
        }
        com.renvono.upfm.model.UserInfo user = (com.renvono.upfm.model.UserInfo) got[0];
        api.setUserId(user.getUser_id());
        api.setUserAuth(user.getUser_auth());
        api.setUserName(user.getUser_name());
        api.setUserIcon(user.getUser_icon());
        api.setUserCover(user.getUser_cover());
        api.setUserSign(user.getUser_sign());
        api.setUserSex(user.getUser_sex());
        api.setUserMobile(user.getUser_mobile());
    }

    /** Writes what the activity's window shows as a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The app's lazily made singletons keep the first Application they saw; Robolectric makes a
     * new one for every test, so they are dropped between tests.
     */
    public static void resetSingletons() {
        String[] lazy = {
                "com.renvono.upfm.service2.ProgramManager", "com.renvono.upfm.service2.SystemApi",
                "com.renvono.upfm.service2.HomeAdApi", "com.renvono.upfm.service2.SubjectManager",
                "com.renvono.upfm.service2.CommentApi", "com.renvono.upfm.service2.UserApi",
                "com.renvono.upfm.util.audio.AudioPlayer", "com.renvono.upfm.util.AppManager",
                "com.renvono.upfm.util.storage.PreferenceStorage", "com.renvono.upfm.util.storage.FileStorage",
                // the older layer's singletons (class#field)
                "com.renvono.upfm.bus.UpBusUser#busUser", "com.renvono.upfm.bus.UpBusProgram#busProgram",
                "com.renvono.upfm.bus.UpBusSubject#busSubject", "com.renvono.upfm.bus.UpBusAd#busAd",
                "com.renvono.upfm.bus.UpBusOther#busOther", "com.renvono.upfm.bus.UpBusComment#busComment",
                "com.renvono.upfm.util.cache.SPreferenceCache#mSPreferenceCache",
                "com.renvono.upfm.util.cache.FileCache#mFileCache",
                "com.renvono.upfm.util.location.LocationUtil#client",
                // the chat stand-in's: its waiting messages and logged-in user would reach other tests
                "com.easemob.chat.EMChatManager", "com.easemob.chat.EMChat",
        };
        for (String entry : lazy) {
            String[] nf = entry.split("#");
            String name = nf[0];
            try {
                Field field = Class.forName(name).getDeclaredField(nf.length > 1 ? nf[1] : "instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** The message manager is held in a final field: it gets the new Application's parts in place. */
    static void renewMessageManager() {
        try {
            Class<?> type = Class.forName("com.renvono.upfm.service2.HxMessageManager");
            Field holder = Class.forName("com.renvono.upfm.service2.HxMessageManagerHolder").getDeclaredField("instance");
            holder.setAccessible(true);
            Object held = holder.get(null);
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(held, field.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Sets up the process-wide objects when the app starts and hands them out to the rest of the code.
 * onCreate runs in a fixed order: preference and file storage are obtained and initialized, then
 * come the database manager, the image loader with an unlimited disk cache and the chat service,
 * and last the bindings to the audio and download services. The two service connections fill
 * playerBinder and downloadBinder asynchronously, so those getters return null until each service
 * connects and again after it disconnects. The other methods are thin accessors, plus logout,
 * which resets the stored user fields, and cleanCache, which wipes the file caches and the image
 * memory cache.
 */
package com.renvono.upfm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvono.upfm.activity.BaseActivity;
import com.renvono.upfm.chat.ChatService;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.service.AudioControlService;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.service.DownloadService;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.AppManager;
import com.renvono.upfm.util.db.DatabaseManager;
import com.renvono.upfm.util.storage.FileStorage;
import com.renvono.upfm.util.storage.PreferenceStorage;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.util.storage2.StoragePaths;

import java.io.File;

/**
 * 应用入口：初始化存储、图片加载、数据库与聊天，并绑定播放和下载服务
 */
public class UpApplication extends Application {

    /**
     * Assigned in the constructor and again in onCreate, so getInstance returns this object even
     * before onCreate runs, though its fields are still null at that point.
     */
    private static UpApplication instance;

    private Storage storage;
    private FileStorage cacheStorage;
    private DatabaseManager databaseManager;
    private ChatService chatService;
    private PlayerBinder playerBinder;
    private DownloadBinder downloadBinder;
    /**
     * -1 marks that no download id has been set yet.
     */
    private long downloadId = -1;
    private boolean updateDialogShown;
    private boolean checkUpdate = true;

    /**
     * Keeps the binder once AudioControlService connects; if onBind returned another binder type,
     * the cast would throw ClassCastException.
     */
    private final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (PlayerBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so getPlayerBinder returns null instead of a dead binder.
            playerBinder = null;
        }
    };

    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadBinder = null;
        }
    };

    public UpApplication() {
        instance = this;
    }

    public static UpApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both storage fields must be set before initStorage, which calls initialize on each of
        // them.
        storage = PreferenceStorage.getInstance(this);
        cacheStorage = FileStorage.getInstance(this);
        initStorage();
        databaseManager = new DatabaseManager(this);
        // ImageLoader is initialized here, before any displayImage call such as the one in
        // HomeFragAdPagerAdapter; the disk cache has no size limit.
        File discCacheDir = new File(StoragePaths.getInstance().imageLoaderDir(this));
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(discCacheDir)).build());
        chatService = new ChatService();
        chatService.init(this);
        // BIND_AUTO_CREATE starts each service if it is not running; this class never unbinds, so
        // the bindings last as long as the application.
        bindService(new Intent(this, AudioControlService.class), playerConnection, BIND_AUTO_CREATE);
        bindService(new Intent(this, DownloadService.class), downloadConnection, BIND_AUTO_CREATE);
    }

    /** 全部初始化已在 onCreate 中完成 */
    public void initialize() {
    }

    /**
     * Relies on onCreate having set both fields; calling it earlier would throw
     * NullPointerException.
     */
    public void initStorage() {
        storage.initialize();
        cacheStorage.initialize();
    }

    /** 用户数据每次都从存储读取，无需缓存 */
    public void initUserData() {
    }

    public Context getContext() {
        return this;
    }

    public AppManager getActivityManager() {
        return AppManager.getInstance();
    }

    public BaseActivity getCurrentActivity() {
        // Casts whatever AppManager reports as the current activity; a non-BaseActivity throws
        // ClassCastException, and a null result passes through the cast unchanged.
        return (BaseActivity) AppManager.getInstance().currentActivity();
    }

    public void exitApp(Boolean killProcess) {
        AppManager.getInstance().exitApp(this, killProcess);
    }

    public PlayerBinder getPlayerBinder() {
        return playerBinder;
    }

    public DownloadBinder getDownloadBinder() {
        return downloadBinder;
    }

    public PlayerHandler getPlayerHandler() {
        return PlayerHandler.getInstance();
    }

    public Storage getStorage() {
        return storage;
    }

    public FileStorage getCacheStorage() {
        return cacheStorage;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public ChatService getChatService() {
        return chatService;
    }

    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public String getSource() {
        return BuildConfig.FLAVOR;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 清除保存的登录信息，下次启动不再自动登录 */
    public void logout() {
        // Sets every stored user field to an empty string and the sex to 0; chat and the database
        // are left untouched.
        UserApi userApi = UserApi.getInstance();
        userApi.setUserId("");
        userApi.setUserAuth("");
        userApi.setUserName("");
        userApi.setUserIcon("");
        userApi.setUserCover("");
        userApi.setUserSign("");
        userApi.setUserSex(0);
        userApi.setUserMobile("");
    }

    public void cleanCache() {
        cacheStorage.clearCacheKeys();
        cacheStorage.clearCacheDirectory();
        cacheStorage.clearAppDirectory();
        cacheStorage.clearExternalDirectory();
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setUpdateDialogShown(boolean updateDialogShown) {
        this.updateDialogShown = updateDialogShown;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        this.checkUpdate = checkUpdate;
    }
}

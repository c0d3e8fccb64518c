/*
 * Sets up process-wide services when the app starts and hands them out through static accessors.
 * onCreate runs first in each process and stores the instance in appContext, which getContext,
 * getCurrentUser and getApi rely on, so they are only usable after it. It opens one database,
 * builds a DaoMaster and a session on that single connection, and registers a network observer, a
 * token provider and a user provider. The signed-in user is cached in a static field.
 * getCurrentUser fills that field lazily from UserKeeper, the token provider reads it directly,
 * and setCurrentUser replaces it.
 */
package com.torrivel.yipai;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.library.http.OkHttpUtils;
import com.torrivel.library.network.ConnectionObserver;
import com.torrivel.library.network.NetworkStateReceiver;
import com.torrivel.yipai.biz.v2.api.ApiConstants;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.db.DaoMaster;
import com.torrivel.yipai.db.DaoSession;
import com.torrivel.yipai.rong.RongActionClient;
import com.torrivel.yipai.ui.activity.LoginActivity;
import com.torrivel.yipai.utils.FontsOverride;
import com.torrivel.yipai.utils.UserKeeper;
import com.torrivel.yiqu.YiquExpose;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class App extends Application {

    class MyUnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Read when the handler is constructed, which onCreate does before installing it, so this
         * is the default that existed before and never this instance itself.
         */
        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Null until onCreate assigns it, so static callers that run earlier get a null context.
     */
    private static App appContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SQLiteDatabase db;
    /**
     * In-memory cache of the signed-in user; null means either not yet loaded from storage or
     * cleared.
     */
    private static UserResp user = null;

    public static DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Returns the cached user if there is one. Otherwise it reads the saved user and caches it
     * only when it exists and reports isLogined. If that check fails, a non-null activity is sent
     * to LoginActivity and null is returned either way, so callers must handle null. Once a user
     * is cached, storage is not read again until setCurrentUser(null) clears the cache.
     */
    public static UserResp getCurrentUser(Activity activity) {
        if (user == null) {
            UserResp userSave = UserKeeper.read(appContext);
            if (userSave == null || !userSave.isLogined()) {
                if (activity != null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                return null;
            } else {
                user = userSave;
                return user;
            }
        } else {
            return user;
        }
    }

    /**
     * Passes no activity, so a missing login returns null without opening the login screen.
     */
    public static UserResp getCurrentUser() {
        return getCurrentUser(null);
    }

    /**
     * Changes only the static cache and does not write to UserKeeper; passing null makes the next
     * getCurrentUser read the saved user again.
     */
    public static void setCurrentUser(UserResp currentUser) {
        user = currentUser;
    }

    public static Context getContext() {
        return appContext;
    }

    private static RestAdapter restAdapter;

    /** The biz.api REST interfaces, served at ApiConstants.End_Point. */
    public static <Api> Api getApi(Class<Api> clazz) {
        // The adapter is built once, on first use, with the OkHttp client from OkHttpUtils; later
        // calls reuse it and only create a new interface proxy.
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder().setEndpoint(ApiConstants.End_Point)
                    .setClient(new OkClient(OkHttpUtils.getInstance(appContext))).build();
        }
        return restAdapter.create(clazz);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by everything
        // onCreate touches.
        MultiDex.install(this);
    }

    /**
     * Finds the running process whose pid equals this one and returns its name. Returns null if no
     * entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this, "MONOSPACE", "PingFangRegular.ttf");
        // This handler prints the stack trace and then passes the exception on to the previous
        // handler, or ends the process when there is none.
        Thread.setDefaultUncaughtExceptionHandler(new MyUnCaughtExceptionHandler());
        // Set before the SDK and database calls below, because getCurrentUser, getApi and the
        // providers read appContext.
        appContext = this;
        CrashReport.initCrashReport(appContext, Constants.BUGLY_APP_ID, false);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Creates "yipai.db" if it is absent; getWritableDatabase opens or creates it on this
        // thread during startup.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "yipai.db", null);
        db = helper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        ConnectionObserver observer = new ConnectionObserver() {
            @Override
            public void onNetConnected() {
                if (user != null) {
                    setCurrentUser(user);
                }
            }

            @Override
            public void onNetDisconnect() {
                super.onNetDisconnect();
            }
        };
        NetworkStateReceiver.registerObserver(observer);
        // Application.onCreate runs in every process of the app, so RongActionClient is
        // initialised only in the main process (named like the package) or in the process named
        // "io.rong.push". Any other process skips it.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            RongActionClient.init(this);
        }
        // Reads the static field directly rather than calling getCurrentUser, so it never touches
        // storage and returns null until a user is cached.
        HttpClient.getInst().setDebug(false).setTokenProvider(new HttpClient.TokenProvider() {
            @Override
            public String getToken() {
                return user != null ? user.getToken() : null;
            }
        });
        // The yiqu screens read the signed-in user through YiquExpose.
        YiquExpose.getInst().setUserProvider(new YiquExpose.UserProvider() {
            @Override
            public UserResp getUser() {
                // Goes through getCurrentUser(), so it may load the saved user but never opens the
                // login screen.
                return getCurrentUser();
            }
        });
    }
}

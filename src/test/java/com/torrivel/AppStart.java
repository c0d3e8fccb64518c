package com.torrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.torrivel.library.utils.PermissionUtil;
import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.IntroActivity;
import com.torrivel.yipai.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Starts the app as from the launcher against the server stand-in and follows it by itself to the
 * main screen, saving a picture of each screen in target/screens (see README "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private static final File DIR = new File("target/screens");
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> controller;
    private int count;

    @Test
    public void start() throws Exception {
        StubServer.start();
        DIR.mkdirs();
        for (File old : DIR.listFiles()) {
            old.delete();
        }
        // The user allows what the app asks for.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity activity = open(next);
            if (activity instanceof MainActivity) {
                tabs((MainActivity) activity);
                break;
            }
            if (activity instanceof IntroActivity) {
                next = intro(activity);
            } else {
                next = waitForStart(15000);
                save(activity, activity.getClass().getSimpleName());
            }
        }
        // A push notification arrives and is tapped: the app shows its main screen, then the lot.
        String lot = "{\"targetPage\":\"auction\",\"targetId\":1}";
        push(app, false, "push-1", "开拍提醒", "和田玉籽料挂件即将开拍", lot);
        push(app, true, "push-1", "开拍提醒", "和田玉籽料挂件即将开拍", lot);
        LinkedList<Intent> started = new LinkedList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.addFirst(i);   // the latest comes first
        }
        for (Intent intent : started) {
            Activity activity = open(intent);
            run(2000);
            save(activity, "push-" + activity.getClass().getSimpleName());
            if (popup() != null) {
                popup().dismiss();   // the main screen's home push, closed as above
            }
        }
        System.out.println("Screens saved in " + DIR.getAbsolutePath());
    }

    /**
     * Delivers a notification as the JPush service does: its broadcast to the app's receiver, with
     * the extras the receiver reads; "opened" is the broadcast the service sends when it is tapped.
     */
    public static void push(Context context, boolean opened, String msgId, String title, String alert, String extras) {
        Intent intent = new Intent(opened ? "cn.jpush.android.intent.NOTIFICATION_OPENED" : "cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, msgId)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of the intent, as the system does, and ends the one that finished. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        if (controller != null && controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Pages through the guide, then taps its last page. */
    private Intent intro(Activity intro) throws Exception {
        run(500);
        save(intro, "IntroActivity-first");
        ViewPager pages = (ViewPager) ((ViewGroup) intro.findViewById(R.id.intro_page)).getChildAt(0);
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            run(500);
        }
        save(intro, "IntroActivity-last");
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        return waitForStart(2000);
    }

    /** Waits for the home push, closes it, then selects each tab in turn. */
    private void tabs(MainActivity main) throws Exception {
        for (int i = 0; i < 100 && popup() == null; i++) {
            run(100);
        }
        run(2000);
        save(main, "MainActivity-push");
        if (popup() != null) {
            popup().getContentView().findViewById(R.id.close_btn).performClick();
        }
        int[] buttons = {R.id.radio_btn_home, R.id.radio_btn_auction, R.id.radio_btn_mall, R.id.radio_btn_master, R.id.radio_btn_me};
        String[] names = {"home", "auction", "mall", "brand", "me"};
        ViewPager pager = main.findViewById(R.id.page_container);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            run(2000);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                // The "me" tab asks a guest to sign in; swipe to it instead.
                System.out.println("Tab " + names[i] + " opened " + started.getComponent().getShortClassName());
                pager.setCurrentItem(i);
                run(2000);
            }
            save(main, "MainActivity-tab-" + names[i]);
        }
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** Lets the main looper run while network answers come in, time moving ten times faster. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private Intent waitForStart(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(50);
        }
        System.out.println("Nothing started after " + millis + " ms on " + controller.get().getClass().getSimpleName());
        return null;
    }

    /** Draws the window (and a popup shown over it) into a PNG. */
    private void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (popup() != null && popup().getContentView().getRootView().getWidth() > 0) {
            popup().getContentView().getRootView().draw(canvas);
        }
        File file = new File(DIR, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}

/*
 * Robolectric tests of the launch flow from SplashActivity through AdvertiseActivity and
 * IntroActivity to MainActivity, steered by editing StubServer's startPages table. The system does
 * not start activities here. Each test reads the next intent the app started with next, then
 * builds that activity itself with open, which records its controller. tearDown destroys every
 * recorded controller after a test. One test also calls it part-way through, to end the launch
 * screens before it signs in.
 */
package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.torrivel.library.utils.PermissionUtil;
import com.torrivel.yipai.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The launcher screen chooses the advert or the guide from the server's start page, then comes the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity built through open, in opening order, for tearDown to destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        freshStart();
        // Grants every permission in PermissionUtil.PERMISSIONS before each test, so the launch
        // screens meet no denied permission.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
    }

    /** The next activity started within the time (of the real clock, as the answers come in), the main looper running five times as fast. */
    private Intent next(long millis) throws InterruptedException {
        // Each pass advances the main looper by 50 ms and sleeps 10 ms of real time while t counts
        // by 10. So next(5000) makes at most 500 passes, about 5 s real and 25 s on the looper,
        // then returns null.
        for (long t = 0; t < millis; t += 10) {
            // Reads from the application's shadow, so a start from any activity is caught, and the
            // intent is removed once read.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return null;
    }

    private Intent launch() throws InterruptedException {
        // The package manager's launch intent must name SplashActivity, which checks the launcher
        // entry the app declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        open(SplashActivity.class, launcher);
        // Returns what the splash screen started within 5 s, or null if it started nothing.
        return next(5000);
    }

    /** Ends the activities as the system does when the app closes (they stay subscribed to events otherwise). */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Pause, stop and destroy run in lifecycle order for each controller, including ones
            // already finished by the app.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible in one call.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    @Test
    public void withoutStartPageGoesToTheGuide() throws Exception {
        // Takes the first start page row out of the table before launch, so the splash screen has
        // no advert to show.
        StubServer.table("startPages").remove(0);
        assertEquals(IntroActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void startPageShowsTheAdvertThenTheGuideThenFiveTabs() throws Exception {
        Intent advert = launch();
        assertEquals(AdvertiseActivity.class.getName(), advert.getComponent().getClassName());
        open(AdvertiseActivity.class, advert);
        // The advert screen gets up to 15 s of real time, 75 s on the looper, to start the guide.
        Intent intro = next(15000);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity guide = open(IntroActivity.class, intro);
        // The guide's home button must start MainActivity, whose pager holds five pages.
        guide.findViewById(R.id.home_btn).performClick();
        Intent main = next(1000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity tabs = open(MainActivity.class, main);
        assertEquals(5, ((ViewPager) tabs.findViewById(R.id.page_container)).getAdapter().getCount());
    }

    /** An advert whose picture is gone from the server goes on to the guide. */
    @Test
    public void advertWithoutItsPictureGoesToTheGuide() throws Exception {
        Intent advert = launch();
        // The picture url is changed after the splash screen started the advert but before the
        // advert screen opens, so only the advert screen meets the missing picture.
        StubServer.table("startPages").get(0).getAsJsonObject().addProperty("img", "http://api.example/img/gone");
        open(AdvertiseActivity.class, advert);
        assertEquals(IntroActivity.class.getName(), next(5000).getComponent().getClassName());
    }

    /** A sign-in after the start is the login screen's alone: the closed start screen starts no second advert. */
    @Test
    public void signInAfterTheStartStartsNoSecondAdvert() throws Exception {
        assertEquals(AdvertiseActivity.class.getName(), launch().getComponent().getClassName());
        // Destroys the splash screen now. started is then cleared so the final tearDown doesn't
        // destroy it a second time.
        tearDown();
        started.clear();
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        LoginActivityTest.type(login, R.id.userPhone, "13800000001");
        LoginActivityTest.type(login, R.id.password, "123456");
        LoginActivityTest.click(login, R.id.login_button);
        // The wait ends once sign-in succeeded and the login screen is finishing.
        LoginActivityTest.await(login::isFinishing);
        // Drains every start after sign-in: it waits 3 s for the first, then 1 s for each further
        // one, until a wait passes with none; no start may be the advert screen.
        for (Intent next = next(3000); next != null; next = next(1000)) {
            assertNotEquals(AdvertiseActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

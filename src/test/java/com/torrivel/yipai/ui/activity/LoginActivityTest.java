/*
 * Shared helpers for the screen tests, plus tests of LoginActivity and ModifyPwdActivity against
 * StubServer. The other test classes import freshStart and await from here. freshStart resets the
 * server and the client state, and await polls the main looper while answers arrive on other
 * threads. toast turns an expected toast text into a condition for await. type and click drive
 * views directly. The tests then check toasts, the user held in App, and what UserKeeper stored.
 */
package com.torrivel.yipai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.torrivel.ui.util.ClickThrottle;
import com.torrivel.ui.util.MainThreadEvents;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.utils.UserKeeper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    /** What each screen test starts from: the stand-in's seed, no event or tap left from the last test, no user. */
    public static void freshStart() throws Exception {
        StubServer.start();
        // Events, the tap throttle and App's user are all reached statically and survive from one
        // test to the next in the same process, so each is reset here.
        MainThreadEvents.reset();
        ClickThrottle.reset();
        App.setCurrentUser(null);
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 passes, each advancing the looper 20 ms and sleeping 10 ms: about 5 s real
        // and 10 s on the looper.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails with the latest toast text in its
        // message.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    public static Callable<Boolean> toast(final String text) {
        // The expected text is the receiver of equals, so a missing toast (null) gives false
        // instead of throwing.
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * setText notifies the field's TextWatchers, which is how the login button's clickable state
     * follows the fields in the test below.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a view as a user does: the tap throttle is cleared first. */
    static void click(android.app.Activity screen, int id) {
        ClickThrottle.reset();
        screen.findViewById(id).performClick();
        // Runs what the tap posted to the main looper before returning, so checks right after
        // click see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginChecksThePhoneAndPasswordAndSignsIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userPhone, "13800000001");
        // With only the phone filled the button is not clickable; adding a password makes it
        // clickable.
        assertFalse(login.findViewById(R.id.login_button).isClickable());
        type(login, R.id.password, "wrong1");
        assertTrue(login.findViewById(R.id.login_button).isClickable());

        // A wrong password comes back from the server as a toast, and no user is set.
        click(login, R.id.login_button);
        await(toast("手机号或密码错误"));
        assertNull(App.getCurrentUser());

        // The empty-field toasts are checked straight after click, without await.
        type(login, R.id.userPhone, "");
        click(login, R.id.login_button);
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userPhone, "13800000001");
        type(login, R.id.password, "");
        click(login, R.id.login_button);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

        // The right password signs in. The token in App and the token UserKeeper stored must both
        // equal the users row's token for that phone.
        type(login, R.id.password, "123456");
        click(login, R.id.login_button);
        await(login::isFinishing);
        String token = StubServer.find(StubServer.table("users"), "phone", "13800000001").get("token").getAsString();
        assertEquals(token, App.getCurrentUser().getToken());
        assertEquals(token, UserKeeper.read(App.getContext()).getToken());
    }

    /** A changed password needs the right old one; a token the server no longer knows signs out. */
    @Test
    public void modifyPasswordAndForcedLogout() throws Exception {
        // User 1 is set in App and also passed to the screen as KEY_USER_INFO.
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        user.setPhone("13800000001");
        App.setCurrentUser(user);
        Intent intent = new Intent(App.getContext(), ModifyPwdActivity.class).putExtra("KEY_USER_INFO", user);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
        // A wrong old password is refused with a toast. The right one then changes the password,
        // and the users row for id 1 holds the new one.
        type(modify, R.id.old_password, "111111");
        type(modify, R.id.new_password, "abcdef");
        type(modify, R.id.sure_new_password, "abcdef");
        click(modify, R.id.modify_sure_btn);
        await(toast("原密码输入错误！"));
        type(modify, R.id.old_password, "123456");
        click(modify, R.id.modify_sure_btn);
        await(toast("修改成功！"));
        assertEquals("abcdef", StubServer.find(StubServer.table("users"), "id", "1").get("password").getAsString());
        // A successful change starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        // A token the server doesn't know is set on the user and written through UserKeeper; a new
        // screen is then built from the same intent.
        user.setToken("stale");
        UserKeeper.write(App.getContext(), user);
        modify = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
        type(modify, R.id.old_password, "abcdef");
        type(modify, R.id.new_password, "123456");
        type(modify, R.id.sure_new_password, "123456");
        click(modify, R.id.modify_sure_btn);
        // The forced sign-out shows an AlertDialog. By then both App's user and UserKeeper's
        // record are cleared.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(App.getCurrentUser());
        assertNull(UserKeeper.read(App.getContext()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("KEY_LOGOUT", 0));
    }
}

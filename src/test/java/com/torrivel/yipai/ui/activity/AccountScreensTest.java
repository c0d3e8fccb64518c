/*
 * Drives the account screens end to end against StubServer: register and password reset by SMS
 * code, binding, unbinding and changing a phone, and binding an invite code. Each test starts from
 * freshStart(), signs in where needed by setting App's current user directly, builds screens with
 * open(), and types and taps through helpers shared with LoginActivityTest. smsCode() reads each
 * sent code back from the server's captchas table once the sent toast appears. Results are checked
 * both on screen and in the server's users table.
 */
package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.click;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.activity.phoneBind.ChangePhoneS1Activity;
import com.torrivel.yipai.ui.activity.phoneBind.ChangePhoneS2Activity;
import com.torrivel.yipai.ui.activity.phoneBind.ChangePhoneS3Activity;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneBindS1Activity;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneBindS2Activity;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneUnbindS1Activity;
import com.torrivel.yipai.ui.activity.phoneBind.PhoneUnbindS2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    private static JsonObject user(String key, String value) {
        return StubServer.find(StubServer.table("users"), key, value);
    }

    /** Asks the screen for an SMS code and reads the code the stand-in sent to the phone. */
    private static String smsCode(Activity screen, int button, String phone) throws Exception {
        // Dropping any earlier code row for the phone makes the lookup after the toast return the
        // code just sent, not a leftover.
        StubServer.table("captchas").remove(StubServer.find(StubServer.table("captchas"), "phone", phone));
        // Clearing toasts keeps an earlier identical toast from satisfying the wait.
        ShadowToast.reset();
        click(screen, button);
        await(toast("验证码已发送，请注意查收！"));
        return StubServer.find(StubServer.table("captchas"), "phone", phone).get("code").getAsString();
    }

    /** A code of the same length that differs from the one sent in its first digit. */
    private static String wrong(String code) {
        // For example "123456" gives "223456" and "987654" gives "187654", so only the code
        // comparison itself can reject it.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    private static String next(Activity screen) {
        // Robolectric hands out each started intent once, so a second call looks at the next
        // start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signIn(int id, String token, String phone) {
        UserResp u = new UserResp();
        u.setId(id);
        u.setToken(token);
        u.setPhone(phone);
        // Only user 3 gets a wxopenid; every other id is signed in without one.
        u.setWxopenid(id == 3 ? "wx-openid-3" : null);
        App.setCurrentUser(u);
    }

    @Test
    public void registerWithSmsCodeThenResetPassword() throws Exception {
        Intent intent = new Intent(App.getContext(), RegisterActivity.class).putExtra("REGISTERORNOT", true);
        RegisterActivity register = open(RegisterActivity.class, intent);
        type(register, R.id.new_phoneNumber, "13900000009");
        String code = smsCode(register, R.id.get_auto_code_btn, "13900000009");
        type(register, R.id.new_password, "secret9");
        type(register, R.id.auth_code, wrong(code));
        click(register, R.id.register_real_btn);
        await(toast("验证码不正确"));
        // With its row expired, even the right code is refused, with a different toast from the
        // mismatch.
        StubServer.find(StubServer.table("captchas"), "phone", "13900000009").addProperty("expires", 0);
        type(register, R.id.auth_code, code);
        click(register, R.id.register_real_btn);
        await(toast("验证码已过期"));

        // smsCode replaces the expired row with a new code, so this attempt succeeds.
        type(register, R.id.auth_code, smsCode(register, R.id.get_auto_code_btn, "13900000009"));
        click(register, R.id.register_real_btn);
        await(register::isFinishing);
        assertEquals(MainActivity.class.getName(), next(register));
        // The signed-in token must be the one the server stored for the new account.
        assertEquals(user("phone", "13900000009").get("token").getAsString(), App.getCurrentUser().getToken());

        // putExtra changes the same intent object, so this screen opens with REGISTERORNOT false.
        RegisterActivity reset = open(RegisterActivity.class, intent.putExtra("REGISTERORNOT", false));
        type(reset, R.id.new_phoneNumber, "13800000002");
        type(reset, R.id.auth_code, smsCode(reset, R.id.get_auto_code_btn, "13800000002"));
        type(reset, R.id.new_password, "newpass2");
        click(reset, R.id.register_real_btn);
        await(reset::isFinishing);
        // Phone 13800000002 belongs to user 2's row, whose password is now the new one.
        assertEquals("newpass2", user("id", "2").get("password").getAsString());
    }

    @Test
    public void bindUnbindAndChangePhone() throws Exception {
        // User 3 starts with no phone.
        signIn(3, "seed-token-3", null);
        PhoneBindS1Activity bind = open(PhoneBindS1Activity.class, null);
        type(bind, R.id.phone, "13900000003");
        type(bind, R.id.auth_code, smsCode(bind, R.id.get_auth_code_btn, "13900000003"));
        type(bind, R.id.password, "bind333");
        click(bind, R.id.bind_confirm);
        await(bind::isFinishing);
        assertEquals(PhoneBindS2Activity.class.getName(), next(bind));
        assertEquals("13900000003", user("id", "3").get("phone").getAsString());

        PhoneUnbindS1Activity unbind = open(PhoneUnbindS1Activity.class, null);
        type(unbind, R.id.auth_code, smsCode(unbind, R.id.get_auth_code_btn, "13900000003"));
        click(unbind, R.id.unbind_confirm);
        await(unbind::isFinishing);
        assertEquals(PhoneUnbindS2Activity.class.getName(), next(unbind));
        // Unbinding removes the phone property from the row entirely.
        assertFalse(user("id", "3").has("phone"));

        signIn(1, "seed-token-1", "13800000001");
        ChangePhoneS1Activity s1 = open(ChangePhoneS1Activity.class, null);
        type(s1, R.id.auth_code, smsCode(s1, R.id.get_auth_code_btn, "13800000001"));
        // No wait here: the next screen is expected to be started by the time the tap has been
        // handled.
        click(s1, R.id.confirm);
        assertEquals(ChangePhoneS2Activity.class.getName(), next(s1));
        ChangePhoneS2Activity s2 = open(ChangePhoneS2Activity.class, null);
        type(s2, R.id.phone, "13900000001");
        // The code is looked up under the old phone, so this step sends its code to the number
        // being replaced, not to the new one.
        type(s2, R.id.auth_code, smsCode(s2, R.id.get_auth_code_btn, "13800000001"));
        click(s2, R.id.bind_confirm);
        await(s2::isFinishing);
        assertEquals(ChangePhoneS3Activity.class.getName(), next(s2));
        assertEquals("13900000001", user("id", "1").get("phone").getAsString());
        ChangePhoneS3Activity s3 = open(ChangePhoneS3Activity.class, null);
        // The new number 13900000001 is shown with its middle four digits masked.
        assertEquals("已绑定手机号码：139****0001", ((TextView) s3.findViewById(R.id.phone_text)).getText().toString());
    }

    @Test
    public void inviteCodeMustBeAPromoters() throws Exception {
        signIn(1, "seed-token-1", "13800000001");
        BindInvitecodeActivity invite = open(BindInvitecodeActivity.class, null);
        type(invite, R.id.invite_code, "YP9999");
        // An unknown code is refused with a toast.
        click(invite, R.id.confirm_btn);
        await(toast("邀请码无效"));
        type(invite, R.id.invite_code, "YP0003");
        click(invite, R.id.confirm_btn);
        // Waits until the bound part shows and its text carries the accepted code.
        await(() -> invite.findViewById(R.id.binded_part).getVisibility() == View.VISIBLE
                && "邀请码 YP0003".equals(((TextView) invite.findViewById(R.id.invite_code_text)).getText().toString()));
        assertEquals(View.GONE, invite.findViewById(R.id.bind_part).getVisibility());
        // The server keeps the accepted code as the user's parentcode.
        assertEquals("YP0003", user("id", "1").get("parentcode").getAsString());
    }

    @Test
    public void resetPasswordWithAWrongCodeStaysOpen() throws Exception {
        Intent intent = new Intent(App.getContext(), RegisterActivity.class).putExtra("REGISTERORNOT", false);
        RegisterActivity reset = open(RegisterActivity.class, intent);
        type(reset, R.id.new_phoneNumber, "13800000002");
        String code = smsCode(reset, R.id.get_auto_code_btn, "13800000002");
        type(reset, R.id.auth_code, wrong(code));
        type(reset, R.id.new_password, "newpass2");
        click(reset, R.id.register_real_btn);
        await(toast("验证码不正确"));
        // A refused code leaves the screen open for another try.
        assertFalse(reset.isFinishing());
    }
}

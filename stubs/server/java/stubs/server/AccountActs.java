/*
 * The account acts of the server stand-in (StubServer): SMS codes, register, password reset and
 * change, WeChat register, binding the phone, invite codes and the device token. A stand-in for
 * the real backend's handlers; user_login is in Acts. No SMS is sent: each code is printed to
 * stdout as the phone would receive it.
 */
package stubs.server;

import static stubs.server.StubServer.find;
import static stubs.server.StubServer.nextId;
import static stubs.server.StubServer.table;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class AccountActs {

    /** How long an SMS code stays valid. */
    static final long CAPTCHA_LIFE_MS = 5 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountActs() {
    }

    static void register() {
        StubServer.act("captcha_getCaptcha", AccountActs::captcha);
        StubServer.act("user_register", AccountActs::registerUser);
        StubServer.act("user_modifyPass", AccountActs::resetPassword);
        StubServer.act("user_update", AccountActs::updateUser);
        StubServer.act("wchat_register", AccountActs::wxRegister);
        StubServer.act("mobile_bind", AccountActs::bindMobile);
        StubServer.act("mobile_unbind", AccountActs::unbindMobile);
        StubServer.act("mobile_change", AccountActs::changeMobile);
        StubServer.act("extension_addExtensionByCode", AccountActs::addExtensionByCode);
        StubServer.act("mobilemessage_add", AccountActs::deviceToken);
    }

    /** A new random code for the phone, kept (table "captchas") until it expires or is used. */
    static Object captcha(Req req) {
        String phone = req.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject kept = find(table("captchas"), "phone", phone);
        if (kept == null) {
            kept = new JsonObject();
            kept.addProperty("phone", phone);
            table("captchas").add(kept);
        }
        kept.addProperty("code", code);
        kept.addProperty("type", req.num("type"));
        kept.addProperty("expires", System.currentTimeMillis() + CAPTCHA_LIFE_MS);
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code + "，5分钟内有效。");
        return null;
    }

    /** Uses up the phone's code, or refuses a wrong or expired one. */
    static void checkCaptcha(String phone, String code) {
        JsonObject kept = phone == null ? null : find(table("captchas"), "phone", phone);
        if (kept == null || !kept.get("code").getAsString().equals(code)) {
            throw new Fail(400, "验证码不正确");
        }
        table("captchas").remove(kept);
        if (kept.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Fail(400, "验证码已过期");
        }
    }

    /** A new user signed in at once: a fresh token and a RongCloud token. */
    private static JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        int id = nextId(table("users"));
        user.addProperty("id", id);
        user.addProperty("userid", id);
        user.addProperty("phone", phone);
        user.addProperty("nickname", phone == null ? "用户" + id : "用户" + phone.substring(7));
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("rongToken", "rong-" + UUID.randomUUID());
        table("users").add(user);
        return user;
    }

    /** The user as the app receives it: without the password. */
    private static JsonObject answer(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        return answer;
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || !pwd.matches("\\S{6,16}")) {
            throw new Fail(400, "密码格式不正确");
        }
    }

    static Object registerUser(Req req) {
        String phone = req.str("phone");
        if (phone != null && find(table("users"), "phone", phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        checkPassword(req.str("pwd"));
        checkCaptcha(phone, req.str("captcha"));
        JsonObject user = newUser(phone);
        user.addProperty("password", req.str("pwd"));
        return answer(user);
    }

    /** A forgotten password: the SMS code proves the phone. */
    static Object resetPassword(Req req) {
        JsonObject user = find(table("users"), "phone", req.str("phone"));
        if (user == null) {
            throw new Fail(400, "该手机号未注册");
        }
        checkPassword(req.str("pwd"));
        checkCaptcha(req.str("phone"), req.str("captcha"));
        user.addProperty("password", req.str("pwd"));
        return null;
    }

    /** Changes the fields sent; a new password ("pwd") needs the current one ("oldpwd"). */
    static Object updateUser(Req req) {
        JsonObject user = req.user();
        if (req.str("pwd") != null) {
            if (!user.has("password") || !user.get("password").getAsString().equals(req.str("oldpwd"))) {
                throw new Fail(400, "原密码错误");
            }
            checkPassword(req.str("pwd"));
            user.addProperty("password", req.str("pwd"));
        }
        for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
            if (!e.getKey().matches("act|pwd|oldpwd")) {
                user.add(e.getKey(), e.getValue());
            }
        }
        return null;
    }

    /** Joins a WeChat account to the phone's user, made new when the phone has none. */
    static Object wxRegister(Req req) {
        String phone = req.str("phone");
        checkCaptcha(phone, req.str("captcha"));
        JsonObject user = find(table("users"), "phone", phone);
        if (user == null) {
            user = newUser(phone);
            user.addProperty("nickname", req.str("nickname"));
            user.addProperty("logo", req.str("logo"));
        }
        if (req.str("pwd") != null) {
            user.addProperty("password", req.str("pwd"));
        }
        user.addProperty("wxopenid", req.str("wxopenid"));
        user.addProperty("token", UUID.randomUUID().toString());
        return answer(user);
    }

    /** Binds a phone (proved by its code) and a password to the token's user. */
    static Object bindMobile(Req req) {
        JsonObject user = req.user();
        String phone = req.str("phone");
        JsonObject owner = find(table("users"), "phone", phone);
        if (owner != null && owner != user) {
            throw new Fail(400, "该手机号已被绑定");
        }
        checkPassword(req.str("password"));
        checkCaptcha(phone, req.str("captcha"));
        user.addProperty("phone", phone);
        user.addProperty("password", req.str("password"));
        return null;
    }

    /** Drops the user's phone; the WeChat account must stay as a way to sign in. */
    static Object unbindMobile(Req req) {
        JsonObject user = req.user();
        if (!user.has("phone") || !user.get("phone").getAsString().equals(req.str("phone"))) {
            throw new Fail(400, "未绑定该手机号");
        }
        if (!user.has("wxopenid")) {
            throw new Fail(400, "手机号和微信至少要绑定一个");
        }
        checkCaptcha(req.str("phone"), req.str("captcha"));
        user.remove("phone");
        return null;
    }

    /** Moves the user to a new phone; the code is the one sent to the phone bound now. */
    static Object changeMobile(Req req) {
        JsonObject user = req.user();
        String phone = req.str("phone");
        if (find(table("users"), "phone", phone) != null) {
            throw new Fail(400, "该手机号已被绑定");
        }
        checkCaptcha(user.has("phone") ? user.get("phone").getAsString() : null, req.str("captcha"));
        user.addProperty("phone", phone);
        return null;
    }

    /** Ties the user to the promoter whose invite code it is ("code"), once. */
    static Object addExtensionByCode(Req req) {
        JsonObject user = req.user();
        JsonObject promoter = find(table("users"), "invitecode", req.str("code"));
        if (promoter == null || promoter == user) {
            throw new Fail(400, "邀请码无效");
        }
        if (user.has("parentcode")) {
            throw new Fail(400, "已绑定邀请码");
        }
        user.addProperty("parentcode", req.str("code"));
        return null;
    }

    /** Keeps the device (and its app version) for pushes, under the user when a token is sent. */
    static Object deviceToken(Req req) {
        JsonObject device = find(table("devices"), "deviceToken", req.str("deviceToken"));
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceToken", req.str("deviceToken"));
            table("devices").add(device);
        }
        device.addProperty("version", req.str("version"));
        device.addProperty("type", req.num("type"));
        JsonObject user = req.token == null ? null : find(table("users"), "token", req.token);
        if (user != null) {
            device.add("userId", user.get("id"));
        }
        return null;
    }
}

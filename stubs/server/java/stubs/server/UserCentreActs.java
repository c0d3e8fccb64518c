/*
 * Acts of the server stand-in (StubServer) for wallet, deposits, messages, promotion, profile: a stand-in for the real backend's handlers.
 */
package stubs.server;

import static stubs.server.StubServer.find;
import static stubs.server.StubServer.nextId;
import static stubs.server.StubServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class UserCentreActs {

    private UserCentreActs() {
    }

    static void register() {
        StubServer.act("balance_getInfo", UserCentreActs::balanceInfo);
        StubServer.act("balance_getList", UserCentreActs::balanceList);
        StubServer.act("balance_recharge", UserCentreActs::recharge);
        StubServer.act("balance_withdrawals", UserCentreActs::withdraw);
        StubServer.act("deposit_getListByStage", UserCentreActs::deposits);
        StubServer.act("news_newsList", req -> copies(page(mine("news", req.user()), req.num("offset"), req.num("max"))));
        StubServer.act("news_newsOrderList", req -> copies(page(mine("orderNews", req.user()), req.num("offset"), req.num("max"))));
        StubServer.act("news_newsInfo", UserCentreActs::newsInfo);
        StubServer.act("extension_addExtension", UserCentreActs::applyExtension);
        StubServer.act("upload_upload", UserCentreActs::upload);
    }

    private static double balance(JsonObject user) {
        return user.has("balance") ? user.get("balance").getAsDouble() : 0;
    }

    /** The rows of a table that belong to the user, newest (last added) first. */
    private static JsonArray mine(String table, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("userId").equals(user.get("id"))) {
                rows.add(e);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        return newestFirst;
    }

    private static JsonArray page(JsonArray rows, int offset, int max) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < rows.size() && page.size() < max; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** The available balance, and the total with the deposits still held (paid out less paid back). */
    static Object balanceInfo(Req req) {
        JsonObject user = req.user();
        double held = 0;
        for (JsonElement e : mine("depositRecords", user)) {
            double price = e.getAsJsonObject().get("price").getAsDouble();
            held += e.getAsJsonObject().get("type").getAsInt() == 1 ? -price : price;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("availableBalanceStr", String.format(Locale.US, "%.2f", balance(user)));
        answer.addProperty("totalBalanceStr", String.format(Locale.US, "%.2f", balance(user) + held));
        return answer;
    }

    /** The user's balance records, page ("page" from 1) of "size". */
    static Object balanceList(Req req) {
        int size = req.num("size");
        return page(mine("balanceRecords", req.user()), (req.num("page") - 1) * size, size);
    }

    /**
     * A recharge order left unpaid until the payment service confirms it (it never does here):
     * Alipay gets its order string ("paydata"), WeChat its pay parameters.
     */
    static Object recharge(Req req) {
        JsonObject user = req.user();
        double amount = Double.parseDouble(req.str("amount"));
        if (amount <= 0) {
            throw new Fail(400, "充值金额不正确");
        }
        JsonArray recharges = table("recharges");
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(recharges));
        order.add("userId", user.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("paytype", req.str("paytype"));
        order.addProperty("status", "unpaid");
        recharges.add(order);
        String sn = "recharge-" + order.get("id").getAsString();
        JsonObject answer = new JsonObject();
        if ("wxpay".equals(req.str("paytype"))) {
            answer.addProperty("appid", "stub-app");
            answer.addProperty("partnerid", "stub-partner");
            answer.addProperty("prepayid", sn);
            answer.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", Integer.toHexString(sn.hashCode()));
        } else {
            answer.addProperty("paydata", "out_trade_no=\"" + sn + "\"&total_fee=\"" + amount + "\"");
        }
        return answer;
    }

    /** Checks the amount against the balance and the SMS code, then takes the amount off and records it. */
    static Object withdraw(Req req) {
        JsonObject user = req.user();
        double amount = Double.parseDouble(req.str("amount"));
        if (amount <= 0 || req.str("cardnum") == null || req.str("cardnum").isEmpty()) {
            throw new Fail(400, "提现信息不完整");
        }
        if (amount > balance(user)) {
            throw new Fail(400, "余额不足");
        }
        AccountActs.checkCaptcha(user.has("phone") ? user.get("phone").getAsString() : null, req.str("captcha"));
        user.addProperty("balance", balance(user) - amount);
        JsonObject record = new JsonObject();
        record.add("userId", user.get("id"));
        record.addProperty("usage", "提现");
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        record.addProperty("remark", ("wxpay".equals(req.str("accountType")) ? "微信 " : "支付宝 ") + req.str("cardnum"));
        record.addProperty("type", 200);
        record.addProperty("amount", String.format(Locale.US, "-%.2f", amount));
        table("balanceRecords").add(record);
        return null;
    }

    /** The user's deposit records by stage, from "ofsset" (the app's key), "max" of them. */
    static Object deposits(Req req) {
        return page(mine("depositRecords", req.user()), req.num("ofsset"), req.num("max"));
    }

    /** The rows as the app gets them: without the owner and the read flag. */
    private static JsonArray copies(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("userId");
            row.remove("unread");
            out.add(row);
        }
        return out;
    }

    /** One of the user's notices, now read. */
    static Object newsInfo(Req req) {
        JsonObject user = req.user();
        JsonObject news = find(table("news"), "id", req.str("id"));
        if (news == null || !news.get("userId").equals(user.get("id"))) {
            throw new Fail(400, "消息不存在");
        }
        news.addProperty("unread", false);
        JsonObject answer = news.deepCopy();
        answer.remove("userId");
        answer.remove("unread");
        return answer;
    }

    /** Records an application to the promotion plan, pending review (status 1) until approved (2). */
    static Object applyExtension(Req req) {
        JsonObject user = req.user();
        if (user.has("extensionStatus") && user.get("extensionStatus").getAsInt() > 0) {
            throw new Fail(400, "您已提交过申请");
        }
        if (req.str("phone").isEmpty() && req.str("wxname").isEmpty()) {
            throw new Fail(400, "手机号和微信号至少填写一项");
        }
        JsonObject application = new JsonObject();
        application.add("userId", user.get("id"));
        application.addProperty("phone", req.str("phone"));
        application.addProperty("wxname", req.str("wxname"));
        table("extensionApplications").add(application);
        user.addProperty("extensionStatus", 1);
        return null;
    }

    /** Keeps the uploaded file (the app sends no token with it) and answers the URL it is served at. */
    static Object upload(Req req) {
        if (req.file == null || req.file.length == 0) {
            throw new Fail(400, "文件不存在");
        }
        String path = "/upload/" + (StubServer.FILES.size() + 1) + ".jpg";
        StubServer.FILES.put(path, req.file);
        JsonObject answer = new JsonObject();
        answer.addProperty("imgUrl", "http://api.service.example" + path);
        answer.addProperty("status", "ok");
        return answer;
    }
}

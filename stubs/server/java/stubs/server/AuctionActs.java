/*
 * Acts of the server stand-in (StubServer) for lots, sessions, bids, reminders, lists by category, my bids: a stand-in for the real backend's handlers.
 * Reminders are kept per user (tables "reminds" {userId, aid} and "stageReminds" {userId, stageId}). The stand-in also plays
 * the IM service's part for a lot's chat room "sb_<lot id>": an accepted bid, a lot's opening when its openTime passes and
 * the hammer when its trueCloseTime passes (checked each half second) reach the room through the Rong stand-in's receiveMessage.
 */
package stubs.server;

import static stubs.server.StubServer.find;
import static stubs.server.StubServer.table;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrivel.yipai.rong.AbortMessage;
import com.torrivel.yipai.rong.BiddingMessage;
import com.torrivel.yipai.rong.DealMessage;
import com.torrivel.yipai.rong.OpenMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class AuctionActs {

    private AuctionActs() {
    }

    static void register() {
        StubServer.act("remind_addRemind", req -> remind(req, req.str("aucid"), true));
        StubServer.act("remind_remove", req -> remind(req, req.str("artworkid"), false));
        StubServer.act("stage_addRemind", AuctionActs::stageRemind);
        StubServer.act("auction_getHistoryList", req -> HomeAuctionActs.page(history(req.user()), req));
        ScheduledExecutorService hammer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-hammer");
            t.setDaemon(true);
            return t;
        });
        hammer.scheduleWithFixedDelay(AuctionActs::tick, 500, 500, TimeUnit.MILLISECONDS);
    }

    /** The asking user's marks on a lot: isRemind and iscollect (favourite type 2). */
    static void mark(JsonObject lot, JsonObject user) {
        if (user == null) {
            return;
        }
        int userId = user.get("id").getAsInt();
        lot.addProperty("isRemind", remindOf(userId, lot.get("id").getAsString()) == null ? 0 : 1);
        lot.addProperty("iscollect", Acts.favorite(userId, 2, lot.get("id").getAsInt()) == null ? 0 : 1);
    }

    private static JsonObject remindOf(int userId, String aid) {
        for (JsonElement e : table("reminds")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsInt() == userId && r.get("aid").getAsString().equals(aid)) {
                return r;
            }
        }
        return null;
    }

    static Object remind(Req req, String aid, boolean on) {
        int userId = req.user().get("id").getAsInt();
        HomeAuctionActs.findAuction(aid);
        JsonObject remind = remindOf(userId, aid);
        if (on && remind == null) {
            remind = new JsonObject();
            remind.addProperty("userId", userId);
            remind.addProperty("aid", Integer.parseInt(aid));
            table("reminds").add(remind);
        } else if (!on) {
            table("reminds").remove(remind);
        }
        return null;
    }

    static Object stageRemind(Req req) {
        JsonObject user = req.user();
        if (find(table("stages"), "id", req.str("stageId")) == null) {
            throw new Fail(404, "专场不存在");
        }
        for (JsonElement e : table("stageReminds")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").equals(user.get("id")) && r.get("stageId").getAsString().equals(req.str("stageId"))) {
                return null;
            }
        }
        JsonObject remind = new JsonObject();
        remind.add("userId", user.get("id"));
        remind.addProperty("stageId", req.num("stageId"));
        table("stageReminds").add(remind);
        return null;
    }

    /**
     * The lots the user bid on, the latest bid first, each with the user's best bid and its result:
     * 2 leading, 1 outbid while the lot runs; after it ends 4 won, 3 lost.
     */
    static JsonArray history(JsonObject user) {
        JsonArray rows = new JsonArray();
        JsonArray bids = table("bids");
        for (int i = bids.size() - 1; i >= 0; i--) {
            JsonObject bid = bids.get(i).getAsJsonObject();
            String aid = bid.get("aid").getAsString();
            if (!bid.get("userid").equals(user.get("id")) || find(rows, "id", aid) != null) {
                continue;
            }
            JsonObject lot = HomeAuctionActs.findAuction(aid);
            JsonObject top = ((JsonArray) HomeAuctionActs.bids(aid)).get(0).getAsJsonObject();
            boolean lead = top.get("userid").equals(user.get("id"));
            boolean open = lot.get("status").getAsInt() == 1;
            JsonObject row = new JsonObject();
            row.add("id", lot.get("id"));
            row.add("img", lot.get("cover"));
            row.add("name", lot.get("name"));
            row.add("price", bid.get("price"));
            row.addProperty("result", open ? (lead ? 2 : 1) : (lead && lot.get("status").getAsInt() == 3 ? 4 : 3));
            row.add("status", lot.get("status"));
            row.add("trueCloseTime", lot.get("trueCloseTime"));
            rows.add(row);
        }
        return rows;
    }

    /** An accepted bid reaches the lot's room. */
    static void bidMessage(JsonObject bid) {
        JsonObject body = new JsonObject();
        body.addProperty("userid", bid.get("userid").getAsString());
        body.addProperty("price", String.valueOf((int) bid.get("price").getAsDouble()));
        body.addProperty("priceStr", bid.get("priceStr").getAsString());
        body.addProperty("nickname", bid.get("nickname").getAsString());
        toRoom(bid.get("aid").getAsString(), body, BiddingMessage.class);
    }

    /**
     * The auction clock: a lot in warm-up (status 2) whose openTime has passed opens (status 1, an OpenMessage); a running lot
     * whose trueCloseTime has passed is dealt to its top bid (status 3, a DealMessage), or aborted with none (4, an AbortMessage).
     */
    static void tick() {
        try {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (JsonElement e : table("auctions")) {
                JsonObject lot = e.getAsJsonObject();
                int status = lot.get("status").getAsInt();
                JsonObject body = new JsonObject();
                body.add("artworkid", lot.get("id"));
                if (status == 2 && lot.get("openTime").getAsString().compareTo(now) <= 0) {
                    lot.addProperty("status", 1);
                    body.addProperty("msg", lot.get("name").getAsString() + " 开拍");
                    toRoom(lot.get("id").getAsString(), body, OpenMessage.class);
                } else if (status == 1 && lot.get("trueCloseTime").getAsString().compareTo(now) <= 0) {
                    boolean dealt = ((JsonArray) HomeAuctionActs.bids(lot.get("id").getAsString())).size() > 0;
                    lot.addProperty("status", dealt ? 3 : 4);
                    lot.addProperty("finalPrice", dealt ? lot.get("currentPrice").getAsDouble() : 0);
                    body.addProperty("msg", lot.get("name").getAsString() + (dealt ? " 成交" : " 流拍"));
                    toRoom(lot.get("id").getAsString(), body, dealt ? DealMessage.class : AbortMessage.class);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** What the IM service does: the message, from the system sender, comes in at each client in room "sb_<lot id>". */
    private static void toRoom(String aid, JsonObject body, Class<? extends MessageContent> type) {
        if (RongIM.getInstance() == null) {
            return;
        }
        Message message = Message.obtain("sb_" + aid, Conversation.ConversationType.CHATROOM, new Gson().fromJson(body, type));
        message.setSenderUserId("sys");
        RongIM.getInstance().getRongIMClient().receiveMessage(message);
    }
}

/*
 * Acts of the home and auction tabs and the screens they open, for the server stand-in (StubServer):
 * a stand-in for the real backend's handlers, answered from the seeded state (data.json keys
 * hotWords, homeBanners, serviceRule, homeAdverts, homeFeed, stageBanners, categories, auctions,
 * bids, masters, stages, preferences). Deposit payment hands out an order to pay and leaves it unpaid.
 */
package stubs.server;

import static stubs.server.StubServer.find;
import static stubs.server.StubServer.nextId;
import static stubs.server.StubServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class HomeAuctionActs {

    private HomeAuctionActs() {
    }

    static void register() {
        StubServer.act("search_getConfig", req -> table("hotWords"));
        StubServer.act("banner_getBannerList", req -> table("homeBanners"));
        StubServer.act("banner_getStageList", req -> table("stageBanners"));
        StubServer.act("category_getList", req -> table("categories"));
        StubServer.act("configure_getListByType", HomeAuctionActs::configure);
        StubServer.act("recommend_getComList", req -> page(table("homeFeed"), req));
        StubServer.act("tgAuction_getListByStatusAndCateId", HomeAuctionActs::auctions);
        StubServer.act("tgAuction_getAuctionInfo", HomeAuctionActs::auction);
        StubServer.act("tgAuction_getInfo", HomeAuctionActs::auction);
        StubServer.act("bids_getBidsList", HomeAuctionActs::bids);
        StubServer.act("bids_addByDeposit", HomeAuctionActs::bid);
        StubServer.act("master_isMaster", req -> find(table("masters"), "id", req.str("id")) == null ? 0 : 1);
        StubServer.act("auction_getList", HomeAuctionActs::auctionGroup);
        StubServer.act("stage_getInfo", HomeAuctionActs::stage);
        StubServer.act("tgAuction_getListByStageId", req -> page(details("stageid", req.str("id")), req));
        StubServer.act("tgAuction_getListByMasterId", req -> page(details("masterId", req.str("masterId")), req));
        StubServer.act("preference_getPreferenceInfo", req -> find(table("preferences"), "id", req.str("id")));
        StubServer.act("preference_getListByMasterId", HomeAuctionActs::masterPreferences);
        StubServer.act("master_getMasterInfo", HomeAuctionActs::master);
        StubServer.act("tgAuction_getDepositInfo", HomeAuctionActs::depositInfo);
        StubServer.act("deposit_payDeposit", HomeAuctionActs::payDeposit);
        StubServer.act("user_getInfo", HomeAuctionActs::userInfo);
    }

    /** "webpage" asks for the advert tiles, no type for the service-rule image. */
    static Object configure(Req req) {
        return "webpage".equals(req.str("type")) ? table("homeAdverts") : table("serviceRule").get(0);
    }

    /** The offset/max slice of a list. */
    static JsonArray page(JsonArray list, Req req) {
        JsonArray out = new JsonArray();
        int max = req.str("max") == null ? list.size() : req.num("max");
        for (int i = req.num("offset"); i < list.size() && out.size() < max; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** Category -2 stands for all; another id keeps the auctions of that category. */
    static Object auctions(Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table("auctions")) {
            if (req.num("cateId") == -2 || e.getAsJsonObject().get("cateId").getAsInt() == req.num("cateId")) {
                found.add(e);
            }
        }
        return page(found, req);
    }

    static JsonObject findAuction(String id) {
        JsonObject auction = find(table("auctions"), "id", id);
        if (auction == null) {
            throw new Fail(404, "拍品不存在");
        }
        return auction;
    }

    /** One auction; payed tells whether the asking user has paid its deposit. */
    static Object auction(Req req) {
        JsonObject answer = (JsonObject) auction(req.str("id"));
        JsonObject user = req.token == null ? null : find(table("users"), "token", req.token);
        for (JsonElement e : table("deposits")) {
            if (user != null && e.getAsJsonObject().get("userId").equals(user.get("id"))
                    && e.getAsJsonObject().get("aid").equals(answer.get("id"))) {
                answer.addProperty("payed", 1);
            }
        }
        AuctionActs.mark(answer, user);
        return answer;
    }

    /** One auction with its master as "userId" and its last bid. */
    static Object auction(String id) {
        JsonObject answer = findAuction(id).deepCopy();
        answer.add("userId", find(table("masters"), "id", answer.get("masterId").getAsString()));
        answer.addProperty("initPriceStr", answer.get("initPrice").getAsDouble());
        answer.addProperty("currentPriceStr", answer.get("currentPrice").getAsDouble());
        JsonArray bids = (JsonArray) bids(id);
        if (bids.size() > 0) {
            answer.add("lastBidding", bids.get(0));
        }
        return answer;
    }

    static Object bids(Req req) {
        return bids(req.str("aid"));
    }

    /** The bids on one auction, the newest (highest) first. */
    static Object bids(String aid) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table("bids")) {
            if (e.getAsJsonObject().get("aid").getAsString().equals(aid)) {
                found.add(e);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            newestFirst.add(found.get(i));
        }
        return newestFirst;
    }

    /** A bid of at least the current price plus one step, on an auction under way, becomes the price. */
    static Object bid(Req req) {
        JsonObject user = req.user();
        JsonObject auction = findAuction(req.str("aid"));
        if (auction.get("status").getAsInt() != 1) {
            throw new Fail(400, "拍品不在竞拍中");
        }
        double price = Double.parseDouble(req.str("price"));
        double least = auction.get("currentPrice").getAsDouble() + auction.get("stepPrice").getAsDouble();
        if (price < least) {
            throw new Fail(400, String.format("出价不能低于¥%.2f", least));
        }
        auction.addProperty("currentPrice", price);
        JsonObject bid = new JsonObject();
        bid.addProperty("id", nextId(table("bids")));
        bid.addProperty("aid", auction.get("id").getAsInt());
        bid.addProperty("userid", user.get("id").getAsInt());
        bid.addProperty("nickname", user.get("nickname").getAsString());
        bid.add("logo", user.get("logo"));
        bid.addProperty("price", price);
        bid.addProperty("priceStr", price);
        table("bids").add(bid);
        AuctionActs.bidMessage(bid);
        return null;
    }

    /** The auctions of one field value, each with its master, last bid and count of bids. */
    static JsonArray details(String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table("auctions")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                JsonObject item = (JsonObject) auction(e.getAsJsonObject().get("id").getAsString());
                item.addProperty("bidcount", ((JsonArray) bids(item.get("id").getAsString())).size());
                found.add(item);
            }
        }
        return found;
    }

    /** The auctions of one type (0 when the auction names none) under the type's title. */
    static Object auctionGroup(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : table("auctions")) {
            JsonObject a = e.getAsJsonObject();
            if ((a.has("type") ? a.get("type").getAsInt() : 0) == req.num("type")) {
                JsonObject item = (JsonObject) auction(a.get("id").getAsString());
                JsonArray pics = new JsonArray();
                pics.add(a.get("img"));
                item.add("pics", pics);
                item.addProperty("bidCount", ((JsonArray) bids(a.get("id").getAsString())).size());
                list.add(item);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("title", "拍品");
        group.add("datalist", list);
        return group;
    }

    static Object stage(Req req) {
        JsonObject stage = find(table("stages"), "id", req.str("id"));
        if (stage == null) {
            throw new Fail(404, "专场不存在");
        }
        JsonObject answer = stage.deepCopy();
        answer.add("master", find(table("masters"), "id", stage.get("masterId").getAsString()));
        return answer;
    }

    static Object masterPreferences(Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table("preferences")) {
            if (e.getAsJsonObject().get("master").getAsJsonObject().get("userid").getAsString().equals(req.str("masterId"))) {
                found.add(e);
            }
        }
        return found;
    }

    /** A master with the count and the pictures of their auctions. */
    static Object master(Req req) {
        JsonObject master = find(table("masters"), "id", req.str("id"));
        if (master == null) {
            throw new Fail(404, "用户不存在");
        }
        JsonArray works = details("masterId", req.str("id"));
        JsonObject answer = new JsonObject();
        answer.add("master", master);
        answer.addProperty("total", works.size());
        answer.add("list", works);
        return answer;
    }

    /** Another user's public profile. */
    static Object userInfo(Req req) {
        JsonObject user = find(table("users"), "id", req.str("uid"));
        if (user == null) {
            throw new Fail(404, "用户不存在");
        }
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("token");
        return answer;
    }

    /** The deposit an auction asks for, and the user's balance. */
    static Object depositInfo(Req req) {
        JsonObject user = req.user();
        JsonObject auction = findAuction(req.str("id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("targetid", auction.get("id").getAsInt());
        answer.addProperty("type", 1);
        answer.add("name", auction.get("name"));
        answer.add("cover", auction.get("cover"));
        answer.add("deposit", auction.get("deposit"));
        answer.addProperty("depositName", "拍品保证金");
        answer.addProperty("balance", user.has("balance") ? user.get("balance").getAsDouble() : 0);
        return answer;
    }

    /** Third-party payment hands out an order number to pay with; the balance pays at once with the SMS code if it suffices. */
    static Object payDeposit(Req req) {
        JsonObject user = req.user();
        JsonObject answer = new JsonObject();
        if ("wxpay".equals(req.str("paytype")) || "alipay".equals(req.str("paytype"))) {
            answer.addProperty("prepayid", "deposit-" + req.str("id") + "-" + req.str("amount"));
            answer.addProperty("paydata", "deposit-" + req.str("id") + "-" + req.str("amount"));
            return answer;
        }
        AccountActs.checkCaptcha(user.has("phone") ? user.get("phone").getAsString() : null, req.str("captcha"));
        double balance = user.has("balance") ? user.get("balance").getAsDouble() : 0;
        if (balance < req.num("amount")) {
            throw new Fail(400, "余额不足");
        }
        user.addProperty("balance", balance - req.num("amount"));
        answer.addProperty("userId", user.get("id").getAsInt());
        answer.addProperty("aid", req.num("id"));
        table("deposits").add(answer);
        return null;
    }
}

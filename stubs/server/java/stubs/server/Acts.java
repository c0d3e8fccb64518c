/*
 * The acts the server stand-in (StubServer) answers: a stand-in for the real backend's handlers.
 * To add one: write a method taking a Req and returning the answer's data (a JsonArray is sent as
 * "datalist", null sends no data; throw StubServer.Fail for another code), and register it below.
 */
package stubs.server;

import static stubs.server.StubServer.find;
import static stubs.server.StubServer.nextId;
import static stubs.server.StubServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class Acts {

    private Acts() {
    }

    static void register() {
        StubServer.act("user_login", Acts::login);
        StubServer.act("address_add", Acts::addAddress);
        StubServer.act("address_getAddressById", Acts::addresses);
        StubServer.act("car_getList", Acts::cart);
        StubServer.act("car_update", Acts::updateCart);
        StubServer.act("car_delete", Acts::deleteCart);
        StubServer.act("commonOrder_getOrderCount", Acts::orderCount);
        StubServer.act("badge_getBadgeList", Acts::badges);
        StubServer.act("badge_removeBadge", Acts::removeBadge);
    }

    /** Checks the password and hands out a new token. */
    static Object login(Req req) {
        JsonObject user = find(table("users"), "phone", req.str("phone"));
        if (user == null || !user.get("password").getAsString().equals(req.str("pwd"))) {
            throw new Fail(400, "手机号或密码错误");
        }
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        return answer;
    }

    /** The address fields arrive as strings; a new default address makes the others plain. */
    static Object addAddress(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonArray addresses = table("addresses");
        JsonObject address = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
            if (!e.getKey().equals("act")) {
                address.add(e.getKey(), e.getValue());
            }
        }
        address.addProperty("id", nextId(addresses));
        address.addProperty("userId", userId);
        address.addProperty("primary", req.num("primary"));
        if (req.num("primary") == 1) {
            for (JsonElement e : addresses) {
                if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                    e.getAsJsonObject().addProperty("primary", 0);
                }
            }
        }
        addresses.add(address);
        return null;
    }

    /** The addresses of the token's user. */
    static Object addresses(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonArray mine = new JsonArray();
        for (JsonElement e : table("addresses")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                mine.add(e);
            }
        }
        return mine;
    }

    /** The cart lines of the token's user. */
    private static JsonArray cartLines(int userId) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : table("carts")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                mine.add(e);
            }
        }
        return mine;
    }

    /**
     * The cart grouped by shop (sid) and activity (aid), each line joined with its sku; a group's
     * totals count only its checked lines (no activity reductions here, so couponprice = total).
     */
    static Object cart(Req req) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : cartLines(req.user().get("id").getAsInt())) {
            JsonObject line = e.getAsJsonObject();
            JsonObject sku = find(table("skus"), "id", line.get("skuid").getAsString());
            String key = sku.get("sid").getAsInt() + "/" + sku.get("aid").getAsInt();
            JsonObject group = groups.get(key);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("name", sku.get("shopname").getAsString());
                group.addProperty("sid", sku.get("sid").getAsInt());
                group.addProperty("aid", sku.get("aid").getAsInt());
                group.addProperty("ischeck", 1);
                group.addProperty("total", 0.0);
                group.add("list", new JsonArray());
                groups.put(key, group);
            }
            JsonObject item = line.deepCopy();
            item.remove("userId");
            for (String f : new String[]{"name", "normname", "stock", "cover", "price", "type"}) {
                item.add(f, sku.get(f));
            }
            double total = sku.get("price").getAsDouble() * line.get("count").getAsInt();
            item.addProperty("salePrice", sku.get("price").getAsDouble());
            item.addProperty("total", total);
            item.addProperty("reducedprice", 0);
            group.getAsJsonArray("list").add(item);
            if (line.get("ischeck").getAsInt() == 1) {
                group.addProperty("total", group.get("total").getAsDouble() + total);
            } else {
                group.addProperty("ischeck", 0);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject group : groups.values()) {
            group.add("couponprice", group.get("total"));
            group.addProperty("reducedprice", 0);
            list.add(group);
        }
        return list;
    }

    /** Sets count and/or ischeck of one line ("id"), or ischeck of every line when no id is sent. */
    static Object updateCart(Req req) {
        for (JsonElement e : cartLines(req.user().get("id").getAsInt())) {
            JsonObject line = e.getAsJsonObject();
            if (req.str("id") != null && line.get("id").getAsInt() != req.num("id")) {
                continue;
            }
            if (req.str("count") != null) {
                int stock = find(table("skus"), "id", line.get("skuid").getAsString()).get("stock").getAsInt();
                if (req.num("count") < 1 || req.num("count") > stock) {
                    throw new Fail(400, "库存不足");
                }
                line.addProperty("count", req.num("count"));
            }
            if (req.str("ischeck") != null) {
                line.addProperty("ischeck", req.num("ischeck"));
            }
        }
        return null;
    }

    static Object deleteCart(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonArray carts = table("carts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject line = carts.get(i).getAsJsonObject();
            if (line.get("userId").getAsInt() == userId && line.get("id").getAsInt() == req.num("id")) {
                carts.remove(i);
            }
        }
        return null;
    }

    /** How many of the user's orders are in each status. */
    static Object orderCount(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonObject counts = new JsonObject();
        for (String status : new String[]{"waitforpay", "paid", "shipped", "complete"}) {
            int n = 0;
            for (JsonElement e : table("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("userId").getAsInt() == userId && status.equals(order.get("status").getAsString())) {
                    n++;
                }
            }
            counts.addProperty(status + "Count", n);
        }
        return counts;
    }

    /** The badge tree of the token's user. */
    static Object badges(Req req) {
        JsonObject mine = find(table("badges"), "userId", req.user().get("id").getAsString());
        return mine == null ? new JsonArray() : mine.getAsJsonArray("items");
    }

    /** Drops a child badge ("type") under "me", and the "me" group once it has no children left. */
    static Object removeBadge(Req req) {
        JsonObject mine = find(table("badges"), "userId", req.user().get("id").getAsString());
        JsonObject me = mine == null ? null : find(mine.getAsJsonArray("items"), "group", "me");
        if (me != null) {
            JsonArray children = me.getAsJsonArray("items");
            JsonObject child = find(children, "group", req.str("type"));
            if (child != null) {
                children.remove(child);
            }
            if (children.size() == 0) {
                mine.getAsJsonArray("items").remove(me);
            }
        }
        return null;
    }
}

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
        StubServer.act("mall_getMallGoodInfo", Acts::mallGood);
        StubServer.act("address_getDefaultAddress", Acts::defaultAddress);
        StubServer.act("mall_createOrder", Acts::createOrder);
        StubServer.act("commonOrder_getOrderListByCar", Acts::orders);
        StubServer.act("commonOrder_getOrderInfoByOid", Acts::orderInfo);
        StubServer.act("commonOrder_confirmShipment", Acts::confirmShipment);
        StubServer.act("extension_isExtension", Acts::extension);
        StubServer.act("wchat_unbind", Acts::wxUnbind);
        StubServer.act("favorites_add", Acts::favor);
        StubServer.act("favorites_delete", Acts::unfavor);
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
    static JsonArray addresses(Req req) {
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
        if (req.token == null) {
            return new JsonArray(); // a guest: the launch syncs badges before anyone signs in
        }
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

    /** One sku ("id") as the buy-now page shows it. */
    static Object mallGood(Req req) {
        JsonObject sku = find(table("skus"), "id", req.str("id"));
        if (sku == null) {
            throw new Fail(400, "商品不存在");
        }
        JsonObject good = new JsonObject();
        for (String f : new String[]{"id", "name", "cover", "price"}) {
            good.add(f, sku.get(f));
        }
        good.add("availableStock", sku.get("stock"));
        return good;
    }

    /** The user's default address, or no data when there is none. */
    static Object defaultAddress(Req req) {
        for (JsonElement e : addresses(req)) {
            if (e.getAsJsonObject().get("primary").getAsInt() == 1) {
                return e;
            }
        }
        return null;
    }

    /** Buys "num" of one sku ("sku_id") to one of the user's addresses; the order waits for payment. */
    static Object createOrder(Req req) {
        JsonObject user = req.user();
        JsonObject sku = find(table("skus"), "id", req.str("sku_id"));
        JsonObject address = find(table("addresses"), "id", req.str("addr_id"));
        if (sku == null || req.num("num") < 1 || req.num("num") > sku.get("stock").getAsInt()) {
            throw new Fail(400, "库存不足");
        }
        if (address == null || address.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new Fail(400, "请选择收货地址");
        }
        JsonArray orders = table("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders));
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("ordersn", "M" + System.currentTimeMillis() + order.get("id").getAsInt());
        order.addProperty("status", "waitforpay");
        order.addProperty("type", "mall");
        order.add("bizid", sku.get("id"));
        order.addProperty("num", req.num("num"));
        order.add("addr_id", address.get("id"));
        order.addProperty("remark", req.str("remark"));
        order.addProperty("total", sku.get("price").getAsDouble() * req.num("num"));
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.add("ordersn", order.get("ordersn"));
        return answer;
    }

    /** An order's number: its ordersn, or the id for seeded orders without one. */
    static String sn(JsonObject order) {
        return order.has("ordersn") ? order.get("ordersn").getAsString() : order.get("id").getAsString();
    }

    /** The user's order with this number. */
    static JsonObject myOrder(Req req, String sn) {
        for (JsonElement e : table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (sn(order).equals(sn) && order.get("userId").getAsInt() == req.user().get("id").getAsInt()) {
                return order;
            }
        }
        throw new Fail(400, "订单不存在");
    }

    /** One order as the order lists show it: one package holding its sku. */
    private static JsonObject orderRow(JsonObject order) {
        JsonObject row = order.deepCopy();
        row.addProperty("orderId", sn(order));
        row.addProperty("freight", 0);
        if (!row.has("total")) {
            row.addProperty("total", 0);
        }
        JsonArray items = new JsonArray();
        JsonArray lines = row.has("lines") ? row.getAsJsonArray("lines") : new JsonArray();
        if (row.has("bizid")) {
            JsonObject line = new JsonObject();
            line.add("skuid", row.get("bizid"));
            line.add("num", row.get("num"));
            lines.add(line);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject sku = find(table("skus"), "id", e.getAsJsonObject().get("skuid").getAsString());
            JsonObject prod = new JsonObject();
            prod.add("id", sku.get("id"));
            prod.add("img", sku.get("cover"));
            prod.add("num", e.getAsJsonObject().get("num"));
            prod.add("price", sku.get("price"));
            prod.add("name", sku.get("name"));
            list.add(prod);
            if (items.size() == 0) {
                JsonObject item = new JsonObject();
                item.add("name", sku.get("shopname"));
                item.add("list", list);
                item.add("deliverNo", row.get("deliverNo"));
                items.add(item);
                row.add("name", sku.get("name"));
                row.add("imgUrl", sku.get("cover"));
            }
        }
        row.add("items", items);
        return row;
    }

    /** The user's orders, newest first, in one status ("status", empty or none for all) and type, paged by offset and max. */
    static Object orders(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonArray rows = new JsonArray();
        JsonArray orders = table("orders");
        int skipped = 0;
        for (int i = orders.size() - 1; i >= 0 && rows.size() < req.num("max"); i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("userId").getAsInt() == userId
                    && (req.str("status") == null || req.str("status").isEmpty() || req.str("status").equals(order.get("status").getAsString()))
                    && (req.str("type") == null || req.str("type").equals(order.get("type").getAsString()))
                    && skipped++ >= req.num("offset")) {
                rows.add(orderRow(order));
            }
        }
        return rows;
    }

    /** One order ("oid") with its receiver. */
    static Object orderInfo(Req req) {
        JsonObject row = orderRow(myOrder(req, req.str("oid")));
        row.add("price", row.get("total"));
        row.addProperty("payPrice", "waitforpay".equals(row.get("status").getAsString()) ? 0 : row.get("total").getAsDouble());
        if (row.has("addr_id")) {
            row.add("address", find(table("addresses"), "id", row.get("addr_id").getAsString()));
        }
        return row;
    }

    /** The buyer confirms that a shipped order ("orderSn") arrived: it is complete. */
    static Object confirmShipment(Req req) {
        JsonObject order = myOrder(req, req.str("orderSn"));
        if (!"shipped".equals(order.get("status").getAsString())) {
            throw new Fail(400, "订单未发货");
        }
        order.addProperty("status", "complete");
        return null;
    }

    /** The user's promoter status (2 = promoter, 1 = under review, else none) and invitation code. */
    static Object extension(Req req) {
        JsonObject user = req.user();
        if (!user.has("extensionStatus") && !user.has("parentcode")) {
            throw new Fail(400, "您还不是推广员"); // neither a promoter nor bound to one
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", user.has("extensionStatus") ? user.get("extensionStatus").getAsInt() : 0);
        answer.add("invitecode", user.has("invitecode") ? user.get("invitecode") : user.get("parentcode"));
        return answer;
    }

    /** Drops the WeChat account ("wxopenid") linked to the user. */
    static Object wxUnbind(Req req) {
        JsonObject user = req.user();
        if (!user.has("wxopenid") || !user.get("wxopenid").getAsString().equals(req.str("wxopenid"))) {
            throw new Fail(400, "未绑定微信");
        }
        user.remove("wxopenid");
        return null;
    }

    /** A favourite of the token's user: its type (what kind of thing) and the id of the thing. */
    static Object favor(Req req) {
        int userId = req.user().get("id").getAsInt();
        if (favorite(userId, req.num("type"), req.num("id")) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", userId);
            f.addProperty("type", req.num("type"));
            f.addProperty("id", req.num("id"));
            table("favorites").add(f);
        }
        return null;
    }

    static Object unfavor(Req req) {
        table("favorites").remove(favorite(req.user().get("id").getAsInt(), req.num("type"), req.num("id")));
        return null;
    }

    /** The user's favourite of that type and id, or null. */
    static JsonObject favorite(int userId, int type, int id) {
        for (JsonElement e : table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsInt() == userId && f.get("type").getAsInt() == type && f.get("id").getAsInt() == id) {
                return f;
            }
        }
        return null;
    }
}

/*
 * Acts of the server stand-in (StubServer) for orders, pay centre, logistics, coupons, addresses: a stand-in for the real backend's handlers.
 * The balance is the user's own ("balance", as the wallet acts keep it); Alipay and WeChat get their pay data, and the order stays unpaid.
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
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class ShopActs {

    private ShopActs() {
    }

    static void register() {
        StubServer.act("car_IsHaveConpon", ShopActs::bestCoupon);
        StubServer.act("mall_createOrderFromCar", ShopActs::createOrderFromCart);
        StubServer.act("commonOrder_getOrderInfoByCar", ShopActs::payInfo);
        StubServer.act("commonOrder_addAddress", ShopActs::orderAddress);
        StubServer.act("commonOrder_addCoupon", ShopActs::orderCoupon);
        StubServer.act("commonOrder_addRemark", ShopActs::orderRemark);
        StubServer.act("commonOrder_abort", ShopActs::abort);
        StubServer.act("commonOrder_remind", ShopActs::remind);
        StubServer.act("commonOrder_getDeliveryMessagesByDelivery", ShopActs::delivery);
        StubServer.act("payType_getList", req -> table("payTypes").get(0));
        StubServer.act("payment_getInfo", ShopActs::pay);
        StubServer.act("coupon_getList", ShopActs::coupons);
        StubServer.act("coupon_delete", ShopActs::deleteCoupon);
        StubServer.act("address_update", ShopActs::updateAddress);
        StubServer.act("address_delete", ShopActs::deleteAddress);
        StubServer.act("mall_getInfo", ShopActs::product);
        StubServer.act("mallorder_add", ShopActs::buyOne);
    }

    private static int userId(Req req) {
        return req.user().get("id").getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Unused, not expired, of the kind (0 = any) and, with an amount, reached by it. */
    private static boolean usable(JsonObject coupon, int type, Double amount) {
        return !coupon.get("used").getAsBoolean() && coupon.get("coupon_enddate").getAsString().compareTo(now()) > 0
                && (type == 0 || coupon.get("couponType").getAsInt() == type)
                && (amount == null || coupon.get("promoter_amount").getAsInt() <= amount);
    }

    private static JsonObject myCoupon(Req req, int id) {
        JsonObject coupon = find(table("coupons"), "id", String.valueOf(id));
        if (coupon == null || coupon.get("userId").getAsInt() != userId(req)) {
            throw new Fail(400, "优惠券不存在");
        }
        return coupon;
    }

    /** The largest product coupon that an order of "amount" can use, or no data. */
    static Object bestCoupon(Req req) {
        JsonObject best = null;
        for (JsonElement e : table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() == userId(req) && usable(c, 1, Double.valueOf(req.str("amount")))
                    && (best == null || c.get("coupon_amount").getAsInt() > best.get("coupon_amount").getAsInt())) {
                best = c;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("id", best.get("id"));
        answer.add("couponPrice", best.get("coupon_amount"));
        answer.add("couponName", best.get("showName"));
        return answer;
    }

    /** Takes the coupon off the order's total and marks it used. */
    private static void applyCoupon(Req req, JsonObject order, int cid) {
        JsonObject coupon = myCoupon(req, cid);
        if (order.has("couponid") || !usable(coupon, 0, order.get("total").getAsDouble())) {
            throw new Fail(400, "优惠券不可用");
        }
        coupon.addProperty("used", true);
        order.addProperty("couponid", cid);
        order.add("couponprice", coupon.get("coupon_amount"));
        order.addProperty("total", order.get("total").getAsDouble() - coupon.get("coupon_amount").getAsInt());
    }

    /** One unpaid order of the checked cart lines, to one of the user's addresses; those lines leave the cart. */
    static Object createOrderFromCart(Req req) {
        JsonObject address = find(table("addresses"), "id", req.str("addr_id"));
        if (address == null || address.get("userId").getAsInt() != userId(req)) {
            throw new Fail(400, "请选择收货地址");
        }
        JsonArray orders = table("orders");
        JsonObject order = new JsonObject();
        JsonArray lines = new JsonArray();
        double total = 0;
        JsonArray carts = table("carts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject line = carts.get(i).getAsJsonObject();
            if (line.get("userId").getAsInt() == userId(req) && line.get("ischeck").getAsInt() == 1) {
                JsonObject bought = new JsonObject();
                bought.add("skuid", line.get("skuid"));
                bought.add("num", line.get("count"));
                lines.add(bought);
                total += find(table("skus"), "id", line.get("skuid").getAsString()).get("price").getAsDouble() * line.get("count").getAsInt();
                carts.remove(i);
            }
        }
        if (lines.size() == 0) {
            throw new Fail(400, "购物车没有选中的商品");
        }
        order.addProperty("id", nextId(orders));
        order.addProperty("userId", userId(req));
        order.addProperty("ordersn", "C" + System.currentTimeMillis() + order.get("id").getAsInt());
        order.addProperty("status", "waitforpay");
        order.addProperty("type", "mall");
        order.add("lines", lines);
        order.add("addr_id", address.get("id"));
        order.addProperty("remark", req.str("remark"));
        order.addProperty("createTime", now());
        order.addProperty("total", total);
        if (req.num("couponid") != 0) {
            applyCoupon(req, order, req.num("couponid"));
        }
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.add("ordersn", order.get("ordersn"));
        return answer;
    }

    /** The user (the token's), with a balance of 0 where the data gives none. */
    private static JsonObject wallet(Req req) {
        JsonObject user = req.user();
        if (!user.has("balance")) {
            user.addProperty("balance", 0.0);
        }
        return user;
    }

    /** The order ("oid") as the pay centre shows it: total, the user's balance, whether a coupon may still be bound. */
    static Object payInfo(Req req) {
        JsonObject row = (JsonObject) Acts.orderInfo(req);
        row.add("balance", wallet(req).get("balance"));
        boolean useful = false;
        for (JsonElement e : table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            useful |= c.get("userId").getAsInt() == userId(req) && usable(c, 0, row.get("total").getAsDouble());
        }
        row.addProperty("usefulcoupons", !row.has("couponid") && useful ? 1 : 0);
        return row;
    }

    static Object orderAddress(Req req) {
        JsonObject address = find(table("addresses"), "id", req.str("addid"));
        if (address == null || address.get("userId").getAsInt() != userId(req)) {
            throw new Fail(400, "地址不存在");
        }
        Acts.myOrder(req, req.str("ordersn")).add("addr_id", address.get("id"));
        return null;
    }

    static Object orderCoupon(Req req) {
        applyCoupon(req, Acts.myOrder(req, req.str("ordersn")), req.num("cid"));
        return null;
    }

    static Object orderRemark(Req req) {
        Acts.myOrder(req, req.str("orderSn")).addProperty("remark", req.str("remark"));
        return null;
    }

    /** An unpaid order is cancelled: it is gone, and its coupon can be used again. */
    static Object abort(Req req) {
        JsonObject order = Acts.myOrder(req, req.str("ordersn"));
        if (!"waitforpay".equals(order.get("status").getAsString())) {
            throw new Fail(400, "订单不能取消");
        }
        if (order.has("couponid")) {
            myCoupon(req, order.get("couponid").getAsInt()).addProperty("used", false);
        }
        table("orders").remove(order);
        return null;
    }

    /** The buyer reminds the seller to ship a paid order. */
    static Object remind(Req req) {
        JsonObject order = Acts.myOrder(req, req.str("orderSn"));
        if (!"paid".equals(order.get("status").getAsString())) {
            throw new Fail(400, "订单不是待发货状态");
        }
        order.addProperty("reminded", now());
        return null;
    }

    /** The tracking of a waybill ("delivery"). */
    static Object delivery(Req req) {
        JsonObject delivery = find(table("deliveries"), "nu", req.str("delivery"));
        JsonObject order = delivery == null ? Acts.myOrder(req, req.str("delivery")) : null;
        if (order != null && order.has("deliverNo")) {
            delivery = find(table("deliveries"), "nu", order.get("deliverNo").getAsString());
        }
        if (delivery == null) {
            throw new Fail(400, "暂无物流信息");
        }
        return delivery;
    }

    /**
     * Pays an unpaid order ("oid") by "ptype", with coupon "cid" bound first when not 0. Balance pay uses up
     * the SMS code and the balance and marks the order paid; Alipay and WeChat get their pay data only.
     */
    static Object pay(Req req) {
        JsonObject order = Acts.myOrder(req, req.str("oid"));
        if (!"waitforpay".equals(order.get("status").getAsString())) {
            throw new Fail(400, "订单状态已改变");
        }
        if (req.num("cid") != 0 && !order.has("couponid")) {
            applyCoupon(req, order, req.num("cid"));
        }
        JsonObject answer = new JsonObject();
        double total = Math.max(0, order.get("total").getAsDouble());
        if ("balance".equals(req.str("ptype"))) {
            AccountActs.checkCaptcha(req.user().has("phone") ? req.user().get("phone").getAsString() : null, req.str("captcha"));
            JsonObject wallet = wallet(req);
            if (wallet.get("balance").getAsDouble() < total) {
                throw new Fail(400, "余额不足");
            }
            wallet.addProperty("balance", wallet.get("balance").getAsDouble() - total);
            order.addProperty("status", "paid");
            answer.addProperty("paymentResult", "paid");
        } else if ("alipay".equals(req.str("ptype"))) {
            answer.addProperty("paydata", "out_trade_no=" + Acts.sn(order) + "&total_fee=" + total);
        } else if ("wxpay".equals(req.str("ptype"))) {
            answer.addProperty("appid", "wx-stand-in");
            answer.addProperty("partnerid", "stand-in");
            answer.addProperty("prepayid", "prepay-" + Acts.sn(order));
            answer.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", Integer.toHexString(answer.toString().hashCode()));
        } else {
            throw new Fail(400, "不支持的支付方式");
        }
        return answer;
    }

    /** The user's coupons of a kind ("type", 0 = all); with an "amount" only those an order of it can use. */
    static Object coupons(Req req) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() == userId(req) && (req.num("type") == 0 || c.get("couponType").getAsInt() == req.num("type"))
                    && (req.str("amount") == null || usable(c, 0, Double.valueOf(req.str("amount"))))) {
                JsonObject row = c.deepCopy();
                row.addProperty("expired", c.get("coupon_enddate").getAsString().compareTo(now()) <= 0);
                mine.add(row);
            }
        }
        return mine;
    }

    static Object deleteCoupon(Req req) {
        table("coupons").remove(myCoupon(req, req.num("id")));
        return null;
    }

    private static JsonObject myAddress(Req req) {
        JsonObject address = find(table("addresses"), "id", req.str("id"));
        if (address == null || address.get("userId").getAsInt() != userId(req)) {
            throw new Fail(400, "地址不存在");
        }
        return address;
    }

    /** Sets the fields sent; a new default address makes the user's others plain. */
    static Object updateAddress(Req req) {
        JsonObject address = myAddress(req);
        for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
            if (!e.getKey().equals("act") && !e.getKey().equals("id") && !e.getKey().equals("userId")) {
                address.add(e.getKey(), e.getValue());
            }
        }
        address.addProperty("primary", req.num("primary"));
        if (req.num("primary") == 1) {
            for (JsonElement e : table("addresses")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == userId(req) && e != address) {
                    e.getAsJsonObject().addProperty("primary", 0);
                }
            }
        }
        return null;
    }

    static Object deleteAddress(Req req) {
        table("addresses").remove(myAddress(req));
        return null;
    }

    /** A product ("id", a sku with its mall page) as the older product page shows it, with its maker (its brand). */
    static Object product(Req req) {
        JsonObject sku = find(table("skus"), "id", req.str("id"));
        JsonObject good = find(table("mallGoods"), "id", req.str("id"));
        if (sku == null || good == null) {
            throw new Fail(400, "商品不存在");
        }
        JsonObject brand = find(table("mallBrands"), "id", good.get("bid").getAsString());
        JsonObject pro = new JsonObject();
        pro.add("name", sku.get("name"));
        pro.add("price", sku.get("price"));
        pro.add("availablenum", sku.get("stock"));
        pro.add("defpic", sku.get("cover"));
        pro.add("description", good.get("desc"));
        pro.add("shipping_address", brand.get("address"));
        pro.addProperty("iscollection", req.token != null && Acts.favorite(userId(req), 3, req.num("id")) != null ? 1 : 0);
        JsonArray attrs = new JsonArray();
        for (JsonElement e : good.has("hints") ? good.getAsJsonArray("hints") : new JsonArray()) {
            JsonObject attr = new JsonObject();
            attr.add("attrkey", e.getAsJsonObject().get("key"));
            attr.add("attrvalue", e.getAsJsonObject().get("value"));
            attrs.add(attr);
        }
        JsonObject master = new JsonObject();
        master.add("name", good.get("nickname"));
        master.add("photo", brand.get("logo"));
        master.add("intro", brand.get("brandDesc"));
        JsonArray images = new JsonArray();
        images.add(sku.get("cover"));
        JsonObject answer = new JsonObject();
        answer.addProperty("suss", true);
        answer.add("pro", pro);
        answer.add("proattr", attrs);
        answer.add("proimg", images);
        answer.add("promaster", master);
        return answer;
    }

    /** Buy one of a product ("productId") now, to the user's default address: an unpaid order. */
    static Object buyOne(Req req) {
        JsonObject sku = find(table("skus"), "id", req.str("productId"));
        if (sku == null || sku.get("stock").getAsInt() < 1) {
            throw new Fail(400, "库存不足");
        }
        JsonObject address = (JsonObject) Acts.defaultAddress(req);
        JsonArray orders = table("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders));
        order.addProperty("userId", userId(req));
        order.addProperty("ordersn", "M" + System.currentTimeMillis() + order.get("id").getAsInt());
        order.addProperty("status", "waitforpay");
        order.addProperty("type", "mall");
        order.add("bizid", sku.get("id"));
        order.addProperty("num", 1);
        if (address != null) {
            order.add("addr_id", address.get("id"));
        }
        order.addProperty("createTime", now());
        order.add("total", sku.get("price"));
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.add("id", order.get("id"));
        answer.add("orderId", order.get("ordersn"));
        answer.add("productId", sku.get("id"));
        answer.add("name", sku.get("name"));
        answer.add("price", sku.get("price"));
        answer.add("status", order.get("status"));
        return answer;
    }
}

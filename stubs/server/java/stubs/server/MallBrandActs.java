/*
 * Acts of the server stand-in (StubServer) for the mall and brand tabs and their screens (mall home,
 * categories, channels, brands, masters list, product detail, search): a stand-in for the real
 * backend's handlers. search_getConfig (hot words) is HomeAuctionActs' act, used by these tabs too.
 * The mall's goods are the "skus" rows named in "mallGoods" (category, brand and
 * product: skus of one product share a "pid").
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
import java.util.HashSet;
import java.util.Set;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;

final class MallBrandActs {

    private MallBrandActs() {
    }

    static void register() {
        StubServer.act("search_getKeywords", req -> table("searchWords"));
        StubServer.act("search_getList", MallBrandActs::search);
        StubServer.act("mall_getMallBanner", req -> table("mallBanners"));
        StubServer.act("mall_getMallCategoryList", req -> children(0));
        StubServer.act("mall_getMallChannelList", MallBrandActs::channels);
        StubServer.act("mall_getMallChannelSelfInfo", req -> channel(req.str("id")));
        StubServer.act("mall_getMallChannelInfo", MallBrandActs::channelGoods);
        StubServer.act("mall_getMallSkuinfo", req -> page(req, products(null, null)));
        StubServer.act("mall_getMallBrandList", MallBrandActs::brands);
        StubServer.act("mall_getMallBrandSelfInfo", MallBrandActs::brand);
        StubServer.act("mall_getMallBrandInfo", req -> page(req, products("bid", req.str("id"))));
        StubServer.act("mall_getMallListByCid", MallBrandActs::cateFilters);
        StubServer.act("mall_getMallByCid", MallBrandActs::cateGoods);
        // Replaces Acts.mallGood, adding what the product page shows beside the sku.
        StubServer.act("mall_getMallGoodInfo", MallBrandActs::goodInfo);
        StubServer.act("master_getMasterList", req -> page(req, table("masterList")));
        // Cart acts beside Acts' car_getList, car_update and car_delete.
        StubServer.act("car_add", MallBrandActs::addToCart);
        StubServer.act("car_carSkuCount", MallBrandActs::cartCount);
    }

    /** Puts "count" of a sku ("skuid") in the user's cart, adding to its line if it has one. */
    static Object addToCart(Req req) {
        int userId = req.user().get("id").getAsInt();
        JsonObject sku = find(table("skus"), "id", req.str("skuid"));
        if (sku == null) {
            throw new Fail(400, "商品不存在");
        }
        JsonArray carts = table("carts");
        JsonObject line = null;
        for (JsonElement e : carts) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("userId").getAsInt() == userId && l.get("skuid").getAsString().equals(req.str("skuid"))) {
                line = l;
            }
        }
        int count = req.num("count") + (line == null ? 0 : line.get("count").getAsInt());
        if (req.num("count") < 1 || count > sku.get("stock").getAsInt()) {
            throw new Fail(400, "库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", nextId(carts));
            line.addProperty("userId", userId);
            line.add("skuid", sku.get("id"));
            line.addProperty("ischeck", 1);
            line.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            carts.add(line);
        }
        line.addProperty("count", count);
        return null;
    }

    /** How many lines (skus) the user's cart holds. */
    static Object cartCount(Req req) {
        int userId = req.user().get("id").getAsInt();
        int n = 0;
        for (JsonElement e : table("carts")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                n++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", n);
        return answer;
    }

    /** The rows offset .. offset+max-1 of a list. */
    private static JsonArray page(Req req, JsonArray all) {
        JsonArray rows = new JsonArray();
        for (int i = req.num("offset"); i < all.size() && rows.size() < req.num("max"); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    /** One sku as a product card. */
    private static JsonObject card(JsonObject good) {
        JsonObject sku = find(table("skus"), "id", good.get("id").getAsString());
        JsonObject card = new JsonObject();
        card.add("id", sku.get("id"));
        card.add("name", sku.get("name"));
        card.add("img", sku.get("cover"));
        card.add("cover", sku.get("cover"));
        card.add("price", sku.get("price"));
        card.add("nickname", good.get("nickname"));
        return card;
    }

    /** The products (first sku of each "pid") whose field has the value, or all when field is null. */
    private static JsonArray products(String field, String value) {
        JsonArray cards = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : table("mallGoods")) {
            JsonObject good = e.getAsJsonObject();
            if ((field == null || good.get(field).getAsString().equals(value)) && seen.add(good.get("pid").getAsString())) {
                cards.add(card(good));
            }
        }
        return cards;
    }

    private static JsonArray children(int parent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : table("mallCategories")) {
            if (e.getAsJsonObject().get("parent").getAsInt() == parent) {
                list.add(e);
            }
        }
        return list;
    }

    /** A category id and the ids of its sub-categories. */
    private static Set<String> cateTree(String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (JsonElement e : children(Integer.parseInt(id))) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** The sub-categories of a category ("id") and the brands with goods in it. */
    static Object cateFilters(Req req) {
        Set<String> cates = cateTree(req.str("id"));
        JsonArray brands = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : table("mallGoods")) {
            JsonObject good = e.getAsJsonObject();
            String bid = good.get("bid").getAsString();
            if (cates.contains(good.get("cid").getAsString()) && seen.add(bid)) {
                JsonObject b = find(table("mallBrands"), "id", bid);
                JsonObject brand = new JsonObject();
                brand.add("id", b.get("id"));
                brand.add("logo", b.get("logo"));
                brand.add("name", b.get("brandName"));
                brands.add(brand);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("category", children(req.num("id")));
        answer.add("brand", brands);
        return answer;
    }

    /** The products of a sub-category ("cid"), or of the whole category ("id") when cid is 0. */
    static Object cateGoods(Req req) {
        Set<String> cates = req.num("cid") == 0 ? cateTree(req.str("id")) : cateTree(req.str("cid"));
        JsonArray cards = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : table("mallGoods")) {
            JsonObject good = e.getAsJsonObject();
            if (cates.contains(good.get("cid").getAsString()) && seen.add(good.get("pid").getAsString())) {
                cards.add(card(good));
            }
        }
        return page(req, cards);
    }

    /** A channel with its goods strip and count. */
    private static JsonObject channel(String id) {
        JsonObject c = find(table("mallChannels"), "id", id);
        if (c == null) {
            throw new Fail(400, "频道不存在");
        }
        JsonObject row = c.deepCopy();
        row.remove("goods");
        row.remove("commend");
        JsonArray list = new JsonArray();
        for (JsonElement g : c.getAsJsonArray("goods")) {
            JsonObject sku = find(table("skus"), "id", g.getAsString());
            JsonObject good = new JsonObject();
            good.add("id", sku.get("id"));
            good.add("price", sku.get("price"));
            good.add("img", sku.get("cover"));
            list.add(good);
        }
        row.add("list", list);
        row.addProperty("count", list.size());
        return row;
    }

    /** The recommended channels (commend=1) or all, paged. */
    static Object channels(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table("mallChannels")) {
            JsonObject c = e.getAsJsonObject();
            if (req.num("commend") == 0 || c.get("commend").getAsInt() == 1) {
                rows.add(channel(c.get("id").getAsString()));
            }
        }
        return req.str("max") == null ? rows : page(req, rows);
    }

    static Object channelGoods(Req req) {
        JsonArray cards = new JsonArray();
        for (JsonElement g : channel(req.str("id")).getAsJsonArray("list")) {
            cards.add(card(find(table("mallGoods"), "id", g.getAsJsonObject().get("id").getAsString())));
        }
        return page(req, cards);
    }

    /** Brands with their product thumbnails and product count, paged. */
    static Object brands(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table("mallBrands")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement p : products("bid", row.get("id").getAsString())) {
                JsonObject thumb = new JsonObject();
                thumb.add("id", p.getAsJsonObject().get("id"));
                thumb.add("img", p.getAsJsonObject().get("img"));
                list.add(thumb);
            }
            row.add("list", list);
            row.addProperty("count", list.size());
            rows.add(row);
        }
        return page(req, rows);
    }

    static Object brand(Req req) {
        JsonObject b = find(table("mallBrands"), "id", req.str("id"));
        if (b == null) {
            throw new Fail(400, "品牌不存在");
        }
        JsonObject answer = b.deepCopy();
        answer.add("brandLogo", b.get("logo"));
        return answer;
    }

    /** Acts.mallGood's sku, with its product's other skus, description, hints and maker. */
    static Object goodInfo(Req req) {
        JsonObject answer = (JsonObject) Acts.mallGood(req);
        JsonObject good = find(table("mallGoods"), "id", req.str("id"));
        if (good == null) {
            return answer;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : table("mallGoods")) {
            if (e.getAsJsonObject().get("pid").equals(good.get("pid"))) {
                JsonObject sku = find(table("skus"), "id", e.getAsJsonObject().get("id").getAsString());
                JsonObject row = new JsonObject();
                row.add("id", sku.get("id"));
                row.add("name", sku.get("normname"));
                row.add("cover", sku.get("cover"));
                row.add("price", sku.get("price"));
                row.add("availableStock", sku.get("stock"));
                list.add(row);
            }
        }
        answer.add("list", list);
        answer.add("desc", good.get("desc"));
        answer.add("telephone", good.get("telephone"));
        answer.add("hints", good.get("hints"));
        JsonObject brand = find(table("mallBrands"), "id", good.get("bid").getAsString());
        JsonObject master = new JsonObject();
        master.add("id", good.get("masterId"));
        master.add("logo", good.get("logo"));
        master.add("nickname", good.get("nickname"));
        master.add("brandName", brand.get("brandName"));
        master.add("brandLogo", brand.get("logo"));
        answer.add("master", master);
        return answer;
    }

    /**
     * search_getList: products whose name holds the keyword (type 5, paged), channels whose name
     * or summary holds it (type 7), auctions (type 4) from the "auctions" list if one is seeded.
     */
    static Object search(Req req) {
        String word = req.str("keyword") == null ? "" : req.str("keyword");
        JsonArray rows = new JsonArray();
        if (req.num("type") == 5) {
            for (JsonElement e : products(null, null)) {
                if (e.getAsJsonObject().get("name").getAsString().contains(word)) {
                    rows.add(e);
                }
            }
            return page(req, rows);
        }
        if (req.num("type") == 7) {
            for (JsonElement e : table("mallChannels")) {
                JsonObject c = channel(e.getAsJsonObject().get("id").getAsString());
                if ((c.get("channelName").getAsString() + c.get("summary").getAsString()).contains(word)) {
                    JsonObject item = new JsonObject();
                    item.add("id", c.get("id"));
                    item.add("title", c.get("channelName"));
                    item.add("summary", c.get("summary"));
                    item.add("count", c.get("count"));
                    JsonArray list = new JsonArray();
                    for (JsonElement g : c.getAsJsonArray("list")) {
                        JsonObject p = card(find(table("mallGoods"), "id", g.getAsJsonObject().get("id").getAsString()));
                        p.remove("cover");
                        p.remove("nickname");
                        list.add(p);
                    }
                    item.add("list", list);
                    rows.add(item);
                }
            }
            return rows;
        }
        if (req.num("type") == 4) {
            for (JsonElement e : table("auctions")) {
                JsonElement name = e.getAsJsonObject().get("name");
                if (name != null && name.getAsString().contains(word)) {
                    rows.add(e);
                }
            }
            return page(req, rows);
        }
        throw new Fail(400, "不支持的搜索类型");
    }
}

/*
 * Acts of the server stand-in (StubServer) for follows, fans, collections, posts and comments, share info: a stand-in for the real backend's handlers.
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

final class SocialActs {

    private SocialActs() {
    }

    static void register() {
        StubServer.act("fens_getAttentions", req -> follows(req, "fromId", "targetId"));
        StubServer.act("fens_getFens", req -> follows(req, "targetId", "fromId"));
        StubServer.act("fens_add", SocialActs::follow);
        StubServer.act("fens_delete", SocialActs::unfollow);
        StubServer.act("favorites_getList", SocialActs::favorites);
        // TabsAActs answers the profile; this adds whether the asking user follows it.
        StubServer.act("user_getInfo", req -> profile(req, (JsonObject) TabsAActs.userInfo(req)));
    }

    /** The token's user, or null for a guest (no 600: guests may look). */
    static JsonObject viewer(Req req) {
        return req.token == null ? null : find(table("users"), "token", req.token);
    }

    static boolean follows(int from, int target) {
        for (JsonElement e : table("fens")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("fromId").getAsInt() == from && f.get("targetId").getAsInt() == target) {
                return true;
            }
        }
        return false;
    }

    /** A user as lists show them: no password or token. */
    static JsonObject person(int id) {
        JsonObject user = find(table("users"), "id", String.valueOf(id)).deepCopy();
        user.remove("password");
        user.remove("token");
        return user;
    }

    /**
     * The follows ("fromId" side is the user) or fans ("targetId" side) of "uid", else of the token's
     * user. For the user's own lists isloved is 2 when the follow goes both ways, else 1; for another
     * user's lists it is 1 when the asking user follows the listed one, else 0. Newest first.
     */
    static Object follows(Req req, String side, String other) {
        boolean mine = req.str("uid") == null;
        JsonObject viewer = mine ? req.user() : viewer(req);
        int owner = mine ? viewer.get("id").getAsInt() : req.num("uid");
        JsonArray rows = new JsonArray();
        for (int i = table("fens").size() - 1; i >= 0; i--) {
            JsonObject f = table("fens").get(i).getAsJsonObject();
            if (f.get(side).getAsInt() == owner) {
                int them = f.get(other).getAsInt();
                JsonObject row = new JsonObject();
                row.add("id", f.get("id"));
                row.addProperty("status", 1);
                row.add("fromId", person(f.get("fromId").getAsInt()));
                row.add("targetId", person(f.get("targetId").getAsInt()));
                row.addProperty("isloved", mine ? (follows(them, owner) && follows(owner, them) ? 2 : 1)
                        : viewer != null && follows(viewer.get("id").getAsInt(), them) ? 1 : 0);
                rows.add(row);
            }
        }
        return TabsAActs.page(rows, req);
    }

    static Object follow(Req req) {
        int me = req.user().get("id").getAsInt();
        if (find(table("users"), "id", req.str("id")) == null) {
            throw new Fail(404, "用户不存在");
        }
        if (!follows(me, req.num("id"))) {
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId(table("fens")));
            f.addProperty("fromId", me);
            f.addProperty("targetId", req.num("id"));
            table("fens").add(f);
        }
        return null;
    }

    static Object unfollow(Req req) {
        int me = req.user().get("id").getAsInt();
        for (JsonElement e : table("fens")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("fromId").getAsInt() == me && f.get("targetId").getAsInt() == req.num("id")) {
                table("fens").remove(e);
                break;
            }
        }
        return null;
    }

    /** isLoved 1 when the asking user follows this one; the counts of follows and fans. */
    static Object profile(Req req, JsonObject user) {
        JsonObject viewer = viewer(req);
        int id = user.get("id").getAsInt();
        user.addProperty("isLoved", viewer != null && follows(viewer.get("id").getAsInt(), id) ? 1 : 0);
        int attention = 0;
        int fens = 0;
        for (JsonElement e : table("fens")) {
            attention += e.getAsJsonObject().get("fromId").getAsInt() == id ? 1 : 0;
            fens += e.getAsJsonObject().get("targetId").getAsInt() == id ? 1 : 0;
        }
        user.addProperty("attention", attention);
        user.addProperty("fens", fens);
        return user;
    }

    /** The user's favourite lots (type 2) or products (type 3, a sku), newest first, as the lists show them. */
    static Object favorites(Req req) {
        int me = req.user().get("id").getAsInt();
        JsonArray rows = new JsonArray();
        JsonArray favorites = table("favorites");
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject f = favorites.get(i).getAsJsonObject();
            if (f.get("userId").getAsInt() != me || f.get("type").getAsInt() != req.num("type")) {
                continue;
            }
            boolean lot = req.num("type") == 2;
            JsonObject thing = find(table(lot ? "auctions" : "skus"), "id", f.get("id").getAsString());
            if (thing != null) {
                JsonObject row = new JsonObject();
                row.add("id", thing.get("id"));
                row.add("name", thing.get("name"));
                row.add("img", thing.get(lot ? "img" : "cover"));
                if (!lot) {
                    row.add("price", thing.get("price"));
                }
                rows.add(row);
            }
        }
        return TabsAActs.page(rows, req);
    }
}

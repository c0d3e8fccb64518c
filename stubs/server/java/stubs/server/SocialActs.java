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
        StubServer.act("collection_getList", SocialActs::favoritePosts);
        StubServer.act("microblog_getInfo", req -> post(req, myPost(req, false)));
        StubServer.act("microblog_delete", SocialActs::deletePost);
        StubServer.act("comment_getList", SocialActs::comments);
        StubServer.act("comment_add", SocialActs::addComment);
        StubServer.act("support_getList", SocialActs::likers);
        StubServer.act("support_add", req -> like(req, true));
        StubServer.act("support_delete", req -> like(req, false));
        StubServer.act("report_add", SocialActs::report);
        StubServer.act("share_getInfo", req -> share(req.str("type"), req.str("id")));
        // HomeAuctionActs answers the session; its page shares what this adds.
        StubServer.act("stage_getInfo", req -> {
            JsonObject stage = (JsonObject) HomeAuctionActs.stage(req);
            stage.add("share", share("stage", req.str("id")));
            return stage;
        });
        // HomeAuctionActs answers the profile; this adds whether the asking user follows it.
        StubServer.act("user_getInfo", req -> profile(req, (JsonObject) HomeAuctionActs.userInfo(req)));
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
        return HomeAuctionActs.page(rows, req);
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
        return HomeAuctionActs.page(rows, req);
    }

    /** The post "id"; with mine, only if the token's user wrote it. */
    static JsonObject myPost(Req req, boolean mine) {
        JsonObject post = find(table("posts"), "id", req.str("id"));
        if (post == null) {
            throw new Fail(404, "帖子不存在");
        }
        if (mine && post.get("authorId").getAsInt() != req.user().get("id").getAsInt()) {
            throw new Fail(403, "只能删除自己的帖子");
        }
        return post;
    }

    /** Rows of a table that belong to the post (postId), newest first. */
    static JsonArray ofPost(String name, int postId) {
        JsonArray rows = new JsonArray();
        JsonArray all = table(name);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("postId").getAsInt() == postId) {
                rows.add(all.get(i));
            }
        }
        return rows;
    }

    /** A post as the app reads it: author, counts, and what the asking user did to it. */
    static JsonObject post(Req req, JsonObject post) {
        JsonObject viewer = viewer(req);
        int me = viewer == null ? 0 : viewer.get("id").getAsInt();
        int id = post.get("id").getAsInt();
        JsonObject row = post.deepCopy();
        row.remove("authorId");
        row.add("author", person(post.get("authorId").getAsInt()));
        row.addProperty("comments", ofPost("postComments", id).size());
        JsonArray likers = (JsonArray) likers(req, id);
        row.add("support_list", likers);
        row.addProperty("support_num", likers.size());
        row.addProperty("issupport", find(likers, "id", String.valueOf(me)) != null ? 1 : 0);
        row.addProperty("iscollection", Acts.favorite(me, 1, id) != null ? 1 : 0);
        row.addProperty("isAttention", follows(me, post.get("authorId").getAsInt()) ? 1 : 0);
        int loved = 0;
        for (JsonElement e : table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            loved += f.get("type").getAsInt() == 1 && f.get("id").getAsInt() == id ? 1 : 0;
        }
        row.addProperty("loved", loved);
        row.add("commentList", comments(req, id));
        return row;
    }

    /** The posts that user "id" made favourites (type 1), newest first. */
    static Object favoritePosts(Req req) {
        JsonArray rows = new JsonArray();
        JsonArray favorites = table("favorites");
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject f = favorites.get(i).getAsJsonObject();
            JsonObject post = find(table("posts"), "id", f.get("id").getAsString());
            if (f.get("userId").getAsInt() == req.num("id") && f.get("type").getAsInt() == 1 && post != null) {
                rows.add(post(req, post));
            }
        }
        return HomeAuctionActs.page(rows, req);
    }

    /** Its author deletes a post, with its comments, likes and favourites. */
    static Object deletePost(Req req) {
        JsonObject post = myPost(req, true);
        int id = post.get("id").getAsInt();
        table("posts").remove(post);
        for (String name : new String[]{"postComments", "postSupports"}) {
            for (JsonElement e : ofPost(name, id)) {
                table(name).remove(e);
            }
        }
        for (int i = table("favorites").size() - 1; i >= 0; i--) {
            JsonObject f = table("favorites").get(i).getAsJsonObject();
            if (f.get("type").getAsInt() == 1 && f.get("id").getAsInt() == id) {
                table("favorites").remove(i);
            }
        }
        return null;
    }

    static Object comments(Req req) {
        return comments(req, myPost(req, false).get("id").getAsInt());
    }

    /** The comments of a post, newest first, each with its writer as "userId". */
    static JsonArray comments(Req req, int postId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : ofPost("postComments", postId)) {
            JsonObject row = new JsonObject();
            row.add("userId", person(e.getAsJsonObject().get("userId").getAsInt()));
            row.add("content", e.getAsJsonObject().get("content"));
            row.add("createTime", e.getAsJsonObject().get("createTime"));
            rows.add(row);
        }
        return rows;
    }

    static Object addComment(Req req) {
        JsonObject user = req.user();
        String content = req.str("content") == null ? "" : req.str("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "评论不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId(table("postComments")));
        comment.add("postId", myPost(req, false).get("id"));
        comment.add("userId", user.get("id"));
        comment.addProperty("content", content);
        comment.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        table("postComments").add(comment);
        return null;
    }

    static Object likers(Req req) {
        return likers(req, myPost(req, false).get("id").getAsInt());
    }

    /** The users who like a post, latest first. */
    static Object likers(Req req, int postId) {
        JsonArray users = new JsonArray();
        for (JsonElement e : ofPost("postSupports", postId)) {
            users.add(person(e.getAsJsonObject().get("userId").getAsInt()));
        }
        return users;
    }

    /** The token's user likes the post, or takes the like back. */
    static Object like(Req req, boolean add) {
        int me = req.user().get("id").getAsInt();
        int id = myPost(req, false).get("id").getAsInt();
        JsonObject mine = null;
        for (JsonElement e : ofPost("postSupports", id)) {
            mine = e.getAsJsonObject().get("userId").getAsInt() == me ? e.getAsJsonObject() : mine;
        }
        if (add && mine == null) {
            JsonObject like = new JsonObject();
            like.addProperty("postId", id);
            like.addProperty("userId", me);
            table("postSupports").add(like);
        } else if (!add) {
            table("postSupports").remove(mine);
        }
        return null;
    }

    /** A report of a post, kept for the moderators. */
    static Object report(Req req) {
        int me = req.user().get("id").getAsInt();
        int id = myPost(req, false).get("id").getAsInt();
        JsonObject report = new JsonObject();
        report.addProperty("postId", id);
        report.addProperty("userId", me);
        table("reports").add(report);
        return null;
    }

    /** Per share type: the table, the field its id is matched on, and the fields of title, summary and picture. */
    private static final String[][] SHARED = {
        {"artwork", "auctions", "id", "name", "desc", "cover"},
        {"stage", "stages", "id", "name", "desc", "coverimg"},
        {"master", "masters", "userid", "nickname", "summary", "logo"},
        {"brand", "mallBrands", "id", "brandName", "brandSummary", "logo"},
        {"channel", "mallChannels", "id", "channelName", "summary", "cover"},
        {"good", "skus", "id", "name", "normname", "cover"},
        {"mall", "skus", "id", "name", "normname", "cover"},
        {"preference", "preferences", "id", "title", "summary", "cover"},
        {"post", "posts", "id", "content", "summary", "images"},
    };

    /** What a share of the thing (type, id) says: title, summary, picture and the web page it links. */
    static JsonObject share(String type, String id) {
        for (String[] kind : SHARED) {
            JsonObject thing = kind[0].equals(type) ? find(table(kind[1]), kind[2], id) : null;
            if (thing != null) {
                JsonObject param = new JsonObject();
                param.add("title", thing.get(kind[3]));
                param.add("summary", thing.has(kind[4]) ? thing.get(kind[4]) : thing.get(kind[3]));
                JsonElement img = thing.get(kind[5]);
                param.add("img", img != null && img.isJsonArray() ? img.getAsJsonArray().get(0) : img);
                param.addProperty("url", "http://m.auction.example/share/" + kind[0] + "/" + id);
                return param;
            }
        }
        throw new Fail(404, "没有可分享的内容");
    }
}

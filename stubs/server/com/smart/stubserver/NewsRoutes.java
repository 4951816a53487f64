package com.smart.stubserver;

import static com.smart.stubserver.Routes.newestWhere;
import static com.smart.stubserver.Routes.NEWS_PAGE;
import static com.smart.stubserver.Routes.infos;
import static com.smart.stubserver.Routes.modules;
import static com.smart.stubserver.Routes.newsOf;
import static com.smart.stubserver.Routes.obj;
import static com.smart.stubserver.Routes.objects;
import static com.smart.stubserver.Routes.page;
import static com.smart.stubserver.Routes.pick;
import static com.smart.stubserver.Routes.signed;
import static com.smart.stubserver.Routes.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the CMS server stand-in: the routes of news articles, comments, replies, likes, collections, specials, atlas, search (issue 8),
 * and the 便民 page's module groups (news/getmultilist).
 * State: seed arrays "comments" (kind, infoid, userid, diggers...) and "replys" (commentid, replyid...), changed
 * in place; the users' likes, collects, comments and views of news are their records in {@link AccountRoutes} (typeid 0).
 */
final class NewsRoutes {

    private NewsRoutes() {
    }

    static void register(CmsServer s) {
        Store st = s.store;
        for (String name : new String[] {"comments", "replys", "specials"}) {
            if (!st.seed.containsKey(name)) {
                st.seed.put(name, new JsonArray());
            }
        }

        // 资讯详情、用户状态、相关资讯
        signed(s, "news/getnewsdetail", r -> {
            JsonObject n = st.find("news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            JsonObject d = pick(n, "id", "mtype", "title", "des", "content", "copyfrom", "hits", "time");
            d.addProperty("img", n.getAsJsonArray("imgs").size() > 0 ? n.getAsJsonArray("imgs").get(0).getAsString() : "");
            d.addProperty("mediaurl", n.has("video") ? n.get("video").getAsString() : n.has("audio") ? n.get("audio").getAsString() : "");
            d.addProperty("comment", commentsOf(st, "news", n.get("id").getAsInt()).size());
            d.addProperty("cancomment", n.has("cancomment") ? n.get("cancomment").getAsInt() : 1);
            return Store.ok(d);
        });
        withUser(s, "news_user/getnewsuserinfo", (r, u) -> {
            JsonObject d = new JsonObject();
            JsonObject n = st.find("news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            // 登录用户打开了资讯：记入"我的足迹"
            AccountRoutes.record(st, u, "view", 0, n);
            d.addProperty("digg", AccountRoutes.has(st, u, "digg", 0, n.get("id").getAsInt()) ? 1 : 0);
            d.addProperty("fav", AccountRoutes.has(st, u, "fav", 0, n.get("id").getAsInt()) ? 1 : 0);
            return Store.ok(d);
        });
        signed(s, "news/getrelatelist", r -> {
            JsonObject n = st.find("news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            List<JsonObject> related = newsOf(st, n.get("lmid").getAsInt());
            related.remove(n);
            return Store.ok(infos(st, page(related, 0, 5)));
        });

        // 点赞、收藏（type 1 加，0 取消；每个用户记一次），分享数
        withUser(s, "news_user/diggnews", (r, u) -> toggle(st, "digg", "diggs", u, r));
        withUser(s, "news_user/favoritenews", (r, u) -> toggle(st, "fav", "fav", u, r));
        signed(s, "news_user/sharenews", r -> {
            JsonObject n = st.find("news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            n.addProperty("share", n.get("share").getAsInt() + 1);
            return Store.ok(null);
        });

        // 评论：发表、列表（最新在前，plid 之后分页）、点赞、删除自己的
        withUser(s, "news_user/commentnews", (r, u) -> {
            int id = r.getInt("id", 0);
            String content = r.get("content");
            if (st.find("news", id) == null) {
                return Store.fail("资讯不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return Store.fail("评论内容不能为空");
            }
            JsonObject c = record(st, u, content);
            c.addProperty("kind", "news");
            c.addProperty("infoid", id);
            c.addProperty("from", r.get("from"));
            st.list("comments").add(c);
            AccountRoutes.comment(st, u, 0, st.find("news", id), c.get("id").getAsInt(), c.get("content").getAsString());
            return Store.ok(null);
        });
        signed(s, "news_user/getnewscomment", r -> Store.ok(comments(st, st.user(r), page(commentsOf(st, "news", r.getInt("id", 0)), 0, NEWS_PAGE))));
        signed(s, "news_user/getnewscommentmore", r -> Store.ok(comments(st, st.user(r),
                page(commentsOf(st, "news", r.getInt("id", 0)), r.getInt("plid", 0), NEWS_PAGE))));
        withUser(s, "comment/diggcomment", (r, u) -> diggIn(st.find("comments", r.getInt("id", 0)), u, r.getInt("type", 1)));
        withUser(s, "user/deletecomment", (r, u) -> removeOwn(st, "comments", r.getInt("id", 0), u));

        // 回复：某条评论的回复（回复可再回复，replyid 为被回复的那条），更多，点赞，删除自己的
        withUser(s, "reply/replycomment", (r, u) -> {
            JsonObject c = st.find("comments", r.getInt("id", 0));
            String content = r.get("content");
            if (c == null) {
                return Store.fail("评论不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return Store.fail("回复内容不能为空");
            }
            JsonObject reply = record(st, u, content);
            reply.addProperty("commentid", c.get("id").getAsInt());
            reply.addProperty("replyid", r.getInt("replyid", 0));
            st.list("replys").add(reply);
            return Store.ok(null);
        });
        signed(s, "reply/getcommentreplys", r -> {
            JsonObject c = st.find("comments", r.getInt("id", 0));
            if (c == null) {
                return Store.fail("评论不存在");
            }
            JsonObject data = new JsonObject();
            data.add("comment", comment(st, st.user(r), c));
            data.add("items", replies(st, st.user(r), page(repliesOf(st, c.get("id").getAsInt()), 0, NEWS_PAGE)));
            return Store.ok(data);
        });
        signed(s, "reply/getcommentreplymore", r -> Store.ok(replies(st, st.user(r),
                page(repliesOf(st, r.getInt("id", 0)), r.getInt("replyid", 0), NEWS_PAGE))));
        withUser(s, "reply/diggcommentreply", (r, u) -> diggIn(st.find("replys", r.getInt("id", 0)), u, r.getInt("type", 1)));
        withUser(s, "user/deletecommentreply", (r, u) -> removeOwn(st, "replys", r.getInt("id", 0), u));

        // 图集
        signed(s, "news/getphotodetail", r -> {
            JsonObject n = st.find("news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("图集不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonElement img : n.getAsJsonArray("imgs")) {
                JsonObject item = obj("img", img);
                item.add("intro", n.get("des"));
                items.add(item);
            }
            return Store.ok(obj("items", items));
        });

        // 专题：列表、某专题的资讯、更多
        signed(s, "special/getspeciallist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sp : objects(st.list("specials"))) {
                out.add(pick(sp, "id", "title", "img", "time"));
            }
            return Store.ok(out);
        });
        signed(s, "special/getallspecialinfolist", r -> {
            JsonObject sp = st.find("specials", r.getInt("id", 0));
            if (sp == null) {
                return Store.fail("专题不存在");
            }
            JsonObject data = new JsonObject();
            data.add("special", pick(sp, "title", "img"));
            data.add("items", infos(st, page(specialNews(st, sp), 0, NEWS_PAGE)));
            return Store.ok(data);
        });
        signed(s, "special/getallspecialinfomore", r -> {
            JsonObject sp = st.find("specials", r.getInt("id", 0));
            return sp == null ? Store.fail("专题不存在") : Store.ok(infos(st, page(specialNews(st, sp), r.getInt("infoid", 0), NEWS_PAGE)));
        });

        // 便民页：板块分组（app.multiclassid 类的板块），每组带它的板块（classid 为该组的 id）
        signed(s, "news/getmultilist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement group : modules(st, st.seedObject("app").get("multiclassid").getAsInt())) {
                JsonObject g = obj("module", group);
                g.add("items", modules(st, group.getAsJsonObject().get("id").getAsInt()));
                out.add(g);
            }
            return Store.ok(out);
        });

        // 搜索：标题或摘要含关键字，最新在前
        signed(s, "news/searchinfolist", r -> Store.ok(infos(st, page(search(st, r.get("key")), 0, NEWS_PAGE))));
        signed(s, "news/searchinfomore", r -> Store.ok(infos(st, page(search(st, r.get("key")), r.getInt("id", 0), NEWS_PAGE))));
    }

    static List<JsonObject> search(Store st, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) {
            return out;
        }
        for (JsonObject n : objects(st.list("news"))) {
            if (n.get("title").getAsString().contains(key.trim()) || (n.has("des") && n.get("des").getAsString().contains(key.trim()))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    static List<JsonObject> specialNews(Store st, JsonObject sp) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : sp.getAsJsonArray("news")) {
            JsonObject n = st.find("news", id.getAsInt());
            if (n != null) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    /** A new comment or reply by the user, with an id, the time now and no likes. */
    static JsonObject record(Store st, JsonObject u, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", st.newId());
        c.addProperty("userid", u.get("id").getAsInt());
        c.add("username", u.get("nick"));
        c.add("userface", u.get("userface"));
        c.addProperty("content", content.trim());
        c.addProperty("time", System.currentTimeMillis() / 1000);
        c.add("diggers", new JsonArray());
        return c;
    }

    /** The comments on an item, newest first. */
    static List<JsonObject> commentsOf(Store st, String kind, int infoid) {
        List<JsonObject> out = newestWhere(st.list("comments"), c -> c.get("kind").getAsString().equals(kind) && c.get("infoid").getAsInt() == infoid);
        return out;
    }

    /** The replies to a comment, newest first. */
    static List<JsonObject> repliesOf(Store st, int commentid) {
        List<JsonObject> out = newestWhere(st.list("replys"), c -> c.get("commentid").getAsInt() == commentid);
        return out;
    }

    /** CommentList.Comment as the user (or nobody) sees it. */
    static JsonObject comment(Store st, JsonObject u, JsonObject c) {
        JsonObject out = pick(c, "username", "userface", "content", "time");
        out.addProperty("id", c.get("id").getAsString());
        JsonArray diggers = c.getAsJsonArray("diggers");
        out.addProperty("diggs", diggers.size());
        out.addProperty("isdigg", u != null && diggers.contains(u.get("id")) ? 1 : 0);
        out.addProperty("isself", u != null && c.get("userid").getAsInt() == u.get("id").getAsInt() ? 1 : 0);
        if (c.has("commentid")) {
            JsonObject to = st.find("replys", c.get("replyid").getAsInt());
            if (to != null) {
                out.add("replyusername", to.get("username"));
                out.add("replycontent", to.get("content"));
            }
        } else {
            out.addProperty("replys", repliesOf(st, c.get("id").getAsInt()).size());
        }
        return out;
    }

    static JsonArray comments(Store st, JsonObject u, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(comment(st, u, c));
        }
        return out;
    }

    static JsonArray replies(Store st, JsonObject u, List<JsonObject> list) {
        return comments(st, u, list);
    }

    /** type 1: the user likes the comment/reply (once), 0: takes the like back. */
    static Object diggIn(JsonObject c, JsonObject u, int type) {
        if (c == null) {
            return Store.fail("评论不存在");
        }
        JsonArray diggers = c.getAsJsonArray("diggers");
        JsonPrimitive uid = new JsonPrimitive(u.get("id").getAsInt());
        if (type == 1 && !diggers.contains(uid)) {
            diggers.add(uid);
        } else if (type == 0) {
            diggers.remove(uid);
        }
        return Store.ok(null);
    }

    static Object removeOwn(Store st, String list, int id, JsonObject u) {
        JsonObject c = st.find(list, id);
        if (c == null) {
            return Store.fail("评论不存在");
        }
        if (c.get("userid").getAsInt() != u.get("id").getAsInt()) {
            return Store.fail("只能删除自己的评论");
        }
        st.list(list).remove(c);
        if (list.equals("comments")) {
            for (JsonObject reply : repliesOf(st, id)) {
                st.list("replys").remove(reply);
            }
        }
        return Store.ok(null);
    }

    /** The user's like/collect record of an item in the list ("diggs"/"favs" of LifeRoutes), or null. */
    static JsonObject mark(Store st, String list, JsonObject u, String kind, int infoid) {
        for (JsonObject m : objects(st.list(list))) {
            if (m.get("userid").getAsInt() == u.get("id").getAsInt() && m.get("kind").getAsString().equals(kind) && m.get("infoid").getAsInt() == infoid) {
                return m;
            }
        }
        return null;
    }

    /** Sets (type 1) or clears (type 0) the user's like/collect (kind digg/fav, the user's records of news) and keeps the item's count. */
    static Object toggle(Store st, String kind, String count, JsonObject u, CmsServer.Req r) {
        JsonObject n = st.find("news", r.getInt("id", 0));
        if (n == null) {
            return Store.fail("资讯不存在");
        }
        boolean had = AccountRoutes.has(st, u, kind, 0, n.get("id").getAsInt());
        if (r.getInt("type", 1) == 1 && !had) {
            AccountRoutes.record(st, u, kind, 0, n);
            n.addProperty(count, n.get(count).getAsInt() + 1);
        } else if (r.getInt("type", 1) == 0 && had) {
            AccountRoutes.unrecord(st, u, kind, 0, n.get("id").getAsInt());
            n.addProperty(count, n.get(count).getAsInt() - 1);
        }
        return Store.ok(null);
    }
}

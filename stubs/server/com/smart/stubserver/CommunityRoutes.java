package com.smart.stubserver;

import static com.smart.stubserver.Routes.newestWhere;
import static com.smart.stubserver.Routes.objects;
import static com.smart.stubserver.Routes.page;
import static com.smart.stubserver.Routes.pick;
import static com.smart.stubserver.Routes.signed;
import static com.smart.stubserver.Routes.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/** Part of the CMS server stand-in: the routes of circle, help requests, citizen reports and uploads (issue 11). */
final class CommunityRoutes {

    /** Page sizes: CircleFragment/LivingVideoFragment PAGE_SIZE, comments, help and report lists. */
    static final int ZONE_PAGE = 8;
    static final int COMMENT_PAGE = 10;
    static final int HELP_PAGE = 4;
    static final int UGC_PAGE = 8;
    /** typeid of circle posts in the per-user records (AccountRoutes). */
    static final int ZONE_TYPE = 19;

    private CommunityRoutes() {
    }

    static void register(CmsServer s) {
        Store st = s.store;

        // 圈子：分类、子分类、列表（按 zoneid/subid），详情、浏览、点赞、评论、发布
        signed(s, "subsys/zone/getzoneclasslist", r -> Store.ok(zoneClasses(st, 0)));
        signed(s, "subsys/zone/getzonesubtypelist", r -> Store.ok(zoneClasses(st, r.getInt("id", -1))));
        signed(s, "subsys/zone/getzoneinfolist", r -> Store.ok(posts(st, page(zonePosts(st, r), 0, ZONE_PAGE), st.user(r))));
        signed(s, "subsys/zone/getzoneinfolistmore", r -> Store.ok(posts(st, page(zonePosts(st, r), r.getInt("id", 0), ZONE_PAGE), st.user(r))));
        signed(s, "subsys/zone/getdetail", r -> {
            JsonObject p = st.find("zones", r.getInt("id", 0));
            return p == null ? Store.fail("内容不存在") : Store.ok(post(st, p, st.user(r)));
        });
        signed(s, "subsys/zone/viewzone", r -> {
            JsonObject p = st.find("zones", r.getInt("id", 0));
            if (p == null) {
                return Store.fail("内容不存在");
            }
            p.addProperty("hits", p.get("hits").getAsInt() + 1);
            if (st.user(r) != null) {
                AccountRoutes.record(st, st.user(r), "view", ZONE_TYPE, target(p));
            }
            return Store.ok(null);
        });
        withUser(s, "subsys/zone/diggzone", (r, u) -> {
            JsonObject p = st.find("zones", r.getInt("id", 0));
            if (p == null) {
                return Store.fail("内容不存在");
            }
            boolean on = r.getInt("type", 1) == 1;
            Object reply = toggle(p, "diggs", "diggers", u, on, "已经赞过了", "还没有赞过");
            if (on) {
                AccountRoutes.record(st, u, "digg", ZONE_TYPE, target(p));
            } else {
                AccountRoutes.unrecord(st, u, "digg", ZONE_TYPE, p.get("id").getAsInt());
            }
            return reply;
        });
        withUser(s, "subsys/zone/commentzone", (r, u) -> {
            JsonObject p = st.find("zones", r.getInt("id", 0));
            String content = r.get("content") == null ? "" : r.get("content").trim();
            if (p == null) {
                return Store.fail("内容不存在");
            }
            if (content.isEmpty()) {
                return Store.fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("zoneid", p.get("id").getAsInt());
            c.addProperty("userid", u.get("id").getAsInt());
            c.addProperty("username", u.get("nick").getAsString());
            c.addProperty("userface", u.get("userface").getAsString());
            c.addProperty("content", content);
            c.addProperty("time", System.currentTimeMillis() / 1000);
            c.add("diggers", new JsonArray());
            st.list("zonecomments").add(c);
            AccountRoutes.comment(st, u, ZONE_TYPE, target(p), c.get("id").getAsInt(), content);
            return Store.ok(null);
        });
        // 圈子评论的点赞（type 1）/ 取消（type 0）、删除自己的：圈子评论在这里，其余交给先登记的路由
        CmsServer.Route digg = s.routeOf("comment/diggcomment");
        withUser(s, "comment/diggcomment", (r, u) -> {
            JsonObject c = st.find("zonecomments", r.getInt("id", 0));
            if (c == null) {
                return digg != null ? digg.handle(r) : Store.fail("评论不存在");
            }
            return toggle(c, null, "diggers", u, r.getInt("type", 1) == 1, "已经赞过了", "还没有赞过");
        });
        CmsServer.Route delete = s.routeOf("user/deletecomment");
        withUser(s, "user/deletecomment", (r, u) -> {
            JsonObject c = st.find("zonecomments", r.getInt("id", 0));
            if (c == null) {
                return delete != null ? delete.handle(r) : Store.fail("评论不存在");
            }
            if (c.get("userid").getAsInt() != u.get("id").getAsInt()) {
                return Store.fail("只能删除自己的评论");
            }
            st.list("zonecomments").remove(c);
            return Store.ok(null);
        });
        signed(s, "subsys/zone/getzonecomment", r -> Store.ok(comments(st, r.getInt("id", 0), 0, st.user(r))));
        signed(s, "subsys/zone/getzonecommentmore", r -> Store.ok(comments(st, r.getInt("id", 0), r.getInt("plid", 0), st.user(r))));
        withUser(s, "subsys/zone/publishzone", (r, u) -> {
            String content = r.get("content") == null ? "" : r.get("content").trim();
            String photos = r.get("photos") == null ? "" : r.get("photos");
            String media = r.get("media") == null ? "" : r.get("media");
            int classid = r.getInt("classid", 0);
            JsonObject zone = st.find("zoneclasses", classid);
            if (zone == null) {
                return Store.fail("请选择圈子");
            }
            if (content.isEmpty() && photos.isEmpty() && media.isEmpty()) {
                return Store.fail("请输入内容或者选择图片");
            }
            JsonObject p = author(st, u);
            p.addProperty("classid", classid);
            p.addProperty("subid", r.getInt("subid", 0));
            p.addProperty("content", content);
            p.add("imgs", urls(photos));
            p.addProperty("mediaurl", media);
            p.addProperty("hits", 0);
            p.addProperty("diggs", 0);
            p.addProperty("istop", 0);
            p.add("diggers", new JsonArray());
            st.list("zones").add(p);
            return Store.ok(null);
        });

        // 上传（CMS 上传服务）：文件存入 Store.uploads，按 onefile..onefile5 返回地址
        signed(s, "ApiUps/zone", r -> {
            if (r.files.isEmpty()) {
                return Store.fail("没有上传文件");
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, CmsServer.Upload> f : r.files.entrySet()) {
                data.add(f.getKey(), Routes.obj("furl", new JsonPrimitive(store(st, f.getValue(), "http://upload.media-portal.example:8205/files/"))));
            }
            return Store.ok(data);
        });

        // 求助：分类、列表（classid 0 为全部）、详情、关注、我的发布、我的关注、发布
        signed(s, "subsys/help/getclasslist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : objects(st.list("helpclasses"))) {
                out.add(pick(c, "id", "name"));
            }
            return Store.ok(out);
        });
        signed(s, "subsys/help/gethelpinfolist", r -> Store.ok(helps(st, page(helpsOf(st, r.getInt("classid", 0), null), 0, HELP_PAGE), st.user(r))));
        signed(s, "subsys/help/gethelpinfomore", r -> Store.ok(helps(st, page(helpsOf(st, r.getInt("classid", 0), null), r.getInt("id", 0), HELP_PAGE), st.user(r))));
        signed(s, "subsys/help/getdetail", r -> {
            JsonObject h = st.find("helps", r.getInt("id", 0));
            if (h == null) {
                return Store.fail("求助不存在");
            }
            JsonObject d = help(st, h, st.user(r));
            d.add("adminname", h.get("adminname"));
            d.add("reply", h.get("reply"));
            d.add("replytime", h.get("replytime"));
            return Store.ok(d);
        });
        withUser(s, "subsys/help/followhelp", (r, u) -> {
            JsonObject h = st.find("helps", r.getInt("id", 0));
            if (h == null) {
                return Store.fail("求助不存在");
            }
            boolean follow = r.getInt("type", 1) == 1;
            Object reply = toggle(h, null, "followers", u, follow, "已经关注过了", "还没有关注");
            JsonArray records = st.list("helpfollows");
            if (follow && ((Map<?, ?>) reply).get("status").equals(1)) {
                JsonObject f = new JsonObject();
                f.addProperty("id", st.newId());
                f.addProperty("helpid", h.get("id").getAsInt());
                f.addProperty("userid", u.get("id").getAsInt());
                records.add(f);
            } else if (!follow) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject f = records.get(i).getAsJsonObject();
                    if (f.get("helpid").getAsInt() == h.get("id").getAsInt() && f.get("userid").getAsInt() == u.get("id").getAsInt()) {
                        records.remove(i);
                    }
                }
            }
            return reply;
        });
        withUser(s, "subsys/help/getuserhelplist", (r, u) -> Store.ok(helps(st, helpsOf(st, 0, u), u)));
        withUser(s, "subsys/help/gethelpfollows", (r, u) -> Store.ok(follows(st, u, 0)));
        withUser(s, "subsys/help/gethelpfollowsmore", (r, u) -> Store.ok(follows(st, u, r.getInt("id", 0))));
        withUser(s, "subsys/help/publishhelp", (r, u) -> {
            String content = r.get("content") == null ? "" : r.get("content").trim();
            String photos = r.get("photos") == null ? "" : r.get("photos");
            String media = r.get("media") == null ? "" : r.get("media");
            int classid = r.getInt("classid", 0);
            if (st.find("helpclasses", classid) == null) {
                return Store.fail("请选择分类");
            }
            if (content.isEmpty() && photos.isEmpty() && media.isEmpty()) {
                return Store.fail("请输入内容或者选择图片");
            }
            JsonObject h = author(st, u);
            h.addProperty("classid", classid);
            h.addProperty("content", content);
            h.add("imgs", urls(photos));
            h.addProperty("mediaurl", media);
            h.addProperty("finish", 0);
            h.addProperty("show", "");
            h.addProperty("adminname", "");
            h.addProperty("reply", "");
            h.addProperty("replytime", 0);
            h.add("followers", new JsonArray());
            st.list("helps").add(h);
            return Store.ok(null);
        });

        // 爆料（MMP）：全部、我的、投稿（文件 + sid + title + message）
        signed(s, "FmpApi/Ugc/all_ugc", r -> ugcList(ugcsOf(st, null), r.getInt("id", 0)));
        withUser(s, "FmpApi/Ugc/my_ugc", (r, u) -> ugcList(ugcsOf(st, u), r.getInt("id", 0)));
        s.route("Api/Ugc/manuscript_add_ugc", r -> {
            JsonObject u = st.user(r);
            String title = r.get("title") == null ? "" : r.get("title").trim();
            String message = r.get("message") == null ? "" : r.get("message").trim();
            if (u == null) {
                return Store.fail("请先登录");
            }
            if (title.isEmpty() || message.isEmpty()) {
                return Store.fail("请输入标题和内容");
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", st.newId());
            b.addProperty("userid", u.get("id").getAsInt());
            b.addProperty("ugcuname", u.get("nick").getAsString());
            b.addProperty("ugcuface", u.get("userface").getAsString());
            b.addProperty("title", title);
            b.addProperty("content", message);
            b.addProperty("addtime", System.currentTimeMillis() / 1000);
            JsonArray attach = new JsonArray();
            for (CmsServer.Upload f : r.files.values()) {
                JsonObject a = new JsonObject();
                a.addProperty("filepath", store(st, f, "http://mmp.media-portal.example:9090/files/"));
                a.addProperty("filetype", f.name.toLowerCase().matches(".*\\.(mp4|3gp|mov)$") ? "video" : "img");
                attach.add(a);
            }
            b.add("attachlist", attach);
            st.list("ugcs").add(b);
            return Store.ok(null);
        });
    }

    static JsonArray zoneClasses(Store st, int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(st.list("zoneclasses"))) {
            if (c.get("parent").getAsInt() == parent) {
                out.add(pick(c, "id", "name", "ctype", "cancomment", "des", "img"));
            }
        }
        return out;
    }

    /** The posts of a circle (and of one sub-type when subid is not 0): top ones first, then newest first. */
    static List<JsonObject> zonePosts(Store st, CmsServer.Req r) {
        int zoneid = r.getInt("zoneid", 0);
        int subid = r.getInt("subid", 0);
        List<JsonObject> out = newestWhere(st.list("zones"), p -> p.get("classid").getAsInt() == zoneid && (subid == 0 || p.get("subid").getAsInt() == subid));
        return out;
    }

    static JsonArray posts(Store st, List<JsonObject> list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            out.add(post(st, p, user));
        }
        return out;
    }

    /** CircleItem.Circle: the stored post with its comment count and whether this user liked it. */
    static JsonObject post(Store st, JsonObject p, JsonObject user) {
        JsonObject out = pick(p, "id", "username", "userface", "content", "imgs", "mediaurl", "time", "hits", "diggs", "istop");
        int replys = 0;
        for (JsonObject c : objects(st.list("zonecomments"))) {
            if (c.get("zoneid").getAsInt() == p.get("id").getAsInt()) {
                replys++;
            }
        }
        out.addProperty("replys", replys);
        out.addProperty("isdigg", has(p.getAsJsonArray("diggers"), user) ? 1 : 0);
        return out;
    }

    /** CommentList.Comment of a post, newest first, after the comment plid (0: from the first). */
    static JsonArray comments(Store st, int zoneid, int plid, JsonObject user) {
        List<JsonObject> list = newestWhere(st.list("zonecomments"), c -> c.get("zoneid").getAsInt() == zoneid);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(list, plid, COMMENT_PAGE)) {
            JsonObject o = pick(c, "id", "username", "userface", "content", "time");
            o.addProperty("id", c.get("id").getAsString());
            o.addProperty("diggs", c.getAsJsonArray("diggers").size());
            o.addProperty("isdigg", has(c.getAsJsonArray("diggers"), user) ? 1 : 0);
            o.addProperty("isself", user != null && c.get("userid").getAsInt() == user.get("id").getAsInt() ? 1 : 0);
            o.addProperty("replys", 0);
            out.add(o);
        }
        return out;
    }

    /** The helps of a category (0: all) or, when user is given, of that user; newest first. */
    static List<JsonObject> helpsOf(Store st, int classid, JsonObject user) {
        List<JsonObject> out = newestWhere(st.list("helps"), h -> {
            boolean mine = user == null || h.get("userid").getAsInt() == user.get("id").getAsInt();
            return (classid == 0 || h.get("classid").getAsInt() == classid) && mine;
        });
        return out;
    }

    static JsonArray helps(Store st, List<JsonObject> list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject h : list) {
            out.add(help(st, h, user));
        }
        return out;
    }

    /** ProblemList.ProblemInfo: with its category name, follow count and this user's follow. */
    static JsonObject help(Store st, JsonObject h, JsonObject user) {
        JsonObject out = pick(h, "id", "classid", "username", "userface", "content", "imgs", "mediaurl", "time", "finish", "show");
        out.addProperty("helpid", h.get("id").getAsInt());
        JsonObject c = st.find("helpclasses", h.get("classid").getAsInt());
        out.addProperty("classname", c == null ? "" : c.get("name").getAsString());
        out.addProperty("follows", h.getAsJsonArray("followers").size());
        out.addProperty("isfollow", has(h.getAsJsonArray("followers"), user) ? 1 : 0);
        out.addProperty("isself", user != null && h.get("userid").getAsInt() == user.get("id").getAsInt() ? 1 : 0);
        return out;
    }

    /** The user's follows, newest first, after the follow record afterId: id is the record's, helpid the request's. */
    static JsonArray follows(Store st, JsonObject user, int afterId) {
        List<JsonObject> mine = newestWhere(st.list("helpfollows"), f -> f.get("userid").getAsInt() == user.get("id").getAsInt() && st.find("helps", f.get("helpid").getAsInt()) != null);
        JsonArray out = new JsonArray();
        for (JsonObject f : page(mine, afterId, HELP_PAGE)) {
            JsonObject info = help(st, st.find("helps", f.get("helpid").getAsInt()), user);
            info.addProperty("id", f.get("id").getAsInt());
            out.add(info);
        }
        return out;
    }

    static List<JsonObject> ugcsOf(Store st, JsonObject user) {
        List<JsonObject> out = newestWhere(st.list("ugcs"), b -> user == null || b.get("userid").getAsInt() == user.get("id").getAsInt());
        return out;
    }

    /** MyBaoliao: the reports in "list". */
    static Object ugcList(List<JsonObject> ugcs, int afterId) {
        JsonArray list = new JsonArray();
        for (JsonObject b : page(ugcs, afterId, UGC_PAGE)) {
            list.add(pick(b, "id", "ugcuname", "ugcuface", "title", "content", "addtime", "attachlist"));
        }
        Map<String, Object> reply = Store.ok(null);
        reply.put("list", list);
        return reply;
    }

    /** A new post or request by the user, with a new id and the time now. */
    static JsonObject author(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.newId());
        o.addProperty("userid", u.get("id").getAsInt());
        o.addProperty("username", u.get("nick").getAsString());
        o.addProperty("userface", u.get("userface").getAsString());
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    /** The post as the per-user records show it: its text as the title, its photos. */
    static JsonObject target(JsonObject p) {
        JsonObject t = pick(p, "id", "imgs");
        t.add("title", p.get("content"));
        return t;
    }

    static JsonArray urls(String joined) {
        JsonArray out = new JsonArray();
        for (String url : joined.split(",")) {
            if (!url.trim().isEmpty()) {
                out.add(url.trim());
            }
        }
        return out;
    }

    /** Stores the uploaded file under a new name and returns its address under files/. */
    static String store(Store st, CmsServer.Upload f, String base) {
        String name = "u" + st.newId() + "-" + f.name.replaceAll("[^A-Za-z0-9._-]", "_");
        st.uploads.put(name, f.data);
        return base + name;
    }

    static boolean has(JsonArray users, JsonObject user) {
        return user != null && users.contains(user.get("id"));
    }

    /** Adds (on) or removes the user in the object's list, keeping the count field (if any) in step. */
    static Object toggle(JsonObject o, String count, String list, JsonObject u, boolean on, String already, String notYet) {
        JsonArray users = o.getAsJsonArray(list);
        JsonElement id = u.get("id");
        if (on == users.contains(id)) {
            return Store.fail(on ? already : notYet);
        }
        if (on) {
            users.add(id);
        } else {
            users.remove(id);
        }
        if (count != null) {
            o.addProperty(count, o.get(count).getAsInt() + (on ? 1 : -1));
        }
        return Store.ok(null);
    }
}

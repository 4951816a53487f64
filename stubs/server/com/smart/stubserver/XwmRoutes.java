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

import java.util.ArrayList;
import java.util.List;

/** Part of the CMS server stand-in: the routes of the volunteer centre (issue 14), seeded from xwm.json. */
final class XwmRoutes {

    static final String P = "subsys/xwm/";
    static final int PAGE = Routes.NEWS_PAGE;
    /** The typeid of XWM content in the per-user records (AccountRoutes). */
    static final int TYPEID = 59;

    private XwmRoutes() {
    }

    static JsonObject x(Store st) {
        return st.seedObject("xwm");
    }

    static JsonArray arr(Store st, String name) {
        return x(st).getAsJsonArray(name);
    }

    static JsonObject find(Store st, String name, int id) {
        for (JsonObject o : objects(arr(st, name))) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    static JsonObject col(Store st, int id) {
        return find(st, "cols", id);
    }

    /** The XWM news of a column and its sub-columns (all for 0), newest first. */
    static List<JsonObject> newsOf(Store st, int lmid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : objects(arr(st, "news"))) {
            JsonObject c = col(st, n.get("lmid").getAsInt());
            if (lmid == 0 || n.get("lmid").getAsInt() == lmid || (c != null && c.get("parent").getAsInt() == lmid)) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    /** NewsInfoList.NewsInfo of the news: without the body, with the column name and, for recruits, the sign-up count. */
    static JsonArray infos(Store st, List<JsonObject> news) {
        JsonArray out = new JsonArray();
        for (JsonObject n : news) {
            JsonObject info = n.deepCopy();
            info.remove("content");
            JsonObject c = col(st, n.get("lmid").getAsInt());
            info.addProperty("col", c == null ? "" : c.get("name").getAsString());
            info.addProperty("comment", commentsOf(st, n.get("id").getAsInt()).size());
            out.add(info);
        }
        return out;
    }

    /** The comments on a news item, newest first (the seed's "comments", stored oldest first). */
    static List<JsonObject> commentsOf(Store st, int newsId) {
        return newest(arr(st, "comments"), "newsid", newsId);
    }

    /** The objects of the array whose key has the value, newest (last added) first. */
    static List<JsonObject> newest(JsonArray a, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsJsonObject().get(key).getAsInt() == value) {
                out.add(a.get(i).getAsJsonObject());
            }
        }
        return out;
    }

    /** CommentList.Comment items after the comment id plid (0: from the newest). */
    static JsonArray comments(Store st, int newsId, int plid, int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject c : page(commentsOf(st, newsId), plid, PAGE)) {
            JsonObject o = pick(c, "id", "username", "userface", "content", "time", "diggs");
            o.addProperty("id", c.get("id").getAsString());
            o.addProperty("isdigg", c.getAsJsonArray("diggers").contains(new JsonPrimitive(uid)) ? 1 : 0);
            o.addProperty("isself", c.get("uid").getAsInt() == uid ? 1 : 0);
            o.addProperty("replys", 0);
            out.add(o);
        }
        return out;
    }

    static int uid(JsonObject u) {
        return u == null ? 0 : u.get("id").getAsInt();
    }

    static int sgn(boolean on) {
        return on ? 1 : -1;
    }

    /** Likes or collects (kind digg / fav, type 1) or takes it back (type 0), counted on the news once per user. */
    static Object toggle(Store st, CmsServer.Req r, JsonObject u, String kind, String field) {
        JsonObject n = find(st, "news", r.getInt("id", 0));
        if (n == null) {
            return Store.fail("资讯不存在");
        }
        boolean on = r.getInt("type", 1) == 1;
        if (on == AccountRoutes.has(st, u, kind, TYPEID, n.get("id").getAsInt())) {
            return Store.fail(on ? "已操作过" : "尚未操作");
        }
        if (on) {
            AccountRoutes.record(st, u, kind, TYPEID, n);
        } else {
            AccountRoutes.unrecord(st, u, kind, TYPEID, n.get("id").getAsInt());
        }
        n.addProperty(field, n.get(field).getAsInt() + sgn(on));
        return Store.ok(null);
    }

    static JsonObject volunteerOf(Store st, JsonObject u) {
        for (JsonObject v : objects(arr(st, "volunteers"))) {
            if (v.get("uid").getAsInt() == uid(u)) {
                return v;
            }
        }
        return null;
    }

    static String nameOf(Store st, String list, int id) {
        JsonObject o = find(st, list, id);
        return o == null ? "" : o.get("name").getAsString();
    }

    /** XWMOrderDetail.OrderDetail of a stored service request. */
    static JsonObject order(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("uid");
        o.remove("vuid");
        return o;
    }

    static JsonArray orders(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list) {
            out.add(order(s));
        }
        return out;
    }

    static List<JsonObject> services(Store st, String who, int uid) {
        List<JsonObject> out = newestWhere(arr(st, "services"), s -> s.get(who).getAsInt() == uid);
        return out;
    }

    static List<JsonObject> signupsOf(Store st, int uid) {
        return newest(arr(st, "signups"), "uid", uid);
    }

    static JsonArray joins(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list) {
            out.add(pick(s, "id", "infoid", "title", "remark", "status", "addtime", "resulttime"));
        }
        return out;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void register(CmsServer s) {
        Store st = s.store;

        // 首页：导航栏目，logo、模块、资讯（更多按最后一条 id 翻页）
        signed(s, P + "getindexnavlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : objects(arr(st, "cols"))) {
                if (c.get("parent").getAsInt() == 0) {
                    out.add(Routes.colInfo(c));
                }
            }
            return Store.ok(out);
        });
        signed(s, P + "getindexinfo", r -> {
            JsonObject data = new JsonObject();
            data.add("logo", x(st).get("logo"));
            JsonArray mods = new JsonArray();
            for (JsonObject m : objects(arr(st, "modules"))) {
                mods.add(Routes.colInfo(m));
            }
            data.add("moduler", mods);
            data.add("list", infos(st, page(newsOf(st, 0), 0, PAGE)));
            return Store.ok(data);
        });
        signed(s, P + "getindexinfomore", r -> Store.ok(infos(st, page(newsOf(st, 0), r.getInt("id", 0), PAGE))));

        // 栏目：子栏目（可带 banner），栏目资讯（classid 为子栏目，0 为全部）
        signed(s, P + "getsublmlist", r -> {
            int lmid = r.getInt("lmid", 0);
            JsonObject data = new JsonObject();
            if (r.getInt("hasbanner", 0) == 1) {
                data.add("banner", Routes.banners(newsOf(st, lmid)));
            }
            JsonArray cols = new JsonArray();
            for (JsonObject c : objects(arr(st, "cols"))) {
                if (c.get("parent").getAsInt() == lmid) {
                    cols.add(pick(c, "id", "name", "img", "type", "style", "modeltype", "turnurl"));
                }
            }
            data.add("cols", cols);
            return Store.ok(data);
        });
        signed(s, P + "getlminfolist", r -> {
            int lmid = r.getInt("lmid", 0);
            int classid = r.getInt("classid", 0);
            List<JsonObject> news = newsOf(st, classid > 0 ? classid : lmid);
            JsonObject data = new JsonObject();
            if (r.getInt("hasbanner", 0) == 1) {
                data.add("banner", Routes.banners(news));
            }
            JsonArray classs = new JsonArray();
            for (JsonObject c : objects(arr(st, "cols"))) {
                if (c.get("parent").getAsInt() == lmid) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.addProperty("lmid", lmid);
                    o.add("title", c.get("name"));
                    o.add("icon", c.get("img"));
                    o.add("type", c.get("type"));
                    classs.add(o);
                }
            }
            data.add("classs", classs);
            if (r.getInt("haslist", 1) == 1) {
                data.add("items", infos(st, page(news, 0, PAGE)));
            }
            return Store.ok(data);
        });
        signed(s, P + "getlminfomore", r -> {
            int classid = r.getInt("classid", 0);
            return Store.ok(infos(st, page(newsOf(st, classid > 0 ? classid : r.getInt("lmid", 0)), r.getInt("id", 0), PAGE)));
        });

        // 资讯详情、点赞收藏情况、相关、评论
        signed(s, P + "getnewsdetail", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            JsonObject d = pick(n, "id", "mtype", "title", "des", "content", "copyfrom", "mediaurl", "hits", "cancomment", "time");
            d.addProperty("img", n.getAsJsonArray("imgs").size() > 0 ? n.getAsJsonArray("imgs").get(0).getAsString() : "");
            d.addProperty("comment", commentsOf(st, n.get("id").getAsInt()).size());
            return Store.ok(d);
        });
        signed(s, P + "getnewsuserinfo", r -> {
            JsonObject u = st.user(r);
            int id = r.getInt("id", 0);
            JsonObject d = new JsonObject();
            d.addProperty("digg", u != null && AccountRoutes.has(st, u, "digg", TYPEID, id) ? 1 : 0);
            d.addProperty("fav", u != null && AccountRoutes.has(st, u, "fav", TYPEID, id) ? 1 : 0);
            return Store.ok(d);
        });
        signed(s, P + "getrelatelist", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            List<JsonObject> rel = new ArrayList<>();
            if (n != null) {
                for (JsonObject o : newsOf(st, n.get("lmid").getAsInt())) {
                    if (o != n) {
                        rel.add(o);
                    }
                }
            }
            return Store.ok(infos(st, page(rel, 0, PAGE)));
        });
        signed(s, P + "getnewscomment", r -> Store.ok(comments(st, r.getInt("id", 0), 0, uid(st.user(r)))));
        signed(s, P + "getnewscommentmore", r -> Store.ok(comments(st, r.getInt("id", 0), r.getInt("plid", 0), uid(st.user(r)))));
        withUser(s, P + "commentnews", (r, u) -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            String content = r.get("content");
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return Store.fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("newsid", n.get("id").getAsInt());
            c.addProperty("uid", uid(u));
            c.add("username", u.get("nick"));
            c.add("userface", u.get("userface"));
            c.addProperty("content", content);
            c.addProperty("time", now());
            c.addProperty("diggs", 0);
            c.add("diggers", new JsonArray());
            arr(st, "comments").add(c);
            AccountRoutes.comment(st, u, TYPEID, n, c.get("id").getAsInt(), content);
            return Store.ok(null);
        });
        // 删除自己的评论（其它区域的评论交给先注册的同名路由）
        CmsServer.Route delete = s.routeOf("user/deletecomment");
        withUser(s, "user/deletecomment", (r, u) -> {
            JsonObject c = find(st, "comments", r.getInt("id", 0));
            if (c == null) {
                return delete != null ? delete.handle(r) : Store.fail("评论不存在");
            }
            if (c.get("uid").getAsInt() != uid(u)) {
                return Store.fail("只能删除自己的评论");
            }
            arr(st, "comments").remove(c);
            AccountRoutes.remove(st, u, "comment", c.get("id").getAsString());
            return Store.ok(null);
        });
        // 评论点赞（type 1）/ 取消（type 0），每人一次（其它区域的评论交给先注册的同名路由）
        CmsServer.Route digg = s.routeOf("comment/diggcomment");
        withUser(s, "comment/diggcomment", (r, u) -> {
            JsonObject c = find(st, "comments", r.getInt("id", 0));
            if (c == null) {
                return digg != null ? digg.handle(r) : Store.fail("评论不存在");
            }
            boolean on = r.getInt("type", 1) == 1;
            JsonPrimitive me = new JsonPrimitive(uid(u));
            if (on == c.getAsJsonArray("diggers").contains(me)) {
                return Store.fail(on ? "已经赞过了" : "还没有赞过");
            }
            if (on) {
                c.getAsJsonArray("diggers").add(me);
            } else {
                c.getAsJsonArray("diggers").remove(me);
            }
            c.addProperty("diggs", c.get("diggs").getAsInt() + sgn(on));
            return Store.ok(null);
        });
        withUser(s, P + "diggnews", (r, u) -> toggle(st, r, u, "digg", "diggs"));
        withUser(s, P + "favoritenews", (r, u) -> toggle(st, r, u, "fav", "fav"));
        signed(s, P + "viewnews", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            n.addProperty("hits", n.get("hits").getAsInt() + 1);
            if (st.user(r) != null) {
                AccountRoutes.record(st, st.user(r), "view", TYPEID, n);
            }
            return Store.ok(null);
        });
        signed(s, P + "sharenews", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            n.addProperty("share", n.get("share").getAsInt() + 1);
            return Store.ok(null);
        });
        signed(s, P + "getlinkdetail", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            return n == null ? Store.fail("链接不存在") : Store.ok(pick(n, "turnurl"));
        });
        signed(s, P + "getzbacdetail", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            if (n == null || n.get("ctype").getAsInt() != 3) {
                return Store.fail("直播不存在");
            }
            JsonObject d = pick(n, "title", "des", "mediaurl", "hits", "starttime", "endtime");
            d.addProperty("img", n.getAsJsonArray("imgs").size() > 0 ? n.getAsJsonArray("imgs").get(0).getAsString() : "");
            return Store.ok(d);
        });

        // 招募活动：详情（报名数按报名记录算），报名（同一人只能报一次）
        signed(s, P + "getzmacdetail", r -> {
            JsonObject n = find(st, "news", r.getInt("id", 0));
            if (n == null || n.get("ctype").getAsInt() != 2) {
                return Store.fail("活动不存在");
            }
            JsonObject d = pick(n, "id", "title", "orgname", "servicetype", "address", "des", "linker", "linkphone", "needs", "gets",
                    "recruittime", "starttime", "endtime", "longitude", "latitude");
            d.addProperty("img", n.getAsJsonArray("imgs").size() > 0 ? n.getAsJsonArray("imgs").get(0).getAsString() : "");
            d.addProperty("signups", newest(arr(st, "signups"), "infoid", n.get("id").getAsInt()).size());
            return Store.ok(d);
        });
        withUser(s, P + "signup", (r, u) -> {
            JsonObject n = find(st, "news", r.getInt("infoid", 0));
            if (n == null || n.get("ctype").getAsInt() != 2) {
                return Store.fail("活动不存在");
            }
            for (JsonObject j : signupsOf(st, uid(u))) {
                if (j.get("infoid").getAsInt() == n.get("id").getAsInt()) {
                    return Store.fail("您已报名该活动");
                }
            }
            JsonObject j = new JsonObject();
            j.addProperty("id", st.newId());
            j.addProperty("uid", uid(u));
            j.add("infoid", n.get("id"));
            j.add("title", n.get("title"));
            j.add("remark", n.get("des"));
            j.addProperty("status", 0);
            j.addProperty("addtime", now());
            j.addProperty("resulttime", 0);
            arr(st, "signups").add(j);
            return Store.ok(null);
        });
        withUser(s, P + "getmysignup", (r, u) -> Store.ok(joins(page(signupsOf(st, uid(u)), 0, PAGE))));
        withUser(s, P + "getmysignupmore", (r, u) -> Store.ok(joins(page(signupsOf(st, uid(u)), r.getInt("lid", 0), PAGE))));

        // 志愿者：服务类型、组织、乡镇，注册，资料与修改
        signed(s, P + "getservicetypes", r -> Store.ok(arr(st, "servicetypes")));
        signed(s, P + "getorglist", r -> Store.ok(arr(st, "orgs")));
        signed(s, P + "gettownlist", r -> Store.ok(arr(st, "towns")));
        withUser(s, P + "register", (r, u) -> {
            if (volunteerOf(st, u) != null || u.get("groupid").getAsInt() == 2) {
                return Store.fail("您已是志愿者");
            }
            for (String k : new String[] {"name", "phone", "certcode", "address", "orgid", "servicetypes"}) {
                if (r.get(k) == null || r.get(k).trim().isEmpty()) {
                    return Store.fail("请填写完整信息");
                }
            }
            if (find(st, "orgs", r.getInt("orgid", 0)) == null) {
                return Store.fail("志愿组织不存在");
            }
            JsonObject v = new JsonObject();
            v.addProperty("uid", uid(u));
            for (String k : new String[] {"name", "sex", "phone", "certcode", "address", "servicetypes", "xl", "zzmm", "cyzk"}) {
                v.addProperty(k, r.get(k) == null ? "" : r.get(k));
            }
            v.addProperty("orgid", r.getInt("orgid", 0));
            arr(st, "volunteers").add(v);
            u.addProperty("groupid", 2);
            return Store.ok(null);
        });
        withUser(s, P + "getvolunteerinfo", (r, u) -> {
            JsonObject v = volunteerOf(st, u);
            if (v == null) {
                return Store.fail("您还不是志愿者");
            }
            JsonObject d = pick(v, "name", "address", "sex", "cyzk", "zzmm", "xl");
            d.add("mobile", v.get("phone"));
            d.addProperty("orgname", nameOf(st, "orgs", v.get("orgid").getAsInt()));
            JsonArray services = new JsonArray();
            for (String id : v.get("servicetypes").getAsString().split(",")) {
                JsonObject t = id.trim().isEmpty() ? null : find(st, "servicetypes", Integer.parseInt(id.trim()));
                if (t != null) {
                    services.add(t);
                }
            }
            d.add("services", services);
            return Store.ok(d);
        });
        withUser(s, P + "updatevolunteer", (r, u) -> {
            JsonObject v = volunteerOf(st, u);
            String value = r.get("value");
            if (v == null) {
                return Store.fail("您还不是志愿者");
            }
            if (value == null || value.trim().isEmpty()) {
                return Store.fail("内容不能为空");
            }
            // type 1 电话，2 地址
            String field = "1".equals(r.get("type")) ? "phone" : "2".equals(r.get("type")) ? "address" : null;
            if (field == null) {
                return Store.fail("不能修改该项");
            }
            v.addProperty(field, value);
            return Store.ok(null);
        });

        // 求助录音上传（上传端口）：存文件，返回其地址
        signed(s, "ApiUps/eracaudio", r -> {
            CmsServer.Upload f = r.files.get("onefile");
            if (f == null) {
                return Store.fail("没有上传文件");
            }
            return Store.ok(Routes.obj("img", new JsonPrimitive(CommunityRoutes.store(st, f, "http://upload.media-portal.example:8205/files/"))));
        });

        // 服务：提交需求，待接单列表，详情，接单，完成，评价，我的需求/我接的服务
        withUser(s, P + "needservice", (r, u) -> {
            for (String k : new String[] {"name", "phone", "address", "type"}) {
                if (r.get(k) == null || r.get(k).trim().isEmpty()) {
                    return Store.fail("请填写完整信息");
                }
            }
            // type 为服务类型 id，存其名称
            JsonObject t = find(st, "servicetypes", r.getInt("type", 0));
            if (t == null) {
                return Store.fail("服务类型不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", st.newId());
            o.addProperty("uid", uid(u));
            for (String k : new String[] {"name", "phone", "address", "remark", "voicefile"}) {
                o.addProperty(k, r.get(k) == null ? "" : r.get(k));
            }
            o.add("type", t.get("name"));
            o.addProperty("status", 0);
            o.addProperty("volunteer", "");
            o.addProperty("linkphone", "");
            o.addProperty("vuid", 0);
            o.addProperty("result", 0);
            o.addProperty("resultcontent", "");
            o.addProperty("addtime", now());
            o.addProperty("gettime", 0);
            o.addProperty("finishtime", 0);
            o.addProperty("resulttime", 0);
            o.addProperty("longitude", parse(r.get("longitude")));
            o.addProperty("latitude", parse(r.get("latitude")));
            arr(st, "services").add(o);
            return Store.ok(null);
        });
        withUser(s, P + "getneedservicelist", (r, u) -> {
            if (volunteerOf(st, u) == null && u.get("groupid").getAsInt() != 2) {
                return Store.fail("您还不是志愿者");
            }
            List<JsonObject> open = newestWhere(arr(st, "services"), o -> o.get("status").getAsInt() == 0);
            return Store.ok(orders(open));
        });
        withUser(s, P + "getservicedetail", (r, u) -> {
            JsonObject o = find(st, "services", r.getInt("id", 0));
            return o == null ? Store.fail("需求不存在") : Store.ok(order(o));
        });
        withUser(s, P + "provideservice", (r, u) -> {
            JsonObject o = find(st, "services", r.getInt("id", 0));
            if (o == null) {
                return Store.fail("需求不存在");
            }
            if (volunteerOf(st, u) == null && u.get("groupid").getAsInt() != 2) {
                return Store.fail("您还不是志愿者");
            }
            if (o.get("status").getAsInt() != 0) {
                return Store.fail("该需求已被接单");
            }
            JsonObject v = volunteerOf(st, u);
            o.addProperty("status", 1);
            o.addProperty("vuid", uid(u));
            o.addProperty("volunteer", v == null ? u.get("nick").getAsString() : v.get("name").getAsString());
            o.addProperty("linkphone", v == null ? u.get("mobile").getAsString() : v.get("phone").getAsString());
            o.addProperty("gettime", now());
            return Store.ok(null);
        });
        withUser(s, P + "finishservice", (r, u) -> {
            JsonObject o = find(st, "services", r.getInt("id", 0));
            if (o == null || o.get("vuid").getAsInt() != uid(u)) {
                return Store.fail("不是您接的服务");
            }
            if (o.get("status").getAsInt() != 1) {
                return Store.fail("该服务不能完成");
            }
            o.addProperty("status", 2);
            o.addProperty("finishtime", now());
            return Store.ok(null);
        });
        withUser(s, P + "evaluate", (r, u) -> {
            JsonObject o = find(st, "services", r.getInt("id", 0));
            int result = r.getInt("result", 0);
            if (o == null || o.get("uid").getAsInt() != uid(u)) {
                return Store.fail("不是您的需求");
            }
            if (o.get("status").getAsInt() != 2) {
                return Store.fail("服务完成后才能评价");
            }
            if (result < 1 || result > 5) {
                return Store.fail("请选择评分");
            }
            o.addProperty("status", 3);
            o.addProperty("result", result);
            o.addProperty("resultcontent", r.get("msg") == null ? "" : r.get("msg"));
            o.addProperty("resulttime", now());
            return Store.ok(null);
        });
        withUser(s, P + "getmyservice", (r, u) -> Store.ok(orders(page(services(st, "uid", uid(u)), 0, PAGE))));
        withUser(s, P + "getmyservicemore", (r, u) -> Store.ok(orders(page(services(st, "uid", uid(u)), r.getInt("lid", 0), PAGE))));
        withUser(s, P + "getvolservice", (r, u) -> Store.ok(orders(page(services(st, "vuid", uid(u)), 0, PAGE))));
        withUser(s, P + "getvolservicemore", (r, u) -> Store.ok(orders(page(services(st, "vuid", uid(u)), r.getInt("lid", 0), PAGE))));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

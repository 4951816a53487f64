package com.smart.stubserver;

import static com.smart.stubserver.Routes.newestWhere;
import static com.smart.stubserver.Routes.objects;
import static com.smart.stubserver.Routes.page;
import static com.smart.stubserver.Routes.signed;
import static com.smart.stubserver.Routes.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

/** Part of the CMS server stand-in: the routes of audio-visual, TV live, radio and the live list (issue 9). */
final class LiveRoutes {

    /** PAGE_SIZE of LiveCommentFragment. */
    static final int COMMENT_PAGE = 8;

    private LiveRoutes() {
    }

    static void register(CmsServer s) {
        Store st = s.store;

        // 视听首页（TVFragment）：板块、视频、点播专辑、专题、直播
        signed(s, "Dz_live/getindexinfo", r -> Store.ok(tvIndex(st)));

        // 浏览数加1
        signed(s, "subsys/live/viewlive", r -> {
            JsonObject live = st.find("lives", r.getInt("id", 0));
            if (live == null) {
                return Store.fail("直播不存在");
            }
            live.addProperty("views", live.get("views").getAsInt() + 1);
            return Store.ok(null);
        });

        // 分享（ShareTools.SendShare 以直播 id 报分享）：资讯的交给先登记的路由，直播的分享数加1
        CmsServer.Route share = s.routeOf("news_user/sharenews");
        signed(s, "news_user/sharenews", r -> {
            JsonObject live = st.find("lives", r.getInt("id", 0));
            if (live == null || st.find("news", r.getInt("id", 0)) != null) {
                return share != null ? share.handle(r) : Store.fail("直播不存在");
            }
            live.addProperty("shares", (live.has("shares") ? live.get("shares").getAsInt() : 0) + 1);
            return Store.ok(null);
        });

        // 节目单：一天的节目（种子里是每天的时刻表），enabled 2 已播（可回看），1 正在播，0 未播
        signed(s, "subsys/live/getplaybill", r -> {
            JsonObject live = st.find("lives", r.getInt("id", 0));
            JsonElement bill = st.seedObject("playbills").get(String.valueOf(r.getInt("id", 0)));
            LocalDate day;
            try {
                day = LocalDate.parse(String.valueOf(r.get("day")));
            } catch (RuntimeException e) {
                return Store.fail("日期错误");
            }
            if (live == null || bill == null) {
                return Store.fail("没有节目单");
            }
            return Store.ok(playbill(live, objects(bill.getAsJsonArray()), day, LocalDate.now(), LocalTime.now()));
        });

        // 直播评论：按直播取，新的在前；more 从 plid 之后分页
        signed(s, "subsys/live/getlivecomment", r -> Store.ok(comments(st, r, 0)));
        signed(s, "subsys/live/getlivecommentmore", r -> Store.ok(comments(st, r, r.getInt("plid", 0))));
        withUser(s, "subsys/live/commentlive", (r, u) -> {
            JsonObject live = st.find("lives", r.getInt("id", 0));
            String content = r.get("content") == null ? "" : r.get("content").trim();
            if (live == null) {
                return Store.fail("直播不存在");
            }
            if (live.get("cancomment").getAsInt() != 1) {
                return Store.fail("该直播不能评论");
            }
            if (content.isEmpty()) {
                return Store.fail("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("liveid", live.get("id").getAsInt());
            c.addProperty("user", u.get("name").getAsString());
            c.addProperty("username", u.get("nick").getAsString());
            c.addProperty("userface", u.get("userface").getAsString());
            c.addProperty("content", content);
            c.addProperty("time", System.currentTimeMillis() / 1000);
            c.addProperty("diggs", 0);
            c.add("diggers", new JsonArray());
            st.list("livecomments").add(c);
            AccountRoutes.comment(st, u, 2, target(live), c.get("id").getAsInt(), content);
            return Store.ok(null);
        });

        // 点赞（type 1）/ 取消（type 0）、删除自己的评论：直播评论在这里，其余交给先登记的路由
        CmsServer.Route digg = s.routeOf("comment/diggcomment");
        withUser(s, "comment/diggcomment", (r, u) -> {
            JsonObject c = st.find("livecomments", r.getInt("id", 0));
            if (c == null) {
                return digg != null ? digg.handle(r) : Store.fail("评论不存在");
            }
            JsonArray diggers = c.getAsJsonArray("diggers");
            JsonPrimitive me = u.get("name").getAsJsonPrimitive();
            boolean liked = diggers.contains(me);
            if (r.getInt("type", 1) == 1) {
                if (liked) {
                    return Store.fail("已经赞过了");
                }
                diggers.add(me);
                c.addProperty("diggs", c.get("diggs").getAsInt() + 1);
                AccountRoutes.record(st, u, "digg", 2, target(st.find("lives", c.get("liveid").getAsInt())));
            } else {
                if (!liked) {
                    return Store.fail("还没有赞过");
                }
                diggers.remove(me);
                c.addProperty("diggs", c.get("diggs").getAsInt() - 1);
                if (!likesAny(st, c.get("liveid").getAsInt(), me)) {
                    AccountRoutes.unrecord(st, u, "digg", 2, c.get("liveid").getAsInt());
                }
            }
            return Store.ok(null);
        });
        CmsServer.Route delete = s.routeOf("user/deletecomment");
        withUser(s, "user/deletecomment", (r, u) -> {
            JsonObject c = st.find("livecomments", r.getInt("id", 0));
            if (c == null) {
                return delete != null ? delete.handle(r) : Store.fail("评论不存在");
            }
            if (!c.get("user").getAsString().equals(u.get("name").getAsString())) {
                return Store.fail("只能删除自己的评论");
            }
            st.list("livecomments").remove(c);
            return Store.ok(null);
        });
    }

    /** The live as the target of a user's record (typeid 2): its id, title, image and ctype. */
    static JsonObject target(JsonObject live) {
        JsonObject t = Routes.pick(live, "id", "title", "ctype");
        JsonArray imgs = new JsonArray();
        imgs.add(live.get("img"));
        t.add("imgs", imgs);
        return t;
    }

    /** True when the user (name) still likes a comment of the live: the live stays in the user's likes. */
    static boolean likesAny(Store st, int liveid, JsonPrimitive name) {
        for (JsonObject c : objects(st.list("livecomments"))) {
            if (c.get("liveid").getAsInt() == liveid && c.getAsJsonArray("diggers").contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TVListBean.TVList: the audio-visual modules (class 14), the video column's news (the content of
     * the class-14 module of type 10), the on-demand albums (the sub-columns of the class-14 module of
     * style 5), the specials and the live activities (app.activelmid).
     */
    static JsonObject tvIndex(Store st) {
        JsonObject data = new JsonObject();
        JsonArray modules = Routes.modules(st, 14);
        data.add("moduler", modules);
        int videoLm = 0;
        int vodLm = 0;
        for (JsonElement e : modules) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("type").getAsInt() == 10) {
                videoLm = Integer.parseInt(m.get("content").getAsString());
            } else if (m.get("type").getAsInt() == 2 && m.get("style").getAsInt() == 5) {
                vodLm = Integer.parseInt(m.get("content").getAsString());
            }
        }
        data.add("newsdb", group(st, videoLm, newsItems(st, videoLm)));
        JsonArray albums = new JsonArray();
        for (JsonObject c : objects(st.list("columns"))) {
            if (vodLm != 0 && c.get("parent").getAsInt() == vodLm) {
                JsonObject a = new JsonObject();
                a.add("colid", c.get("id"));
                a.add("colcnname", c.get("name"));
                a.add("coltype", c.get("type"));
                a.add("style", c.get("style"));
                a.add("imgs", c.get("img"));
                albums.add(a);
            }
        }
        data.add("lmdb", group(st, vodLm, albums));
        JsonArray specials = new JsonArray();
        for (JsonObject sp : objects(st.list("specials"))) {
            JsonObject item = new JsonObject();
            item.add("specialid", sp.get("id"));
            item.add("specialcnname", sp.get("title"));
            item.add("imgs", sp.get("img"));
            specials.add(item);
        }
        JsonObject special = new JsonObject();
        special.addProperty("id", 0);
        special.addProperty("name", "专题");
        special.addProperty("ptype", 0);
        special.add("items", specials);
        JsonArray speciadb = new JsonArray();
        speciadb.add(special);
        data.add("speciadb", speciadb);
        int liveLm = st.seedObject("app").get("activelmid").getAsInt();
        data.add("livedb", group(st, liveLm, newsItems(st, liveLm)));
        return data;
    }

    /** One group {id, name, ptype, items} of the column lmid (none when the column is missing). */
    private static JsonArray group(Store st, int lmid, JsonArray items) {
        JsonArray out = new JsonArray();
        JsonObject col = st.find("columns", lmid);
        if (col != null) {
            JsonObject g = Routes.pick(col, "id", "name");
            g.addProperty("ptype", 0);
            g.add("items", items);
            out.add(g);
        }
        return out;
    }

    private static JsonArray newsItems(Store st, int lmid) {
        JsonArray out = new JsonArray();
        for (JsonObject n : page(Routes.newsOf(st, lmid), 0, Routes.NEWS_PAGE)) {
            out.add(Routes.pick(n, "ctype", "id", "mtype", "title", "turnurl", "imgs"));
        }
        return out;
    }

    static JsonArray playbill(JsonObject live, List<JsonObject> bill, LocalDate day, LocalDate today, LocalTime now) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < bill.size(); i++) {
            JsonObject p = bill.get(i);
            LocalTime start = LocalTime.parse(p.get("time").getAsString());
            LocalTime end = i + 1 < bill.size() ? LocalTime.parse(bill.get(i + 1).get("time").getAsString()) : LocalTime.MAX;
            int enabled;
            if (day.isBefore(today) || (day.equals(today) && !now.isBefore(end))) {
                enabled = 2;
            } else if (day.equals(today) && !now.isBefore(start)) {
                enabled = 1;
            } else {
                enabled = 0;
            }
            JsonObject item = new JsonObject();
            item.addProperty("seq", i + 1);
            item.addProperty("title", p.get("title").getAsString());
            item.addProperty("time", p.get("time").getAsString());
            // 回看地址：已播的节目才有
            String base = live.get("live").getAsString();
            item.addProperty("record", enabled == 2 ? base.substring(0, base.lastIndexOf('/') + 1) + "record/" + live.get("id").getAsInt()
                    + "/" + day + "/" + (i + 1) + ".m3u8" : "");
            item.addProperty("enabled", enabled);
            out.add(item);
        }
        return out;
    }

    static JsonArray comments(Store st, CmsServer.Req r, int afterId) {
        JsonObject u = st.user(r);
        int liveid = r.getInt("id", 0);
        List<JsonObject> all = newestWhere(st.list("livecomments"), c -> c.get("liveid").getAsInt() == liveid);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(all, afterId, COMMENT_PAGE)) {
            JsonObject item = Routes.pick(c, "id", "username", "userface", "content", "time", "diggs");
            boolean self = u != null && c.get("user").getAsString().equals(u.get("name").getAsString());
            item.addProperty("isself", self ? 1 : 0);
            item.addProperty("isdigg", u != null && c.getAsJsonArray("diggers").contains(u.get("name")) ? 1 : 0);
            item.addProperty("replys", 0);
            out.add(item);
        }
        return out;
    }
}

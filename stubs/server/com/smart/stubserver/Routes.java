package com.smart.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.smart.core.tools.RC4Util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the CMS server stand-in: the routes, each computing its reply from the store. Replies have
 * the JSON shape of the model class the app's service method returns. Paths are those of the
 * service interfaces without "v1_1/".
 */
final class Routes {

    /** The key SplashActivity decrypts the API token with. */
    static final String TOKEN_KEY = "cdakr.cms1.1";
    /** Page sizes of the app's lists (PAGE_SIZE of the news fragments and of ShopListFragment). */
    static final int NEWS_PAGE = 8;
    static final int SHOP_PAGE = 5;

    private Routes() {
    }

    static void register(CmsServer s) {
        Store st = s.store;
        NewsRoutes.register(s);
        LiveRoutes.register(s);
        LifeRoutes.register(s);
        CommunityRoutes.register(s);
        AccountRoutes.register(s);
        CreditRoutes.register(s);
        XwmRoutes.register(s);

        // 启动：apitoken（RC4 加密，十六进制），启动图，灰色/红色模式，版本，协议
        s.route("app/getapitoken", r -> Store.ok(RC4Util.encryRC4(st.apiToken, TOKEN_KEY)));
        signed(s, "app/getstartimgs", r -> {
            List<JsonObject> imgs = new ArrayList<>();
            for (JsonElement e : st.seedObject("app").getAsJsonArray("startimgs")) {
                imgs.add(obj("img", e));
            }
            return Store.ok(imgs);
        });
        signed(s, "app/getispale", r -> Store.ok(obj("ispale", st.seedObject("app").get("ispale"))));
        signed(s, "app/getappversion", r -> Store.ok(st.seedObject("app").get("version")));
        signed(s, "user/getuseragreement", r -> Store.ok(obj("agreement", st.seedObject("app").get("agreement"))));
        signed(s, "user/getuserprivacy", r -> Store.ok(obj("agreement", st.seedObject("app").get("privacy"))));

        // 用户：登录（pwd 为 md5）建立会话，userinfo 按 sid 取用户
        signed(s, "user/login", r -> {
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                boolean named = u.get("name").getAsString().equals(r.get("name")) || u.get("mobile").getAsString().equals(r.get("name"));
                if (named && u.get("pwd").getAsString().equalsIgnoreCase(String.valueOf(r.get("pwd")))) {
                    return Store.ok(obj("sid", new JsonPrimitive(st.login(u))));
                }
            }
            return Store.fail("用户名或密码错误");
        });
        withUser(s, "user/userinfo", (r, u) -> {
            JsonObject info = pick(u, "name", "nick", "sex", "mail", "mobile", "userface", "agent", "groupid");
            info.addProperty("sid", r.get("sid"));
            return Store.ok(info);
        });

        // 资讯：栏目、首页、栏目列表、热词
        signed(s, "news/getcollist", r -> {
            List<JsonObject> cols = new ArrayList<>();
            for (JsonObject c : objects(st.list("columns"))) {
                if (c.get("parent").getAsInt() == 0) {
                    cols.add(colInfo(c));
                }
            }
            return Store.ok(cols);
        });
        signed(s, "news/getindexcolnum", r -> Store.ok(st.seedObject("app").get("indexcolnum")));
        signed(s, "news/getindexinfo", r -> {
            JsonObject home = null;
            for (JsonObject c : objects(st.list("columns"))) {
                if (home == null && c.get("type").getAsInt() == 0 && c.get("parent").getAsInt() == 0) {
                    home = c;
                }
            }
            List<JsonObject> all = newsOf(st, home.get("id").getAsInt());
            JsonObject partition = pick(home, "id", "name", "icon");
            partition.addProperty("des", "");
            partition.addProperty("ptype", 0);
            partition.add("items", infos(st, page(all, 0, NEWS_PAGE)));
            JsonArray scroll = new JsonArray();
            for (JsonObject n : all) {
                if (n.get("head").getAsInt() == 1) {
                    scroll.add(pick(n, "ctype", "id", "mtype", "title", "turnurl"));
                }
            }
            JsonObject index = new JsonObject();
            index.add("banner", banners(all));
            index.add("moduler", modules(st, 1));
            index.add("picNews", st.seedObject("app").get("picnews"));
            JsonArray partitions = new JsonArray();
            partitions.add(obj("partition", partition));
            index.add("partitions", partitions);
            index.add("scroll", scroll);
            return Store.ok(index);
        });
        signed(s, "news/getindexinfomore", r -> Store.ok(infos(st, page(newsOf(st, r.getInt("lmid", 0)), r.getInt("id", 0), NEWS_PAGE))));
        signed(s, "news/getlminfolist", r -> Store.ok(lmInfo(st, r.getInt("lmid", 0), r.getInt("hasbanner", 0) == 1, true)));
        signed(s, "news/getsublmlist", r -> Store.ok(lmInfo(st, r.getInt("lmid", 0), r.getInt("hasbanner", 0) == 1, r.getInt("haslist", 0) == 1)));
        signed(s, "news/getlminfomore", r -> Store.ok(infos(st, page(newsOf(st, r.getInt("lmid", 0)), r.getInt("id", 0), NEWS_PAGE))));
        signed(s, "news/gethotsearchlist", r -> {
            List<JsonObject> words = objects(st.seedObject("app").getAsJsonArray("hotwords"));
            words.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            JsonArray keywords = new JsonArray();
            for (JsonObject w : words) {
                keywords.add(w.get("word"));
            }
            return Store.ok(obj("keywords", keywords));
        });
        // 点击数加1（NewsUtil.showNewsContent 每次打开资讯前调用）
        signed(s, "news_user/viewnews", r -> {
            JsonObject n = st.find("news", r.getInt("id", 0));
            if (n == null) {
                return Store.fail("资讯不存在");
            }
            n.addProperty("hits", n.get("hits").getAsInt() + 1);
            return Store.ok(null);
        });

        // 直播/活动：活动栏目的资讯，状态按开始、结束时间算
        signed(s, "news/getactivelist", r -> {
            List<JsonObject> list = newsOf(st, st.seedObject("app").get("activelmid").getAsInt());
            JsonObject data = new JsonObject();
            data.add("banner", banners(list));
            data.add("items", infos(st, list));
            return Store.ok(data);
        });

        // 视听：板块、电视和广播频道
        signed(s, "subsys/Moduler/getmodulerlist", r -> Store.ok(modules(st, r.getInt("classid", 0))));
        signed(s, "subsys/live/getlist", r -> {
            JsonArray lives = new JsonArray();
            int classid = r.getInt("classid", 0);
            for (JsonObject l : objects(st.list("lives"))) {
                if (l.get("type").getAsString().equals(r.get("type")) && (classid <= 0 || l.get("classid").getAsInt() == classid)) {
                    lives.add(pick(l, "id", "title", "img", "des", "live", "ctype", "cancomment"));
                }
            }
            return Store.ok(lives);
        });

        // 生活：分类、子分类、商家列表
        signed(s, "subsys/newside/getsidelist", r -> {
            JsonObject data = new JsonObject();
            List<JsonObject> shops = shopsOf(st, 0);
            if (r.getInt("hasbanner", 0) == 1) {
                data.add("banner", shopBanners(shops));
            }
            data.add("sidelist", sides(st, 0));
            if (r.getInt("haslist", 0) == 1) {
                data.add("items", shopInfos(st, page(shops, 0, SHOP_PAGE)));
            }
            return Store.ok(data);
        });
        signed(s, "subsys/newside/getsidesubtypelist", r -> Store.ok(sides(st, r.getInt("cid", -1))));
        signed(s, "subsys/newside/getinfolistbycid", r -> {
            List<JsonObject> shops = shopsOf(st, r.getInt("subclassid", -1));
            JsonObject data = new JsonObject();
            if (r.getInt("hasbanner", 0) == 1) {
                data.add("banner", shopBanners(shops));
            }
            data.add("items", shopInfos(st, page(shops, 0, SHOP_PAGE)));
            return Store.ok(data);
        });
        signed(s, "subsys/newside/getinfolistmore", r -> Store.ok(shopInfos(st, page(shopsOf(st, r.getInt("subclassid", -1)), r.getInt("id", 0), SHOP_PAGE))));
    }

    /** A route that needs apitoken = md5(time + API token). */
    static void signed(CmsServer s, String path, CmsServer.Route route) {
        s.route(path, r -> s.store.signed(r) ? route.handle(r) : Store.fail("apitoken error"));
    }

    interface UserRoute {
        Object handle(CmsServer.Req req, JsonObject user);
    }

    /** A signed route that also needs the sid of a logged-in user. */
    static void withUser(CmsServer s, String path, UserRoute route) {
        signed(s, path, r -> {
            JsonObject u = s.store.user(r);
            return u == null ? Store.fail("请先登录") : route.handle(r, u);
        });
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The objects of the array that keep takes, newest (highest id) first. */
    static List<JsonObject> newestWhere(JsonArray array, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects(array)) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** A new object with the given keys of o (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k));
            }
        }
        return out;
    }

    /** The items after the one with id afterId (all when it is 0), at most size; lists are newest (highest id) first. */
    static List<JsonObject> page(List<JsonObject> list, int afterId, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if ((afterId <= 0 || o.get("id").getAsInt() < afterId) && out.size() < size) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject column(Store st, int id) {
        return st.find("columns", id);
    }

    /** The news of a column and its sub-columns, newest first; the home column (type 0) holds all news. */
    static List<JsonObject> newsOf(Store st, int lmid) {
        JsonObject col = column(st, lmid);
        boolean home = col != null && col.get("parent").getAsInt() == 0 && col.get("type").getAsInt() == 0;
        List<JsonObject> out = newestWhere(st.list("news"), n -> {
            JsonObject c = column(st, n.get("lmid").getAsInt());
            return home || n.get("lmid").getAsInt() == lmid || (c != null && c.get("parent").getAsInt() == lmid);
        });
        return out;
    }

    /** NewsInfoList.NewsInfo: the stored item without its body, with its column name and, for activities, the status now. */
    static JsonArray infos(Store st, List<JsonObject> news) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject n : news) {
            JsonObject info = n.deepCopy();
            info.remove("content");
            JsonObject c = column(st, n.get("lmid").getAsInt());
            info.addProperty("col", c == null ? "" : c.get("name").getAsString());
            if (n.has("starttime")) {
                // 0 预告，1 直播中，3 回看
                long start = n.get("starttime").getAsLong();
                long end = n.get("endtime").getAsLong();
                info.addProperty("status", now < start ? 0 : now <= end ? 1 : 3);
            }
            out.add(info);
        }
        return out;
    }

    /** BannerInfoList.BannerInfo of the items marked banner. */
    static JsonArray banners(List<JsonObject> news) {
        JsonArray out = new JsonArray();
        for (JsonObject n : news) {
            if (n.has("banner") && n.get("banner").getAsInt() == 1) {
                out.add(pick(n, "ctype", "id", "imgs", "mtype", "title", "turnurl"));
            }
        }
        return out;
    }

    static JsonObject colInfo(JsonObject c) {
        return pick(c, "id", "name", "content", "icon", "type", "style", "hasbanner", "needreg");
    }

    static JsonArray modules(Store st, int classid) {
        JsonArray out = new JsonArray();
        for (JsonObject m : objects(st.list("modules"))) {
            if (m.get("classid").getAsInt() == classid) {
                out.add(colInfo(m));
            }
        }
        return out;
    }

    /** LmInforList.LmInfo: banner (if asked), sub-columns and the first page of the column's news (if asked). */
    static JsonObject lmInfo(Store st, int lmid, boolean hasbanner, boolean haslist) {
        List<JsonObject> news = newsOf(st, lmid);
        JsonObject data = new JsonObject();
        if (hasbanner) {
            data.add("banner", banners(news));
        }
        if (haslist) {
            data.add("items", infos(st, page(news, 0, NEWS_PAGE)));
        }
        JsonArray lmlist = new JsonArray();
        for (JsonObject c : objects(st.list("columns"))) {
            if (c.get("parent").getAsInt() == lmid && lmid != 0) {
                lmlist.add(pick(c, "id", "name", "img", "type", "style", "modeltype", "turnurl"));
            }
        }
        data.add("lmlist", lmlist);
        return data;
    }

    /** NewLifeData.NewLifeSidelist of the life categories under parent (0: the top ones). */
    static JsonArray sides(Store st, int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(st.list("sides"))) {
            if (c.get("parent").getAsInt() == parent) {
                out.add(pick(c, "id", "img", "name", "cancomment"));
            }
        }
        return out;
    }

    /** The merchants of a category or of its sub-categories (0: all), newest first. */
    static List<JsonObject> shopsOf(Store st, int cid) {
        List<JsonObject> out = newestWhere(st.list("shops"), shop -> {
            JsonObject c = st.find("sides", shop.get("cid").getAsInt());
            return cid == 0 || shop.get("cid").getAsInt() == cid || (c != null && c.get("parent").getAsInt() == cid);
        });
        return out;
    }

    /** NewLifeData.NewLifeItem, with the category name. */
    static JsonArray shopInfos(Store st, List<JsonObject> shops) {
        JsonArray out = new JsonArray();
        for (JsonObject shop : shops) {
            JsonObject item = pick(shop, "id", "cid", "favs", "title", "address", "imgs", "diggs", "tj", "hits", "style", "shares", "replys");
            JsonObject c = st.find("sides", shop.get("cid").getAsInt());
            item.addProperty("cname", c == null ? "" : c.get("name").getAsString());
            out.add(item);
        }
        return out;
    }

    static JsonArray shopBanners(List<JsonObject> shops) {
        JsonArray out = new JsonArray();
        for (JsonObject shop : shops) {
            if (shop.get("banner").getAsInt() == 1) {
                out.add(pick(shop, "title", "id", "imgs"));
            }
        }
        return out;
    }
}

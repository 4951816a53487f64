package com.smart.stubserver;

import static com.smart.stubserver.Routes.SHOP_PAGE;
import static com.smart.stubserver.Routes.page;
import static com.smart.stubserver.Routes.pick;
import static com.smart.stubserver.Routes.shopBanners;
import static com.smart.stubserver.Routes.shopInfos;
import static com.smart.stubserver.Routes.shopsOf;
import static com.smart.stubserver.Routes.sides;
import static com.smart.stubserver.Routes.signed;
import static com.smart.stubserver.Routes.withUser;
import static com.smart.stubserver.NewsRoutes.comments;
import static com.smart.stubserver.NewsRoutes.commentsOf;
import static com.smart.stubserver.NewsRoutes.mark;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the CMS server stand-in: the routes of the local life directory, new and old (issue 10).
 * Both serve the merchants of shops.json under the categories of sides.json. State: the shared seed
 * arrays "comments" (kind "newside"/"side", infoid, userid, diggers...) and "diggs"/"favs" (one
 * record per user and item: id, userid, kind, infoid, time), kept and read with the news routes'
 * helpers; likes, collects, comments and views also go into the user's records (typeid 29).
 */
final class LifeRoutes {

    /** Page size of the comment lists (PAGE_SIZE of NewLifeInfoActivity and LifeInfoActivity). */
    static final int COMMENT_PAGE = 5;
    /** The typeid of life items in the user's records (AccountRoutes). */
    static final int TYPEID = 29;

    private LifeRoutes() {
    }

    static void register(CmsServer s) {
        Store st = s.store;
        for (String name : new String[] {"comments", "replys", "diggs", "favs"}) {
            if (!st.seed.containsKey(name)) {
                st.seed.put(name, new JsonArray());
            }
        }
        if (st.seed.containsKey("lifecomments")) { // 商家的评论（lifecomments.json）与其他评论同列
            st.list("comments").addAll(st.list("lifecomments"));
            st.seed.remove("lifecomments");
        }

        // 生活频道（新）：搜索（key，结果中再查 resultkey）
        signed(s, "subsys/newside/searchinfolist", r -> Store.ok(shopInfos(st, page(search(st, r.get("key"), r.get("resultkey")), 0, SHOP_PAGE))));
        signed(s, "subsys/newside/searchinfomore", r -> Store.ok(shopInfos(st, page(search(st, r.get("key"), r.get("resultkey")), r.getInt("id", 0), SHOP_PAGE))));
        signed(s, "subsys/newside/getdetail", r -> {
            JsonObject shop = st.find("shops", r.getInt("id", 0));
            if (shop == null) {
                return Store.fail("商家不存在");
            }
            JsonObject d = pick(shop, "id", "cid", "title", "longitude", "latitude", "address", "is24hours", "starttime", "endtime",
                    "description", "imgs", "diggs", "favs", "shares", "tj", "hits", "propaganda", "other", "linkurl",
                    "weixinname", "weixinID", "wexinqrcode");
            d.addProperty("cname", cname(st, shop));
            d.add("phones", phones(shop));
            d.addProperty("replys", commentsOf(st, "newside", shop.get("id").getAsInt()).size());
            return Store.ok(d);
        });

        // 生活服务（旧）：分类（lmid 下的子分类）、横幅、列表、搜索、详情
        signed(s, "subsys/side/getsidelist", r -> {
            int lmid = r.getInt("lmid", 0);
            List<JsonObject> shops = shopsOf(st, lmid);
            JsonObject data = new JsonObject();
            if (r.getInt("hasbanner", 0) == 1) {
                data.add("banner", shopBanners(shops));
            }
            data.add("sidelist", sides(st, lmid));
            if (r.getInt("haslist", 0) == 1) {
                data.add("items", lifeItems(st, page(shops, 0, SHOP_PAGE)));
            }
            return Store.ok(data);
        });
        signed(s, "subsys/side/getinfolistbycid", r -> {
            List<JsonObject> shops = shopsOf(st, r.getInt("cid", -1));
            JsonObject data = new JsonObject();
            data.add("banner", shopBanners(shops));
            data.add("items", lifeItems(st, page(shops, 0, SHOP_PAGE)));
            return Store.ok(data);
        });
        // LifeFragment sends no cid: its list holds the merchants of every category (shopsOf 0)
        signed(s, "subsys/side/getinfolistmore", r -> Store.ok(lifeItems(st, page(shopsOf(st, r.getInt("cid", 0)), r.getInt("id", 0), SHOP_PAGE))));
        signed(s, "subsys/side/searchinfolist", r -> Store.ok(lifeItems(st, page(search(st, r.get("key"), null), 0, SHOP_PAGE))));
        signed(s, "subsys/side/searchinfomore", r -> Store.ok(lifeItems(st, page(search(st, r.get("key"), null), r.getInt("id", 0), SHOP_PAGE))));
        signed(s, "subsys/side/getdetail", r -> {
            JsonObject shop = st.find("shops", r.getInt("id", 0));
            if (shop == null) {
                return Store.fail("信息不存在");
            }
            JsonObject d = pick(shop, "id", "title", "description", "address", "starttime", "endtime", "imgs");
            d.add("phones", phones(shop));
            d.addProperty("replys", commentsOf(st, "side", shop.get("id").getAsInt()).size());
            return Store.ok(d);
        });

        // 两者共有：浏览数、用户的点赞收藏、点赞、收藏、评论（最新在前，plid 之后分页）、分享数
        for (String kind : new String[] {"newside", "side"}) {
            String p = "subsys/" + kind + "/";
            signed(s, p + "viewside", r -> {
                JsonObject shop = st.find("shops", r.getInt("id", 0));
                if (shop != null && st.user(r) != null) {
                    AccountRoutes.record(st, st.user(r), "view", TYPEID, shop);
                }
                return count(st, r.getInt("id", 0), "hits", 1);
            });
            signed(s, p + "shareside", r -> count(st, r.getInt("id", 0), "shares", 1));
            withUser(s, p + "getsideuserinfo", (r, u) -> {
                JsonObject d = new JsonObject();
                d.addProperty("digg", mark(st, "diggs", u, kind, r.getInt("id", 0)) == null ? 0 : 1);
                d.addProperty("fav", mark(st, "favs", u, kind, r.getInt("id", 0)) == null ? 0 : 1);
                return Store.ok(d);
            });
            withUser(s, p + "diggside", (r, u) -> toggle(st, "diggs", "diggs", kind, u, r));
            withUser(s, p + "favoriteside", (r, u) -> toggle(st, "favs", "favs", kind, u, r));
            signed(s, p + "getsidecomment", r -> Store.ok(comments(st, st.user(r), page(commentsOf(st, kind, r.getInt("id", 0)), 0, COMMENT_PAGE))));
            signed(s, p + "getsidecommentmore", r -> Store.ok(comments(st, st.user(r),
                    page(commentsOf(st, kind, r.getInt("id", 0)), r.getInt("plid", 0), COMMENT_PAGE))));
            withUser(s, p + "commentside", (r, u) -> {
                JsonObject shop = st.find("shops", r.getInt("id", 0));
                String content = r.get("content");
                if (shop == null) {
                    return Store.fail("商家不存在");
                }
                JsonObject side = st.find("sides", shop.get("cid").getAsInt());
                if (side != null && side.get("cancomment").getAsInt() != 1) {
                    return Store.fail("已关闭评论");
                }
                if (content == null || content.trim().isEmpty()) {
                    return Store.fail("评论内容不能为空");
                }
                JsonObject c = NewsRoutes.record(st, u, content);
                c.addProperty("kind", kind);
                c.addProperty("infoid", shop.get("id").getAsInt());
                c.addProperty("from", r.get("from"));
                st.list("comments").add(c);
                shop.addProperty("replys", shop.get("replys").getAsInt() + 1);
                AccountRoutes.comment(st, u, TYPEID, shop, c.get("id").getAsInt(), content.trim());
                return Store.ok(null);
            });
        }
    }

    /** The merchants whose title, address or category name hold key (and resultkey, if given), newest first. */
    static List<JsonObject> search(Store st, String key, String resultkey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : shopsOf(st, 0)) {
            String text = shop.get("title").getAsString() + " " + shop.get("address").getAsString() + " " + cname(st, shop);
            if (key != null && !key.trim().isEmpty() && text.contains(key.trim())
                    && (resultkey == null || resultkey.trim().isEmpty() || text.contains(resultkey.trim()))) {
                out.add(shop);
            }
        }
        return out;
    }

    static String cname(Store st, JsonObject shop) {
        JsonObject c = st.find("sides", shop.get("cid").getAsInt());
        return c == null ? "" : c.get("name").getAsString();
    }

    static JsonArray phones(JsonObject shop) {
        JsonArray out = new JsonArray();
        if (shop.has("tel") && !shop.get("tel").getAsString().isEmpty()) {
            out.add(shop.get("tel"));
        }
        return out;
    }

    /** LifeItems.LifeItem of the old pages. */
    static JsonArray lifeItems(Store st, List<JsonObject> shops) {
        JsonArray out = new JsonArray();
        for (JsonObject shop : shops) {
            JsonObject item = pick(shop, "id", "title", "address", "imgs");
            item.addProperty("cname", cname(st, shop));
            out.add(item);
        }
        return out;
    }

    static Object count(Store st, int id, String field, int by) {
        JsonObject shop = st.find("shops", id);
        if (shop == null) {
            return Store.fail("商家不存在");
        }
        shop.addProperty(field, shop.get(field).getAsInt() + by);
        return Store.ok(null);
    }

    /** Sets (type 1) or clears (type 0) the user's like/collect of a merchant and keeps its count. */
    static Object toggle(Store st, String list, String count, String kind, JsonObject u, CmsServer.Req r) {
        JsonObject shop = st.find("shops", r.getInt("id", 0));
        if (shop == null) {
            return Store.fail("商家不存在");
        }
        int id = shop.get("id").getAsInt();
        JsonObject m = mark(st, list, u, kind, id);
        if (r.getInt("type", 1) == 1 && m == null) {
            m = new JsonObject();
            m.addProperty("id", st.newId());
            m.addProperty("userid", u.get("id").getAsInt());
            m.addProperty("kind", kind);
            m.addProperty("infoid", id);
            m.addProperty("time", System.currentTimeMillis() / 1000);
            st.list(list).add(m);
            shop.addProperty(count, shop.get(count).getAsInt() + 1);
            AccountRoutes.record(st, u, list.equals("diggs") ? "digg" : "fav", TYPEID, shop);
        } else if (r.getInt("type", 1) == 0 && m != null) {
            st.list(list).remove(m);
            shop.addProperty(count, shop.get(count).getAsInt() - 1);
            AccountRoutes.unrecord(st, u, list.equals("diggs") ? "digg" : "fav", TYPEID, id);
        }
        return Store.ok(null);
    }
}

package com.smart.stubserver;

import static com.smart.stubserver.Routes.newestWhere;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Part of the CMS server stand-in: the routes of credit shop, daily sign-in and utilities (issue 13). */
final class CreditRoutes {

    /** PAGE_SIZE of CreditActivity, CreditShopActivity and ExchangeRecordActivity. */
    static final int PAGE = 8;
    /** Points a daily sign-in earns. */
    static final int SIGN_POINTS = 5;

    private CreditRoutes() {
    }

    static void register(CmsServer s) {
        Store st = s.store;
        st.uploads.put("goods1.png", Store.png(100, 100, 0xf39c12));
        st.uploads.put("goods2.png", Store.png(100, 100, 0x1abc9c));
        // 升级包：版本号为 app.json 的 version，内容是一个小文件
        JsonObject version = st.seedObject("app").getAsJsonObject("version");
        String file = version.get("file").getAsString();
        st.uploads.put(file.substring(file.indexOf("/files/") + "/files/".length()),
                ("daozheng apk " + version.get("versioncode").getAsInt()).getBytes(StandardCharsets.UTF_8));

        // 积分：余额与第一页记录；记录按 type 0 全部、1 获取、2 使用
        Routes.withUser(s, "subsys/credit/getuserintegral", (r, u) -> {
            JsonObject data = new JsonObject();
            data.addProperty("integral", integral(st, u));
            data.add("records", credits(st, u, 0, 0));
            return Store.ok(data);
        });
        Routes.withUser(s, "subsys/credit/getintegralrecord", (r, u) -> Store.ok(credits(st, u, r.getInt("type", 0), 0)));
        Routes.withUser(s, "subsys/credit/getintegralrecordmore", (r, u) -> Store.ok(credits(st, u, r.getInt("type", 0), r.getInt("id", 0))));

        // 商品
        Routes.withUser(s, "subsys/credit/getgoodlist", (r, u) -> Store.ok(goods(st, 0)));
        Routes.withUser(s, "subsys/credit/getgoodlistmore", (r, u) -> Store.ok(goods(st, r.getInt("id", 0))));
        Routes.withUser(s, "subsys/credit/getgoodinfo", (r, u) -> {
            JsonObject g = good(st, r.getInt("gid", 0));
            return g == null ? Store.fail("商品不存在") : Store.ok(Routes.pick(g, "id", "name", "description", "imgs", "cost", "num", "endtime"));
        });

        // 兑换：扣积分、减库存，记一条使用记录和一条兑换记录；回复剩余库存
        Routes.withUser(s, "subsys/credit/exchange", (r, u) -> {
            JsonObject g = good(st, r.getInt("goodid", 0));
            int num = r.getInt("num", 0);
            if (g == null) {
                return Store.fail("商品不存在");
            }
            synchronized (st) {
                long now = System.currentTimeMillis() / 1000;
                if (num < 1 || num > g.get("num").getAsInt()) {
                    return Store.fail("库存不足");
                }
                if (g.get("endtime").getAsLong() < now) {
                    return Store.fail("兑换已截止");
                }
                int cost = g.get("cost").getAsInt() * num;
                if (integral(st, u) < cost) {
                    return Store.fail("积分不足");
                }
                g.addProperty("num", g.get("num").getAsInt() - num);
                addCredit(st, u, "兑换：" + g.get("name").getAsString(), cost, "use");
                JsonObject rec = Routes.pick(g, "name", "imgs", "type", "endtime");
                rec.addProperty("id", st.newId());
                rec.addProperty("uid", uid(u));
                rec.addProperty("num", num);
                rec.addProperty("value", cost);
                rec.addProperty("addtime", now);
                JsonArray codes = new JsonArray();
                boolean virtual = "virtual".equals(g.get("type").getAsString());
                if (virtual) {
                    // 虚拟物品兑换即得兑换码
                    for (int i = 0; i < num; i++) {
                        codes.add(Store.md5(rec.get("id").getAsInt() + ":" + i + ":" + st.apiToken).substring(0, 12).toUpperCase());
                    }
                }
                rec.addProperty("status", virtual ? 1 : 0);
                rec.addProperty("gettime", 0);
                rec.add("virtuals", codes);
                st.seedObject("credit").getAsJsonArray("exchanges").add(rec);
                JsonObject data = new JsonObject();
                data.addProperty("count", g.get("num").getAsInt());
                return Store.ok(data);
            }
        });
        Routes.withUser(s, "subsys/credit/myexchangelist", (r, u) -> Store.ok(exchanges(st, u, 0)));
        Routes.withUser(s, "subsys/credit/myexchangelistmore", (r, u) -> Store.ok(exchanges(st, u, r.getInt("id", 0))));

        // 签到：每天一次，得积分；月历列出当月签到时间（秒）
        Routes.withUser(s, "subsys/sign/usersign", (r, u) -> {
            synchronized (st) {
                JsonArray signs = signs(st, u);
                Calendar today = Calendar.getInstance();
                for (JsonElement e : signs) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(e.getAsLong() * 1000L);
                    if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        return Store.fail("今天已经签到过了");
                    }
                }
                signs.add(today.getTimeInMillis() / 1000);
                addCredit(st, u, "每日签到", SIGN_POINTS, "get");
                return Store.ok(null);
            }
        });
        Routes.withUser(s, "subsys/sign/usersignlist", (r, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : signs(st, u)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(e.getAsLong() * 1000L);
                if (c.get(Calendar.YEAR) == r.getInt("year", 0) && c.get(Calendar.MONTH) + 1 == r.getInt("moth", 0)) {
                    out.add(Routes.obj("signtime", e));
                }
            }
            return Store.ok(out);
        });
    }

    static int uid(JsonObject u) {
        return u.get("id").getAsInt();
    }

    static JsonObject credit(Store st) {
        return st.seedObject("credit");
    }

    static int integral(Store st, JsonObject u) {
        JsonElement v = credit(st).getAsJsonObject("integral").get(String.valueOf(uid(u)));
        return v == null ? 0 : v.getAsInt();
    }

    static void addCredit(Store st, JsonObject u, String description, int value, String type) {
        credit(st).getAsJsonObject("integral").addProperty(String.valueOf(uid(u)), integral(st, u) + ("use".equals(type) ? -value : value));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.newId());
        rec.addProperty("uid", uid(u));
        rec.addProperty("description", description);
        rec.addProperty("value", value);
        rec.addProperty("type", type);
        rec.addProperty("time", System.currentTimeMillis() / 1000);
        credit(st).getAsJsonArray("records").add(rec);
    }

    /** The user's items of a credit array, newest first. */
    static List<JsonObject> mine(Store st, String name, JsonObject u) {
        List<JsonObject> out = newestWhere(credit(st).getAsJsonArray(name), o -> o.get("uid").getAsInt() == uid(u));
        return out;
    }

    /** CreditRecord.Credit of the user, type 0 all, 1 earned, 2 spent, after the given id. */
    static JsonArray credits(Store st, JsonObject u, int type, int afterId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine(st, "records", u)) {
            String t = o.get("type").getAsString();
            if (type == 0 || (type == 1 && t.equals("get")) || (type == 2 && t.equals("use"))) {
                list.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : Routes.page(list, afterId, PAGE)) {
            out.add(Routes.pick(o, "id", "description", "type", "value", "time"));
        }
        return out;
    }

    static JsonObject good(Store st, int id) {
        for (JsonObject g : Routes.objects(credit(st).getAsJsonArray("goods"))) {
            if (g.get("id").getAsInt() == id) {
                return g;
            }
        }
        return null;
    }

    /** CreditGoods.CreditGood, newest first, after the given id. */
    static JsonArray goods(Store st, int afterId) {
        List<JsonObject> list = Routes.objects(credit(st).getAsJsonArray("goods"));
        list.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject g : Routes.page(list, afterId, PAGE)) {
            out.add(Routes.pick(g, "id", "name", "imgs", "cost", "num"));
        }
        return out;
    }

    static JsonArray exchanges(Store st, JsonObject u, int afterId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : Routes.page(mine(st, "exchanges", u), afterId, PAGE)) {
            JsonObject rec = o.deepCopy();
            rec.remove("uid");
            out.add(rec);
        }
        return out;
    }

    static JsonArray signs(Store st, JsonObject u) {
        JsonObject all = credit(st).getAsJsonObject("signs");
        String key = String.valueOf(uid(u));
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }
}

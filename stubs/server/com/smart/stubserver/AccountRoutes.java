package com.smart.stubserver;

import static com.smart.stubserver.Routes.obj;
import static com.smart.stubserver.Routes.objects;
import static com.smart.stubserver.Routes.page;
import static com.smart.stubserver.Routes.signed;
import static com.smart.stubserver.Routes.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the CMS server stand-in: the routes of accounts and my content (issue 12).
 *
 * <p>What a user collected, commented, liked and viewed is kept in the seed array "records"
 * (records.json): {id, uid, kind: fav|comment|digg|view, typeid (0 news, 2 live, 19 zone, 29 life,
 * 59 XWM), targetid, title, content, targetimgs, ctype, time; verify 1 on comments}. The routes of the other areas call
 * {@link #record}, {@link #unrecord}, {@link #has} and {@link #comment} when they act.
 */
public final class AccountRoutes {

    /** Page size of the "my" lists (PAGE_SIZE of MyCollectFragment and its siblings). */
    static final int MY_PAGE = 8;
    /** The SMS codes issued, by phone number. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The page of wap/sendpwd.php: a note, then the form (phone and "send code"; code, new password and "reset"). */
    private static final String SENDPWD = "<html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body><p>%s</p>"
            + "<form method=\"post\" action=\"sendpwd.php\">手机号 <input name=\"phone\" value=\"%s\">"
            + " <button name=\"act\" value=\"code\">获取验证码</button><br>验证码 <input name=\"code\"><br>"
            + "新密码 <input type=\"password\" name=\"pwd\"><br><button name=\"act\" value=\"reset\">重置密码</button></form></body></html>";

    private AccountRoutes() {
    }

    /** The SMS code last sent to this phone (what the user reads on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        return CODES.get(phone);
    }

    /** Sends a new SMS code to the phone (keeps it as the phone's code). */
    static synchronized void sendCode(String phone) {
        CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    /**
     * Records that the user collected/liked/viewed (kind fav, digg, view) the target; target is
     * the stored item (its title, imgs and ctype are shown in the lists). A view moves to the top;
     * fav and digg are kept once.
     */
    public static synchronized JsonObject record(Store st, JsonObject user, String kind, int typeid, JsonObject target) {
        int targetid = target.get("id").getAsInt();
        if ("view".equals(kind)) {
            unrecord(st, user, kind, typeid, targetid);
        } else if (has(st, user, kind, typeid, targetid)) {
            return null;
        }
        return add(st, user, kind, typeid, target, st.newId(), "");
    }

    /** Records the user's comment (its id as the record id, so deletecomment takes either); comments are published at once (verify 1). */
    public static synchronized JsonObject comment(Store st, JsonObject user, int typeid, JsonObject target, int commentId, String content) {
        JsonObject r = add(st, user, "comment", typeid, target, commentId, content);
        r.addProperty("verify", 1);
        return r;
    }

    /** Removes the user's records of this kind on the target (an undone like or collect). */
    public static synchronized void unrecord(Store st, JsonObject user, String kind, int typeid, int targetid) {
        for (Iterator<JsonElement> it = st.list("records").iterator(); it.hasNext(); ) {
            JsonObject r = it.next().getAsJsonObject();
            if (mine(r, user, kind) && r.get("typeid").getAsInt() == typeid && r.get("targetid").getAsInt() == targetid) {
                it.remove();
            }
        }
    }

    /** True when the user has a record of this kind on the target (isdigg / isfav of the detail pages). */
    public static synchronized boolean has(Store st, JsonObject user, String kind, int typeid, int targetid) {
        for (JsonObject r : objects(st.list("records"))) {
            if (mine(r, user, kind) && r.get("typeid").getAsInt() == typeid && r.get("targetid").getAsInt() == targetid) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject add(Store st, JsonObject user, String kind, int typeid, JsonObject target, int id, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("uid", user.get("id").getAsInt());
        r.addProperty("kind", kind);
        r.addProperty("typeid", typeid);
        r.addProperty("targetid", target.get("id").getAsInt());
        r.addProperty("title", target.has("title") ? target.get("title").getAsString() : "");
        r.addProperty("content", content);
        r.add("targetimgs", target.has("imgs") ? target.get("imgs") : new JsonArray());
        r.addProperty("ctype", target.has("ctype") ? target.get("ctype").getAsInt() : 0);
        r.addProperty("time", System.currentTimeMillis() / 1000);
        st.list("records").add(r);
        return r;
    }

    private static boolean mine(JsonObject r, JsonObject user, String kind) {
        return r.get("uid").getAsInt() == user.get("id").getAsInt() && r.get("kind").getAsString().equals(kind);
    }

    /** CollectList.Collect of the user's records of a kind, newest (highest id) first. */
    static synchronized List<JsonObject> mineOf(Store st, JsonObject user, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects(st.list("records"))) {
            if (mine(r, user, kind)) {
                JsonObject c = r.deepCopy();
                c.addProperty("id", r.get("id").getAsString());
                c.remove("uid");
                c.remove("kind");
                c.addProperty("isdigg", has(st, user, "digg", r.get("typeid").getAsInt(), r.get("targetid").getAsInt()) ? 1 : 0);
                out.add(c);
            }
        }
        out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    /** Removes the user's records of a kind whose ids are in the comma-separated list (all when ids is null). */
    static synchronized int remove(Store st, JsonObject user, String kind, String ids) {
        Set<String> wanted = new HashSet<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                wanted.add(id.trim());
            }
        }
        int n = 0;
        for (Iterator<JsonElement> it = st.list("records").iterator(); it.hasNext(); ) {
            JsonObject r = it.next().getAsJsonObject();
            if (mine(r, user, kind) && (ids == null || wanted.contains(r.get("id").getAsString()))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    static JsonObject userBy(Store st, String key, String value) {
        for (JsonObject u : objects(st.list("users"))) {
            if (value != null && !value.isEmpty() && u.has(key) && value.equals(u.get(key).getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** Logs in the user of a third-party id (key wxopenid, qqopenid or sinaid), made on first use. */
    static Object otherLogin(Store st, CmsServer.Req r, String key) {
        String openid = r.get(key);
        if (openid == null || openid.isEmpty()) {
            return Store.fail("登录失败");
        }
        JsonObject u = userBy(st, key, openid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", st.newId());
            u.addProperty("name", key.substring(0, 2) + u.get("id").getAsInt());
            u.addProperty("pwd", "");
            u.addProperty("nick", r.get("nickname") == null ? "" : r.get("nickname"));
            u.addProperty("sex", "");
            u.addProperty("mail", "");
            u.addProperty("mobile", "");
            u.addProperty("userface", r.get("icon") == null ? "" : r.get("icon"));
            u.addProperty("agent", "");
            u.addProperty("groupid", 1);
            u.addProperty(key, openid);
            st.list("users").add(u);
        }
        return Store.ok(obj("sid", new JsonPrimitive(st.login(u))));
    }

    /** The four "my" lists: get, more (after id), delete (ids), clear. */
    static void myList(CmsServer s, String kind, String get, String delete, String clear) {
        Store st = s.store;
        withUser(s, "user/" + get, (r, u) -> Store.ok(page(mineOf(st, u, kind), 0, MY_PAGE)));
        withUser(s, "user/" + get + "more", (r, u) -> Store.ok(page(mineOf(st, u, kind), r.getInt("id", 0), MY_PAGE)));
        // deletecomment is also the other areas' route (registered before this one): the comment
        // goes there, the record here
        CmsServer.Route before = s.routeOf("user/" + delete);
        withUser(s, "user/" + delete, (r, u) -> {
            int removed = remove(st, u, kind, r.get("id"));
            Object other = before == null ? null : before.handle(r);
            return removed > 0 ? Store.ok(null) : other != null ? other : Store.fail("删除失败");
        });
        withUser(s, "user/" + clear, (r, u) -> {
            remove(st, u, kind, null);
            return Store.ok(null);
        });
    }

    static void register(CmsServer s) {
        Store st = s.store;
        if (!st.seed.containsKey("records")) {
            st.seed.put("records", new JsonArray());
        }

        // 注册：短信验证码，手机号注册（pwd 为 md5）
        signed(s, "user/getphonechecknum", r -> {
            String phone = r.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Store.fail("手机号码格式不正确");
            }
            if (userBy(st, "mobile", phone) != null) {
                return Store.fail("该手机号已注册");
            }
            sendCode(phone);
            return Store.ok(null);
        });
        signed(s, "user/phoneregister", r -> {
            String phone = r.get("phone");
            String code = smsCode(phone);
            if (code == null || !code.equals(r.get("code"))) {
                return Store.fail("验证码错误");
            }
            if (userBy(st, "name", r.get("name")) != null) {
                return Store.fail("用户名已存在");
            }
            if (userBy(st, "mobile", phone) != null) {
                return Store.fail("该手机号已注册");
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", st.newId());
            u.addProperty("name", r.get("name"));
            u.addProperty("pwd", r.get("pwd"));
            u.addProperty("nick", "");
            u.addProperty("sex", "");
            u.addProperty("mail", "");
            u.addProperty("mobile", phone);
            u.addProperty("userface", "");
            u.addProperty("agent", "");
            u.addProperty("groupid", 1);
            st.list("users").add(u);
            synchronized (AccountRoutes.class) {
                CODES.remove(phone);
            }
            return Store.ok(obj("sid", new JsonPrimitive(st.login(u))));
        });
        // 找回密码（登录页“忘记密码”打开的网页）：表单先给已注册的手机发验证码，再凭验证码设新密码（存 md5）
        s.route("wap/sendpwd.php", r -> {
            String phone = r.get("phone");
            JsonObject u = userBy(st, "mobile", phone);
            String note = "";
            if ("code".equals(r.get("act"))) {
                if (u != null) {
                    sendCode(phone);
                }
                note = u == null ? "该手机号未注册" : "验证码已发送";
            } else if ("reset".equals(r.get("act"))) {
                String code = smsCode(phone);
                if (u == null || code == null || !code.equals(r.get("code"))) {
                    note = "验证码错误";
                } else if (r.get("pwd") == null || r.get("pwd").isEmpty()) {
                    note = "请输入新密码";
                } else {
                    u.addProperty("pwd", Store.md5(r.get("pwd")));
                    synchronized (AccountRoutes.class) {
                        CODES.remove(phone);
                    }
                    note = "密码已重置，请用新密码登录";
                }
            }
            return new CmsServer.Html(String.format(SENDPWD, note, u == null ? "" : phone));
        });
        // 绑定手机：验证码须是发给该手机的
        withUser(s, "user/validphone", (r, u) -> {
            for (Map.Entry<String, String> e : new HashMap<>(CODES).entrySet()) {
                if (e.getValue().equals(r.get("code"))) {
                    u.addProperty("mobile", e.getKey());
                    return Store.ok(null);
                }
            }
            return Store.fail("验证码错误");
        });

        // 第三方登录：按 openid 找到或建立用户
        signed(s, "user/wxlogin", r -> otherLogin(st, r, "wxopenid"));
        signed(s, "user/qqlogin", r -> otherLogin(st, r, "qqopenid"));
        signed(s, "user/sinalogin", r -> otherLogin(st, r, "sinaid"));

        // 资料：type 1 昵称，2 性别（或邮箱），3 头像
        withUser(s, "user/updateinfo", (r, u) -> {
            String value = r.get("value") == null ? "" : r.get("value");
            switch (r.getInt("type", 0)) {
                case 1:
                    u.addProperty("nick", value);
                    break;
                case 2:
                    u.addProperty(value.contains("@") ? "mail" : "sex", value);
                    break;
                case 3:
                    u.addProperty("userface", value);
                    break;
                default:
                    return Store.fail("参数错误");
            }
            return Store.ok(null);
        });
        // 改密码：旧密码须对
        withUser(s, "user/update", (r, u) -> {
            if (!u.get("pwd").getAsString().equalsIgnoreCase(String.valueOf(r.get("oldpwd")))) {
                return Store.fail("原密码错误");
            }
            u.addProperty("pwd", r.get("newpwd"));
            return Store.ok(null);
        });
        // 注销：删除用户、会话和记录
        withUser(s, "user/cancellation", (r, u) -> {
            st.list("users").remove(u);
            st.sessions.values().removeIf(x -> x == u);
            synchronized (AccountRoutes.class) {
                for (Iterator<JsonElement> it = st.list("records").iterator(); it.hasNext(); ) {
                    if (it.next().getAsJsonObject().get("uid").getAsInt() == u.get("id").getAsInt()) {
                        it.remove();
                    }
                }
            }
            return Store.ok(null);
        });
        // 推荐人码
        withUser(s, "subsys/agent/useragent", (r, u) -> {
            String agent = r.get("agent");
            if (agent == null || agent.trim().isEmpty()) {
                return Store.fail("请输入推荐码");
            }
            u.addProperty("agent", agent.trim());
            return Store.ok(null);
        });
        // 头像上传（上传端口）：存文件，返回地址（PersionalActivity 把 img 存作用户头像并显示，故两者都是完整地址）
        signed(s, "ApiUps/userface", r -> {
            if (r.files.isEmpty()) {
                return Store.fail("没有文件");
            }
            CmsServer.Upload f = r.files.values().iterator().next();
            String name = "face" + st.newId() + ".png";
            st.uploads.put(name, f.data);
            String url = "http://app.media-portal.example:8201/files/" + name;
            JsonObject img = new JsonObject();
            img.addProperty("img", url);
            img.addProperty("imgshow", url);
            return Store.ok(img);
        });

        // 我的收藏、评论、点赞、浏览历史
        myList(s, "fav", "getmyfavorite", "deletefav", "clearfav");
        myList(s, "comment", "getmycomment", "deletecomment", "clearcomment");
        myList(s, "digg", "getmydigg", "deletedigg", "cleardigg");
        myList(s, "view", "getmyview", "deleteview", "clearview");
    }
}

/*
 * Unlike WeChat, this checks neither appid, secret nor grant_type, and its userinfo answers only
 * openid, nickname and headimgurl.
 */
package com.smart.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Plain stand-in for WeChat's sign-in server (it cannot be had): https://api.weixin.qq.com on port 443
 * of the address stubs/hosts gives it, with the certificate in stubs/api.weixin.qq.com.p12 (the test
 * run trusts the same file, see surefire's argLine). Answers the two calls WXEntryActivity makes:
 * sns/oauth2/access_token turns an authorisation code into an openid and an access token, and
 * sns/userinfo answers the nickname of that openid when the token is the one handed out for it.
 */
final class WeChatServer {

    static final File KEYS = new File(System.getProperty("user.dir"), "stubs/api.weixin.qq.com.p12");
    static final char[] PASSWORD = "stubpass".toCharArray();

    private WeChatServer() {
    }

    static void listen() {
        try (InputStream in = new FileInputStream(KEYS)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.weixin.qq.com"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/sns/", WeChatServer::serve);
            s.start();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot serve https://api.weixin.qq.com", e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        CmsServer.parseQuery(ex.getRequestURI().getRawQuery(), q);
        Map<String, Object> reply = new LinkedHashMap<>();
        String code = q.get("code");
        String openid = q.get("openid");
        // Any non-empty code is accepted, and the same code always gives the same openid and
        // token, unlike WeChat's codes, which work only once.
        if (ex.getRequestURI().getPath().equals("/sns/oauth2/access_token") && code != null && !code.isEmpty()) {
            openid = "o" + Store.md5(q.get("appid") + ":" + code).substring(0, 27);
            reply.put("access_token", token(openid));
            // Unlike WeChat's tokens, this one never expires.
            reply.put("expires_in", 7200);
            reply.put("openid", openid);
            reply.put("scope", "snsapi_userinfo");
        } else if (ex.getRequestURI().getPath().equals("/sns/userinfo") && openid != null
                && token(openid).equals(q.get("access_token"))) {
            reply.put("openid", openid);
            reply.put("nickname", "微信用户" + openid.substring(openid.length() - 4));
            reply.put("headimgurl", "");
        } else {
            reply.put("errcode", 40029);
            reply.put("errmsg", "invalid code or access_token");
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String token(String openid) {
        return Store.md5("token:" + openid);
    }
}

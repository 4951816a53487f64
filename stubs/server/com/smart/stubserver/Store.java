package com.smart.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the CMS server stand-in: its in-memory state (seed data from stubs/server/data, users,
 * sessions, uploads), the API token and the request checks. The seed arrays are the live state:
 * routes change their objects in place.
 */
public final class Store {

    public static final File DATA = new File(System.getProperty("user.dir"), "stubs/server/data");

    /** The API token, made anew at each start of the JVM (kept when the state is reset); handed out RC4-encrypted. */
    private static final String TOKEN = newToken();
    public final String apiToken = TOKEN;
    public final Map<String, JsonElement> seed = new HashMap<>();
    public final Map<String, JsonObject> sessions = new HashMap<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private int nextId = 100000;

    private static String newToken() {
        byte[] raw = new byte[12];
        new SecureRandom().nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    Store() {
        File[] files = DATA.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                try {
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    seed.put(f.getName().replace(".json", ""), gson.fromJson(text, JsonElement.class));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (seed.containsKey("images")) {
            for (JsonElement e : list("images")) {
                JsonObject img = e.getAsJsonObject();
                uploads.put(img.get("name").getAsString(), png(img.get("width").getAsInt(), img.get("height").getAsInt(),
                        Integer.parseInt(img.get("color").getAsString().substring(1), 16)));
            }
        }
    }

    public synchronized int newId() {
        return ++nextId;
    }

    /** True when apitoken is md5(time + the API token), as the app signs every call. */
    public boolean signed(CmsServer.Req req) {
        String time = req.get("time");
        String sign = req.get("apitoken");
        return time != null && sign != null && sign.equals(md5(time + apiToken));
    }

    /** The user whose session id the request carries, or null. */
    public JsonObject user(CmsServer.Req req) {
        String sid = req.get("sid");
        return sid == null ? null : sessions.get(sid);
    }

    /**
     * Lower-case hex md5 of the UTF-8 text, as the server side computes it (its own, not the app's
     * StringUtil.md5, so that a fault in the app's signing shows up as "apitoken error").
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String login(JsonObject user) {
        String sid = md5(user.get("name").getAsString() + ":" + newId() + ":" + apiToken);
        sessions.put(sid, user);
        return sid;
    }

    public JsonObject seedObject(String name) {
        return seed.get(name).getAsJsonObject();
    }

    /** A seed array (e.g. "news", "users"); its objects are the state that routes change. */
    public JsonArray list(String name) {
        return seed.get(name).getAsJsonArray();
    }

    /** The object with this id in the seed array, or null. */
    public JsonObject find(String name, int id) {
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A solid-colour RGB PNG, for the placeholder images the seed names. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0); // no filter
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(w);
            ihdr.writeInt(h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8 bit, RGB
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("message", "success");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("message", message);
        return m;
    }
}

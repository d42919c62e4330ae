package com.jalmedor.peipei.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings: a user's five push switches, and feedback. */
public class Settings {
    private final Map<String, JsonObject> switches = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();

    Settings(LocalServer s) {
        s.on("/api/message/switchlist", this::switchlist);
        s.on("/api/message/upswitch", this::upswitch);
        s.on("/api/feedback/insert", this::feedback);
    }

    /** The user's switches, all on until changed. */
    private JsonObject of(String uid) {
        return switches.computeIfAbsent(uid, u -> LocalServer.obj("flag1", "1", "flag2", "1", "flag3", "1", "flag4", "1", "flag5", "1"));
    }

    private Object switchlist(Request r) {
        return of(r.uid());
    }

    private Object upswitch(Request r) {
        JsonObject flags = of(r.uid());
        String key = "flag" + r.param("switchid");
        if (!flags.has(key) || !("0".equals(r.param("flag")) || "1".equals(r.param("flag")))) {
            throw LocalServer.refuse("参数错误");
        }
        flags.addProperty(key, r.param("flag"));
        return null;
    }

    private Object feedback(Request r) {
        String uid = r.param("uid");
        checkSigned(r, uid + r.param("email"), "www.appserver.example");
        feedback.add(LocalServer.obj("uid", uid, "email", r.param("email"), "text", r.param("text"), "createtime", r.param("time")));
        return null;
    }

    /**
     * A signed request carries time (seconds, as the server's clock told the app) and
     * token = md5(signed + time + host); refused when the token is wrong or the time more than
     * five minutes off.
     */
    static void checkSigned(Request r, String signed, String host) {
        String time = r.param("time");
        try {
            if (time == null || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) > 300) {
                throw LocalServer.refuse("请求已过期");
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + time + host).getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, md5)).equals(r.param("token"))) {
                throw LocalServer.refuse("签名错误");
            }
        } catch (NumberFormatException e) {
            throw LocalServer.refuse("请求已过期");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

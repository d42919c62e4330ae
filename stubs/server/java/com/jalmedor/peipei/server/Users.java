package com.jalmedor.peipei.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Users: password and QQ/Weibo sign-in, registration by SMS code, password reset, profiles and their
 * changes, follows and fans, and finding users by nickname.
 */
public class Users {
    /** A user as the app's UserBean reads it. */
    public static class User {
        public String uid, nickname, mobile = "", gender = "0", avatar, description = "", createtime;
        public String follow = "0", fans = "0", material = "0", mcollect = "0", dubbing = "0", isfollow = "0";
    }

    final Map<String, User> byUid = new LinkedHashMap<>();
    /** uid to the uids that user follows, in the order followed. */
    final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> links = new HashMap<>();
    private final List<String> defaults = new ArrayList<>();
    private final Random random = new Random();
    private final LocalServer s;
    private int lastUid;

    Users(LocalServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("users")) {
            User u = s.gson.fromJson(e, User.class);
            u.avatar = s.url(u.avatar);
            add(u, e.getAsJsonObject().get("password").getAsString());
        }
        for (JsonElement e : s.seed.getAsJsonArray("platforms")) {
            JsonObject o = e.getAsJsonObject();
            links.put(o.get("platform").getAsString() + ":" + o.get("openid").getAsString(), o.get("uid").getAsString());
        }
        for (JsonElement e : s.seed.getAsJsonArray("defaultAvatars")) {
            defaults.add(e.getAsString());
        }
        s.on("/api/user/login", this::login);
        s.on("/api/user/regcode", this::regcode);
        s.on("/api/user/register", this::register);
        s.on("/api/platform/login", this::platformLogin);
        s.on("/api/platform/register", this::platformRegister);
        s.on("/api/user/forgetpwcode", this::forgetpwcode);
        s.on("/api/user/confirmresetcode", this::confirmresetcode);
        s.on("/api/user/resetpassword", this::resetpassword);
        s.on("/api/user/info", this::info);
        s.on("/api/user/addfriend", this::addfriend);
        s.on("/api/user/delfriend", this::delfriend);
        s.on("/api/user/alter", this::alter);
        s.on("/api/user/followlist", this::followlist);
        s.on("/api/user/fanslist", this::fanslist);
        s.on("/api/user/findfriend", this::findfriend);
        s.on("/api/user/getuid", this::getuid);
        s.onRaw("/2/users/show.json", this::weiboUser);
        s.alias("/qzapp/", "qq_avatar.png");
    }

    User byMobile(String mobile) {
        for (User u : byUid.values()) {
            if (u.mobile.length() > 0 && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private void add(User u, String password) {
        byUid.put(u.uid, u);
        passwords.put(u.uid, password);
        lastUid = Math.max(lastUid, Integer.parseInt(u.uid));
    }

    /** Refuses a nickname another user than uid already has. */
    private void freeNickname(String nickname, String uid) {
        for (User u : byUid.values()) {
            if (nickname != null && nickname.equals(u.nickname) && !u.uid.equals(uid)) {
                throw LocalServer.refuse("昵称已被使用");
            }
        }
    }

    private User create(String nickname, String avatar, String password) {
        freeNickname(nickname, null);
        User u = new User();
        u.uid = String.valueOf(lastUid + 1);
        u.nickname = nickname;
        u.avatar = avatar;
        u.createtime = String.valueOf(System.currentTimeMillis() / 1000);
        add(u, password);
        return u;
    }

    private String newCode(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile, code);
        return code;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw LocalServer.refuse("验证码错误");
        }
    }

    private User known(String mobile) {
        User u = byMobile(mobile);
        if (u == null) {
            throw LocalServer.refuse("该手机号未注册");
        }
        return u;
    }

    private void unknown(String mobile) {
        if (byMobile(mobile) != null) {
            throw LocalServer.refuse("该手机号已注册");
        }
    }

    private Object login(Request r) {
        User u = byMobile(r.param("mobile"));
        if (u == null || !passwords.get(u.uid).equalsIgnoreCase(r.param("password"))) {
            throw LocalServer.refuse("手机号或密码错误");
        }
        return u;
    }

    private Object regcode(Request r) {
        String mobile = r.param("mobile");
        unknown(mobile);
        int i = random.nextInt(defaults.size());
        return LocalServer.obj("mobile", mobile, "regcode", newCode(mobile),
                "image", s.url(defaults.get(i)), "imageid", String.valueOf(i + 1));
    }

    private Object register(Request r) {
        String mobile = r.param("mobile");
        unknown(mobile);
        checkCode(mobile, r.param("regcode"));
        Request.Upload f = r.file("avatar");
        String avatar;
        if (f != null) {
            avatar = s.store(f.filename, f.data);
        } else {
            int i = r.param("avatarid") == null ? 1 : Integer.parseInt(r.param("avatarid"));
            avatar = s.url(defaults.get(i >= 1 && i <= defaults.size() ? i - 1 : 0));
        }
        User u = create(r.param("nickname"), avatar, r.param("password"));
        u.mobile = mobile;
        codes.remove(mobile);
        return u;
    }

    private Object platformLogin(Request r) {
        String uid = links.get(r.param("platform") + ":" + r.param("openid"));
        if (uid != null) {
            return byUid.get(uid);
        }
        User guest = new User();
        guest.uid = "0";
        return guest;
    }

    private Object platformRegister(Request r) {
        String key = r.param("platform") + ":" + r.param("openid");
        if (links.containsKey(key)) {
            throw LocalServer.refuse("该账号已注册");
        }
        String avatar = r.param("avatar");
        User u = create(r.param("nickname"), avatar == null || avatar.isEmpty() ? s.url(defaults.get(0)) : avatar, "");
        if (r.param("desc") != null) {
            u.description = r.param("desc");
        }
        if (r.param("gender") != null) {
            u.gender = r.param("gender");
        }
        links.put(key, u.uid);
        return u;
    }

    /** Weibo's users/show for the Weibo stand-in: a profile for any uid. */
    private Object weiboUser(Request r) {
        // For any uid this answers with the same screen name, gender and avatar and reads no
        // access token, unlike Weibo's users/show, which returns that user's own profile and
        // refuses a request without a valid token.
        JsonObject o = LocalServer.obj("idstr", r.param("uid"), "screen_name", "微博用户",
                "gender", "m", "profile_image_url", s.url("weibo_avatar.png"));
        o.addProperty("id", Long.parseLong(r.param("uid")));
        return o;
    }

    private Object forgetpwcode(Request r) {
        String mobile = r.param("mobile");
        known(mobile);
        return LocalServer.obj("mobile", mobile, "forgetpwcode", newCode(mobile));
    }

    private Object confirmresetcode(Request r) {
        String mobile = r.param("mobile");
        User u = known(mobile);
        checkCode(mobile, r.param("forgetpwcode"));
        return LocalServer.obj("mobile", mobile, "forgetpwcode", r.param("forgetpwcode"), "avatar", u.avatar);
    }

    private Object resetpassword(Request r) {
        String mobile = r.param("mobile");
        User u = known(mobile);
        checkCode(mobile, r.param("forgetpwcode"));
        passwords.put(u.uid, r.param("password"));
        codes.remove(mobile);
        return u;
    }

    boolean isFollowing(String uid, String fuid) {
        return follows.getOrDefault(uid, Set.of()).contains(fuid);
    }

    int fansCount(String uid) {
        int n = 0;
        for (Set<String> f : follows.values()) {
            n += f.contains(uid) ? 1 : 0;
        }
        return n;
    }

    /**
     * The user as the viewer sees it: follow, fans, collect and works counts (the works the viewer
     * may see; no viewer is the user itself), and whether the viewer follows.
     */
    User profile(String uid, String viewer) {
        User u = byUid.get(uid);
        if (u == null) {
            throw LocalServer.refuse("用户不存在");
        }
        User p = s.gson.fromJson(s.gson.toJsonTree(u), User.class);
        p.follow = String.valueOf(follows.getOrDefault(uid, Set.of()).size());
        p.fans = String.valueOf(fansCount(uid));
        p.mcollect = String.valueOf(s.materials.collects.getOrDefault(uid, List.of()).size());
        int works = 0;
        for (Works.Work w : s.works.byUser(uid)) {
            works += Works.visible(w, viewer == null ? uid : viewer) ? 1 : 0;
        }
        p.dubbing = String.valueOf(works);
        p.isfollow = isFollowing(viewer, uid) ? "1" : "0";
        return p;
    }

    private Object info(Request r) {
        return profile(r.param("uid"), r.param("selfuid"));
    }

    private Object addfriend(Request r) {
        String uid = r.uid();
        String fuid = r.param("fuid");
        profile(fuid, uid);
        if (uid.equals(fuid)) {
            throw LocalServer.refuse("不能关注自己");
        }
        if (!follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(fuid)) {
            throw LocalServer.refuse("已经关注过了");
        }
        s.messages.make(fuid, uid, "32", "", null, null);
        return profile(fuid, uid);
    }

    private Object delfriend(Request r) {
        String uid = r.uid();
        String fuid = r.param("fuid");
        if (!follows.getOrDefault(uid, new LinkedHashSet<>()).remove(fuid)) {
            throw LocalServer.refuse("还没有关注该用户");
        }
        return profile(fuid, uid);
    }

    /** A signed change of the signed-in user's nickname, description, gender and, when sent, avatar. */
    private Object alter(Request r) {
        String uid = r.uid();
        Settings.checkSigned(r, uid, "www.dubbing.example");
        User u = byUid.get(uid);
        String nickname = r.param("nickname");
        if (u == null || nickname == null || nickname.isEmpty()) {
            throw LocalServer.refuse(u == null ? "用户不存在" : "请输入昵称");
        }
        freeNickname(nickname, uid);
        u.nickname = nickname;
        u.description = r.param("desc") == null ? "" : r.param("desc");
        u.gender = r.param("gender") == null ? u.gender : r.param("gender");
        Request.Upload f = r.file("avatar");
        if (f != null) {
            u.avatar = s.store(f.filename, f.data);
        }
        return profile(uid, uid);
    }

    /** One page of the given users as uid sees them. */
    private List<User> rows(Request r, List<String> uids, String uid) {
        List<User> out = new ArrayList<>();
        for (String f : Works.page(uids, r)) {
            out.add(profile(f, uid));
        }
        return out;
    }

    /** The users uid follows, the latest followed first. */
    private Object followlist(Request r) {
        String uid = r.uid();
        List<String> uids = new ArrayList<>(follows.getOrDefault(uid, Set.of()));
        Collections.reverse(uids);
        return rows(r, uids, uid);
    }

    /** The users who follow uid, each with whether uid follows them back. */
    private Object fanslist(Request r) {
        String uid = r.uid();
        List<String> uids = new ArrayList<>();
        for (String fan : byUid.keySet()) {
            if (isFollowing(fan, uid)) {
                uids.add(fan);
            }
        }
        return rows(r, uids, uid);
    }

    /** The other users whose nickname holds the text (all for an empty text). */
    private Object findfriend(Request r) {
        String uid = String.valueOf(r.param("uid"));
        String text = r.param("nickname") == null ? "" : r.param("nickname").trim().toLowerCase();
        List<String> uids = new ArrayList<>();
        for (User u : byUid.values()) {
            if (!u.uid.equals(uid) && u.nickname != null && u.nickname.toLowerCase().contains(text)) {
                uids.add(u.uid);
            }
        }
        return rows(r, uids, uid);
    }

    /** The user with exactly this nickname. */
    private Object getuid(Request r) {
        for (User u : byUid.values()) {
            if (u.nickname != null && u.nickname.equals(r.param("nickname"))) {
                return LocalServer.obj("uid", u.uid, "nickname", u.nickname);
            }
        }
        throw LocalServer.refuse("用户不存在");
    }
}

package com.jalmedor.peipei.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works (the users' dubbings): the hot list, a work's page, praises, play counts, privacy,
 * comments and their praises, reports, specials, and the banners of both tabs.
 */
public class Works {
    /** A work; pravicy "0" is public, status "0" is taken off the shelf. */
    static class Work {
        String did, mid, uid, title, description, cover, filename, createtime;
        String pravicy = "0", status = "1";
        int praises, playcount;
        final Set<String> praisedBy = new HashSet<>();
    }

    static class Comment {
        String id, did, uid, text, replyid, createtime;
        final Set<String> praisedBy = new HashSet<>();
    }

    final Map<String, Work> byDid = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final Map<String, JsonObject> specials = new HashMap<>();
    private final LocalServer s;
    private int lastDid;

    Works(LocalServer s) throws java.io.IOException {
        this.s = s;
        JsonObject seed = s.seed("works.json");
        for (JsonElement e : seed.getAsJsonArray("works")) {
            add(s.gson.fromJson(e, Work.class));
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(s.gson.fromJson(e, Comment.class));
        }
        for (JsonElement e : seed.getAsJsonArray("specials")) {
            specials.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            banners.add(e.getAsJsonObject());
        }
        s.on("/api/Banner/lists", this::banners);
        s.on("/api/dubbing/hotlist", this::hotlist);
        s.on("/api/dubbing/info", this::info);
        s.on("/api/dubbing/playcount", this::playcount);
        s.on("/api/dubbing/praises", this::praise);
        s.on("/api/dubbing/show", r -> privacy(r, "0"));
        s.on("/api/dubbing/hide", r -> privacy(r, "1"));
        s.on("/api/dubbing/related", this::related);
        s.on("/api/dubbing/selflist", this::selflist);
        s.on("/api/material/dubbingbymid", this::byMaterial);
        s.on("/api/comment/lists", this::commentList);
        s.on("/api/comment/insert", this::comment);
        s.on("/api/comment/praises", this::praiseComment);
        s.on("/api/report/dubbing", this::report);
        s.on("/api/special/info", this::special);
    }

    /** Stores a new work (its did is given when missing) and returns it. */
    Work add(Work w) {
        if (w.did == null) {
            w.did = String.valueOf(lastDid + 1);
        }
        if (w.filename == null) {
            w.filename = s.url("work_" + w.did + ".mp4");
        }
        byDid.put(w.did, w);
        lastDid = Math.max(lastDid, Integer.parseInt(w.did));
        return w;
    }

    Work work(String did) {
        Work w = did == null ? null : byDid.get(did);
        if (w == null) {
            throw LocalServer.refuse("作品不存在");
        }
        return w;
    }

    /** The user's works, newest first. */
    List<Work> byUser(String uid) {
        List<Work> list = new ArrayList<>();
        for (Work w : byDid.values()) {
            if (w.uid.equals(uid)) {
                list.add(w);
            }
        }
        list.sort(NEWEST);
        return list;
    }

    /** Whether the viewer may see the work in a list: it is on the shelf, and public or theirs. */
    static boolean visible(Work w, String viewer) {
        return !w.status.equals("0") && (w.pravicy.equals("0") || w.uid.equals(viewer));
    }

    static final Comparator<Work> NEWEST = (a, b) -> Long.compare(Long.parseLong(b.createtime), Long.parseLong(a.createtime));

    /** One page of a list by the request's offset and size. */
    static <T> List<T> page(List<T> all, Request r) {
        int offset = r.param("offset") == null ? 0 : Integer.parseInt(r.param("offset"));
        int size = r.param("size") == null ? 20 : Integer.parseInt(r.param("size"));
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
    }

    /** A work in a grid (hot list, a special). */
    private JsonObject hot(Work w) {
        return LocalServer.obj("did", w.did, "mid", w.mid, "coverimg", s.url(w.cover), "title", w.title,
                "nickname", s.users.byUid.get(w.uid).nickname);
    }

    /** A work in a list of works with its author, as the viewer sees it. */
    JsonObject row(Work w, String viewer) {
        Users.User u = s.users.byUid.get(w.uid);
        return LocalServer.obj("did", w.did, "mid", w.mid, "uid", w.uid, "nickname", u.nickname, "avatar", u.avatar,
                "title", w.title, "description", w.description, "coverimg", s.url(w.cover), "filename", w.filename,
                "createtime", w.createtime, "playcount", String.valueOf(w.playcount),
                "praises", String.valueOf(w.praises), "ispraises", w.praisedBy.contains(viewer) ? "1" : "0",
                "pravicy", w.pravicy, "status", w.status);
    }

    /** One page of the works, each with its author, as the viewer sees it. */
    List<JsonObject> rows(List<Work> works, Request r, String viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (Work w : page(works, r)) {
            list.add(row(w, viewer));
        }
        return list;
    }

    private Object banners(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : banners) {
            if (b.get("position").getAsString().equals(r.param("position"))) {
                JsonObject o = b.deepCopy();
                o.addProperty("image", s.url(o.get("image").getAsString()));
                list.add(o);
            }
        }
        return list;
    }

    /** Public works on the shelf, most praised first. */
    private Object hotlist(Request r) {
        List<Work> all = new ArrayList<>();
        for (Work w : byDid.values()) {
            if (visible(w, null)) {
                all.add(w);
            }
        }
        all.sort(Comparator.comparingInt((Work w) -> -w.praises).thenComparing(NEWEST));
        List<JsonObject> list = new ArrayList<>();
        for (Work w : page(all, r)) {
            list.add(hot(w));
        }
        return list;
    }

    /** A work's page: the work, whether the viewer praised it and follows its author, and three of the author's other works. */
    private Object info(Request r) {
        String viewer = r.param("selfuid");
        Work w = work(r.param("id"));
        JsonObject o = row(w, viewer);
        o.addProperty("isfollow", s.users.isFollowing(viewer, w.uid) ? "1" : "0");
        List<JsonObject> others = new ArrayList<>();
        for (Work other : byUser(w.uid)) {
            if (!other.did.equals(w.did) && visible(other, viewer) && others.size() < 3) {
                others.add(LocalServer.obj("did", other.did, "coverimg", s.url(other.cover)));
            }
        }
        o.add("list", s.gson.toJsonTree(others));
        return o;
    }

    private Object playcount(Request r) {
        work(r.param("did")).playcount++;
        return null;
    }

    private Object praise(Request r) {
        String uid = r.uid();
        Settings.checkSigned(r, uid + r.param("did"), "www.dubbing.example");
        Work w = work(r.param("did"));
        if (!w.praisedBy.add(uid)) {
            throw LocalServer.refuse("已经点过赞了");
        }
        w.praises++;
        s.messages.make(w.uid, uid, "11", "", w.did, null);
        return null;
    }

    /** dubbing/show and dubbing/hide: only the author sets a work public ("0") or private ("1"). */
    private Object privacy(Request r, String pravicy) {
        Work w = work(r.param("did"));
        if (!w.uid.equals(r.uid())) {
            throw LocalServer.refuse("只能设置自己的作品");
        }
        w.pravicy = pravicy;
        return null;
    }

    /** More works by the author of work id, newest first. */
    private Object related(Request r) {
        String viewer = r.param("selfuid");
        Work w = work(r.param("id"));
        List<Work> all = new ArrayList<>();
        for (Work other : byUser(w.uid)) {
            if (!other.did.equals(w.did) && visible(other, viewer)) {
                all.add(other);
            }
        }
        return rows(all, r, viewer);
    }

    /** A user's works, newest first; the author also sees the private ones. */
    private Object selflist(Request r) {
        String viewer = r.param("selfuid");
        List<Work> all = new ArrayList<>();
        for (Work w : byUser(r.param("uid"))) {
            if (visible(w, viewer)) {
                all.add(w);
            }
        }
        return rows(all, r, viewer);
    }

    /** The public works dubbed over the material, newest first. */
    List<Work> onMaterial(String mid) {
        List<Work> all = new ArrayList<>();
        for (Work w : byDid.values()) {
            if (w.mid.equals(mid) && visible(w, null)) {
                all.add(w);
            }
        }
        all.sort(NEWEST);
        return all;
    }

    /** The public works dubbed over the material with the given id, newest first. */
    private Object byMaterial(Request r) {
        return rows(onMaterial(r.param("id")), r, r.param("selfuid"));
    }

    private Object commentList(Request r) {
        String viewer = r.param("selfuid");
        String did = work(r.param("did")).did;
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments) {
            if (c.did.equals(did)) {
                all.add(0, c);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Comment c : page(all, r)) {
            Users.User u = s.users.byUid.get(c.uid);
            list.add(LocalServer.obj("id", c.id, "nickname", u.nickname, "avatar", u.avatar, "text", c.text,
                    "praises", String.valueOf(c.praisedBy.size()), "ispraises", c.praisedBy.contains(viewer) ? "1" : "0",
                    "createtime", c.createtime));
        }
        return list;
    }

    Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw LocalServer.refuse("评论不存在");
    }

    /** A comment on a work, or with replyid a reply to one of its comments. */
    private Object comment(Request r) {
        String uid = r.uid();
        Settings.checkSigned(r, uid + r.param("did"), "www.appserver.example");
        Comment c = new Comment();
        String owner = work(r.param("did")).uid;
        c.did = r.param("did");
        c.replyid = r.param("replyid");
        Comment replied = c.replyid == null ? null : comment(c.replyid);
        if (replied != null && !replied.did.equals(c.did)) {
            throw LocalServer.refuse("评论不存在");
        }
        c.uid = uid;
        c.text = r.param("text");
        c.id = String.valueOf(comments.size() + 1);
        c.createtime = String.valueOf(System.currentTimeMillis() / 1000);
        comments.add(c);
        s.messages.make(owner, uid, "12", c.text, c.did, null);
        if (replied != null && !replied.uid.equals(owner)) {
            s.messages.make(replied.uid, uid, "31", c.text, c.did, null);
        }
        return null;
    }

    private Object praiseComment(Request r) {
        String uid = r.uid();
        Settings.checkSigned(r, uid + r.param("id"), "www.appserver.example");
        Comment c = comment(r.param("id"));
        if (!c.praisedBy.add(uid)) {
            throw LocalServer.refuse("你已经赞过了");
        }
        s.messages.make(c.uid, uid, "13", c.text, c.did, null);
        return null;
    }

    /** A report on a work; a guest ("0") may report too. */
    private Object report(Request r) {
        Work w = work(r.param("did"));
        reports.add(LocalServer.obj("uid", r.param("uid"), "did", w.did, "itemid", r.param("itemid")));
        return null;
    }

    private Object special(Request r) {
        JsonObject sp = specials.get(r.param("id"));
        if (sp == null) {
            throw LocalServer.refuse("专题不存在");
        }
        Users.User u = s.users.byUid.get(sp.get("uid").getAsString());
        JsonObject o = LocalServer.obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar,
                "title", sp.get("title").getAsString(), "desc", sp.get("desc").getAsString(),
                "createtime", sp.get("createtime").getAsString());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement did : sp.getAsJsonArray("dids")) {
            Work w = byDid.get(did.getAsString());
            if (w != null && visible(w, null)) {
                list.add(hot(w));
            }
        }
        o.add("list", s.gson.toJsonTree(list));
        return o;
    }
}

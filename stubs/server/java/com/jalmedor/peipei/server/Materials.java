package com.jalmedor.peipei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Dubbing materials (seeded from materials.json with their tags): lists by newest or by collects,
 * by tag or by title; details with the uploader and the works dubbed on it; collects and reports.
 */
public class Materials {
    /** A material as seeded. */
    static class Material {
        String mid, uid, title, coverimg, duration, lrc, createtime, status = "1";
        List<String> tags = new ArrayList<>();
    }

    final Map<String, Material> byMid = new LinkedHashMap<>();
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    /** uid to the mids the user collected, the latest last. */
    final Map<String, List<String>> collects = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    private final LocalServer s;

    Materials(LocalServer s) throws IOException {
        this.s = s;
        JsonObject seed = s.seed("materials.json");
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("image", s.url(t.get("image").getAsString()));
            tags.put(t.get("tid").getAsString(), t);
        }
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            Material m = s.gson.fromJson(e, Material.class);
            m.coverimg = s.url("material_" + m.mid + ".png");
            byMid.put(m.mid, m);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collects").entrySet()) {
            for (JsonElement mid : e.getValue().getAsJsonArray()) {
                collected(e.getKey()).add(mid.getAsString());
            }
        }
        s.on("/api/material/lists", this::lists);
        s.on("/api/material/hotlist", this::hotlist);
        s.on("/api/material/usercollectlist", this::usercollectlist);
        s.on("/api/tag/lists", this::taglists);
        s.on("/api/material/info", this::info);
        s.on("/api/material/extra", this::extra);
        s.on("/api/material/collect", this::collect);
        s.on("/api/material/delcollect", this::delcollect);
        s.on("/api/report/material", this::report);
    }

    private List<String> collected(String uid) {
        return collects.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    private int collectCount(String mid) {
        int n = 0;
        for (List<String> mids : collects.values()) {
            n += mids.contains(mid) ? 1 : 0;
        }
        return n;
    }

    Material material(String mid) {
        Material m = byMid.get(mid);
        if (m == null) {
            throw LocalServer.refuse("素材不存在");
        }
        return m;
    }

    /** The tag titles of a material, comma-separated, as the app splits them. */
    private String keyword(Material m) {
        List<String> titles = new ArrayList<>();
        for (String tid : m.tags) {
            titles.add(tags.get(tid).get("title").getAsString());
        }
        return String.join(",", titles);
    }

    private JsonObject row(Material m) {
        JsonObject o = LocalServer.obj("mid", m.mid, "title", m.title, "coverimg", m.coverimg,
                "keyword", keyword(m), "duration", m.duration);
        o.addProperty("collect", String.valueOf(collectCount(m.mid)));
        return o;
    }

    /** One page (offset, size) of the given materials as list rows. */
    private List<JsonObject> page(Request r, List<Material> all) {
        List<JsonObject> out = new ArrayList<>();
        for (Material m : Works.page(all, r)) {
            out.add(row(m));
        }
        return out;
    }

    /** The materials of the tag in the "tags" parameter (all when absent), in the given order. */
    private List<Material> select(Request r, Comparator<Material> order) {
        String tag = r.param("tags");
        String title = r.param("title");
        Predicate<Material> keep = m -> (tag == null || tag.isEmpty() || m.tags.contains(tag))
                && (title == null || m.title.toLowerCase().contains(title.trim().toLowerCase()));
        List<Material> all = new ArrayList<>();
        for (Material m : byMid.values()) {
            if (keep.test(m)) {
                all.add(m);
            }
        }
        all.sort(order);
        return all;
    }

    private static final Comparator<Material> NEWEST =
            Comparator.comparing((Material m) -> Long.parseLong(m.createtime)).reversed();

    /** Newest first; by tag ("tags") or by a part of the title ("title"). */
    private Object lists(Request r) {
        return page(r, select(r, NEWEST));
    }

    /** Most collected first, then newest. */
    private Object hotlist(Request r) {
        return page(r, select(r, Comparator.comparing((Material m) -> collectCount(m.mid)).reversed().thenComparing(NEWEST)));
    }

    /** The signed-in user's collected materials, the latest collected first. */
    private Object usercollectlist(Request r) {
        List<String> mids = new ArrayList<>(collected(r.uid()));
        List<Material> all = new ArrayList<>();
        for (int i = mids.size() - 1; i >= 0; i--) {
            all.add(byMid.get(mids.get(i)));
        }
        return page(r, all);
    }

    /** The first "count" tags. */
    private Object taglists(Request r) {
        int count = r.param("count") == null ? tags.size() : Integer.parseInt(r.param("count"));
        List<JsonObject> out = new ArrayList<>(tags.values());
        return out.subList(0, Math.min(count, out.size()));
    }

    /** Counts, the collect state for "selfuid", and the zip the recorder unpacks. */
    private Object info(Request r) {
        Material m = material(r.param("id"));
        JsonObject o = row(m);
        o.addProperty("uid", m.uid);
        o.addProperty("zip", s.url("material_" + m.mid + ".zip"));
        o.addProperty("total", String.valueOf(s.works.onMaterial(m.mid).size()));
        o.addProperty("iscollect", collected(String.valueOf(r.param("selfuid"))).contains(m.mid) ? "1" : "0");
        return o;
    }

    /** The material with its lyric text, video, uploader and the works dubbed on it, newest first. */
    private Object extra(Request r) {
        Material m = material(r.param("id"));
        Users.User u = s.users.byUid.get(m.uid);
        JsonObject o = row(m);
        o.addProperty("uid", m.uid);
        o.addProperty("lrc", m.lrc);
        o.addProperty("filename", s.url("material_" + m.mid + ".mp4"));
        o.addProperty("status", m.status);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("isfollow", s.users.isFollowing(String.valueOf(r.param("selfuid")), m.uid) ? "1" : "0");
        JsonArray list = new JsonArray();
        for (JsonObject w : works(m.mid, r.param("selfuid"))) {
            list.add(w);
        }
        o.add("list", list);
        return o;
    }

    private Object collect(Request r) {
        Material m = material(r.param("mid"));
        List<String> mids = collected(r.uid());
        if (mids.contains(m.mid)) {
            throw LocalServer.refuse("已经收藏过了");
        }
        mids.add(m.mid);
        s.messages.make(m.uid, r.uid(), "21", "", null, m.mid);
        return null;
    }

    private Object delcollect(Request r) {
        Material m = material(r.param("mid"));
        if (!collected(r.uid()).remove(m.mid)) {
            throw LocalServer.refuse("还没有收藏");
        }
        return null;
    }

    /** A report of a material by the signed-in user, for one of the five reasons. */
    private Object report(Request r) {
        String uid = r.uid();
        Material m = material(r.param("mid"));
        String item = r.param("itemid");
        if (item == null || !item.matches("[1-5]")) {
            throw LocalServer.refuse("请选择举报原因");
        }
        reports.add(LocalServer.obj("uid", uid, "mid", m.mid, "itemid", item));
        return null;
    }

    /** The works dubbed on a material that the viewer may see, newest first. */
    private List<JsonObject> works(String mid, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Works.Work w : s.works.onMaterial(mid)) {
            out.add(s.works.row(w, viewer));
        }
        return out;
    }
}

package com.jalmedor.peipei.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The follow tab: the works of the users one follows, and deleting one's own work.
 */
class Follows {
    private final LocalServer s;

    Follows(LocalServer s) {
        this.s = s;
        s.on("/api/dubbing/followlist", this::followlist);
        s.on("/api/dubbing/dele", this::dele);
    }

    /**
     * The works of the users uid follows, with uid's own among them, newest first; nothing while
     * uid follows nobody (a guest, "0", follows nobody).
     */
    private Object followlist(Request r) {
        String uid = r.param("uid");
        Set<String> followed = s.users.follows.getOrDefault(uid, Set.of());
        List<Works.Work> all = new ArrayList<>();
        if (followed.isEmpty()) {
            return all;
        }
        for (Works.Work w : s.works.byDid.values()) {
            if ((followed.contains(w.uid) || w.uid.equals(uid)) && Works.visible(w, uid)) {
                all.add(w);
            }
        }
        all.sort(Works.NEWEST);
        return s.works.rows(all, r, uid);
    }

    /** Deletes a work; only its author may. */
    private Object dele(Request r) {
        String uid = r.uid();
        Settings.checkSigned(r, uid + r.param("did"), "www.dubbing.example");
        Works.Work w = s.works.work(r.param("did"));
        if (!w.uid.equals(uid)) {
            throw LocalServer.refuse("只能删除自己的作品");
        }
        s.works.byDid.remove(w.did);
        return null;
    }
}

package com.jalmedor.peipei.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Messages: made when another user praises or comments on a user's work, praises or replies to
 * the user's comment, collects the user's material, or follows the user; listed newest first,
 * read and unread.
 */
public class Messages {
    /** A message as the app's Message reads it; to is the user it is for. */
    static class Message {
        String id, uid, nickname, avatar, type, text, createtime, isread = "0";
        String did, coverimg_d, status_d, pravicy, mid, coverimg_m, status_m;
        transient String to;
    }

    private final List<Message> all = new ArrayList<>();
    private final LocalServer s;

    Messages(LocalServer s) {
        this.s = s;
        s.on("/api/message/alllist", this::alllist);
        s.on("/api/message/upstatus", this::upstatus);
    }

    /**
     * Makes a message for user to about what user from did (type 11 praised the work, 12 commented
     * on it, 13 praised the comment, 21 collected the material, 31 replied to the comment, 32
     * followed); none about oneself.
     */
    void make(String to, String from, String type, String text, String did, String mid) {
        if (to.equals(from)) {
            return;
        }
        Message m = new Message();
        m.id = String.valueOf(all.size() + 1);
        m.to = to;
        m.uid = from;
        m.type = type;
        m.text = text;
        m.did = did;
        m.mid = mid;
        m.createtime = String.valueOf(System.currentTimeMillis() / 1000);
        all.add(m);
    }

    private Object alllist(Request r) {
        String uid = r.uid();
        List<Message> mine = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).to.equals(uid)) {
                mine.add(fill(all.get(i)));
            }
        }
        return Works.page(mine, r);
    }

    /** The sender's and the work's or material's current state. */
    private Message fill(Message m) {
        Users.User u = s.users.byUid.get(m.uid);
        m.nickname = u.nickname;
        m.avatar = u.avatar;
        Works.Work w = m.did == null ? null : s.works.byDid.get(m.did);
        if (w != null) {
            m.coverimg_d = s.url(w.cover);
            m.status_d = w.status;
            m.pravicy = w.pravicy;
        } else if (m.did != null) {
            m.status_d = "0";
        }
        Materials.Material material = m.mid == null ? null : s.materials.byMid.get(m.mid);
        if (material != null) {
            m.coverimg_m = material.coverimg;
            m.status_m = material.status;
        }
        return m;
    }

    private Object upstatus(Request r) {
        String uid = r.uid();
        List<String> ids = Arrays.asList(String.valueOf(r.param("msgid")).split(","));
        for (Message m : all) {
            if (m.to.equals(uid) && ids.contains(m.id)) {
                m.isread = "1";
            }
        }
        return null;
    }
}

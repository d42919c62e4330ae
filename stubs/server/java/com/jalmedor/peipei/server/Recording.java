package com.jalmedor.peipei.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Recording a dubbing: each material's zip for the recorder (a placeholder &lt;mid&gt;.mp4 and the
 * lyric lines as &lt;mid&gt;.lrc), and the upload of a voice take, which makes a work of the user's
 * on that material.
 */
public class Recording {
    /** A placeholder video: an MP4 file type box and nothing to play. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'i', 's', 'o', '2'};

    private final LocalServer s;

    Recording(LocalServer s) {
        this.s = s;
        for (Materials.Material m : s.materials.byMid.values()) {
            s.put("material_" + m.mid + ".zip", zip(m));
        }
        s.on("/media/api/upload/audio", this::upload);
    }

    private static byte[] zip(Materials.Material m) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(m.mid + ".mp4"));
            zip.write(MP4);
            zip.putNextEntry(new ZipEntry(m.mid + ".lrc"));
            zip.write(m.lrc.getBytes(StandardCharsets.UTF_8));
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The take ("audio") over material "mid" becomes a work, private when "isprivate" is 1. */
    private Object upload(Request r) {
        String uid = r.uid();
        s.users.profile(uid, uid);
        Materials.Material m = s.materials.material(r.param("mid"));
        Request.Upload audio = r.file("audio");
        if (audio == null || audio.data.length == 0) {
            throw LocalServer.refuse("请先录音");
        }
        Works.Work w = new Works.Work();
        w.mid = m.mid;
        w.uid = uid;
        w.title = r.param("title") == null ? m.title : r.param("title");
        w.cover = "material_" + m.mid + ".png";
        w.filename = s.store(audio.filename, audio.data);
        w.pravicy = "1".equals(r.param("isprivate")) ? "1" : "0";
        w.createtime = String.valueOf(System.currentTimeMillis() / 1000);
        return s.works.row(s.works.add(w), uid);
    }
}

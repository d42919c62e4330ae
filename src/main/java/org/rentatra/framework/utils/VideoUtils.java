/*
 * Produces a Bitmap from a video. It either takes the frame nearest a given time through
 * MediaMetadataRetriever, or builds a full-screen-kind thumbnail for a file path through the
 * platform ThumbnailUtils.
 */
package org.rentatra.framework.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;

public class VideoUtils {
    /**
     * 获取第{@code milliseconds}毫秒的截图，必须大于API-level 10
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getFrame(Context ctx, Uri videoUri, long milliseconds) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(ctx, videoUri);
            // getFrameAtTime takes microseconds, so 1500 ms becomes 1500000.
            return mmr.getFrameAtTime(milliseconds * 1000);//获取某一帧
        } finally {
            // Released whether or not a frame was taken.
            try {
                mmr.release();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 系统自带的缩略图工具
     */
    public static Bitmap getThumbnail(String filePath) {
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
    }
}

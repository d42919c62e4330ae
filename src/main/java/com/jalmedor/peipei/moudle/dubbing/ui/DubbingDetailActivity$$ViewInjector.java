/*
 * Binds the views of DubbingDetailActivity. inject looks up each id in source through the
 * ButterKnife finder and casts the found view into the matching field of target. reset sets those
 * same eight fields back to null. The activity calls inject right after setting its content view,
 * so every id must exist in that layout.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.video.CustomVideoView;

public class DubbingDetailActivity$$ViewInjector {
    /**
     * findRequiredView fails instead of returning null when an id is missing, and the quoted text
     * names the field in that failure. Each cast also fails if the layout's view has a different
     * class.
     */
    public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dubbingdetail_listview, "field 'dubbingdetail_listview'");
        target.dubbingdetail_listview = (ListView) view;
        view = finder.findRequiredView(source, R.id.dubbingdetail_tab_collect_btn, "field 'dubbingdetail_tab_collect_btn'");
        target.dubbingdetail_tab_collect_btn = (TextView) view;
        view = finder.findRequiredView(source, R.id.dubbingdetail_tab_works_btn, "field 'dubbingdetail_tab_works_btn'");
        target.dubbingdetail_tab_works_btn = (TextView) view;
        view = finder.findRequiredView(source, R.id.dubbingdetail_tab_share_btn, "field 'dubbingdetail_tab_share_btn'");
        target.dubbingdetail_tab_share_btn = (TextView) view;
        // The field name differs from the id here: the video_ll layout is stored as mVideoCanvas.
        view = finder.findRequiredView(source, R.id.video_ll, "field 'mVideoCanvas'");
        target.mVideoCanvas = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.dubbingdetial_more, "field 'dubbingdetial_more'");
        target.dubbingdetial_more = (ImageView) view;
        view = finder.findRequiredView(source, R.id.dubbingdetail_tab_dubbing, "field 'dubbingdetail_tab_dubbing'");
        target.dubbingdetail_tab_dubbing = (ImageView) view;
        view = finder.findRequiredView(source, R.id.dubbingdetail_videoview, "field 'dubbingdetail_videoview'");
        target.dubbingdetail_videoview = (CustomVideoView) view;
    }

    /**
     * This only drops the activity's references to its views. Nothing here detaches or releases
     * the views.
     */
    public static void reset(com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity target) {
        target.dubbingdetail_listview = null;
        target.dubbingdetail_tab_collect_btn = null;
        target.dubbingdetail_tab_works_btn = null;
        target.dubbingdetail_tab_share_btn = null;
        target.mVideoCanvas = null;
        target.dubbingdetial_more = null;
        target.dubbingdetail_tab_dubbing = null;
        target.dubbingdetail_videoview = null;
    }
}

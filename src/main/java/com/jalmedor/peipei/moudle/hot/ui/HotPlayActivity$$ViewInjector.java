/*
 * Binds the activity's fourteen view fields to views from its layout, and can clear them again.
 * inject looks up each id through the Finder, casts the view to the field's widget type and
 * assigns it. reset sets the same fields to null. inject can only succeed once the layout holding
 * these ids is in place.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.SwipeRefreshLoadLayout;
import com.jalmedor.peipei.widget.video.CustomVideoView;

public class HotPlayActivity$$ViewInjector {
  /**
   * findRequiredView fails with an exception naming the quoted field when an id is absent, so a
   * layout lacking any of these views stops injection at that lookup. Each cast assumes the layout
   * declares that widget type; a different type throws ClassCastException.
   */
  public static void inject(butterknife.ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotplay_buttom_default, "field 'hotplay_buttom_default'");
    target.hotplay_buttom_default = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hotplay_buttom_comment, "field 'hotplay_buttom_comment'");
    target.hotplay_buttom_comment = (RelativeLayout) view;
    // The quoted text names the field, not the id. A failure report here mentions
    // mCommentEditText, although the layout id is type_comment_content.
    view = finder.findRequiredView(source, R.id.type_comment_content, "field 'mCommentEditText'");
    target.mCommentEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.m_comment_avatar, "field 'mCommentAvatar'");
    target.mCommentAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.send_button, "field 'send_button'");
    target.send_button = (Button) view;
    view = finder.findRequiredView(source, R.id.hotplay_tab_praises_btn, "field 'hotplay_tab_praises_btn'");
    target.hotplay_tab_praises_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.hotplay_tab_comment_btn, "field 'hotplay_tab_comment_btn'");
    target.hotplay_tab_comment_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.mcomment_list, "field 'mCommentList'");
    target.mCommentList = (ListView) view;
    view = finder.findRequiredView(source, R.id.hotplay_tab_share_btn, "field 'hotplay_tab_share_btn'");
    target.hotplay_tab_share_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.hotplay_tab_dubbing, "field 'hotplay_tab_dubbing'");
    target.hotplay_tab_dubbing = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hotplay_more, "field 'hotplay_more'");
    target.hotplay_more = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hotplay_videoview, "field 'hotplay_videoview'");
    target.hotplay_videoview = (CustomVideoView) view;
    // Here too the id main_swipe differs from the field name swipeRefreshLayout that a failure
    // report would show.
    view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLoadLayout) view;
    view = finder.findRequiredView(source, R.id.canvas, "field 'mCanvas'");
    target.mCanvas = (RelativeLayout) view;
  }

  /**
   * Mirrors inject field for field, so a field added to one method needs the matching line in the
   * other.
   */
  public static void reset(com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity target) {
    target.hotplay_buttom_default = null;
    target.hotplay_buttom_comment = null;
    target.mCommentEditText = null;
    target.mCommentAvatar = null;
    target.send_button = null;
    target.hotplay_tab_praises_btn = null;
    target.hotplay_tab_comment_btn = null;
    target.mCommentList = null;
    target.hotplay_tab_share_btn = null;
    target.hotplay_tab_dubbing = null;
    target.hotplay_more = null;
    target.hotplay_videoview = null;
    target.swipeRefreshLayout = null;
    target.mCanvas = null;
  }
}

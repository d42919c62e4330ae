/*
 * Binds the five views of a search-result row into a SearchUserViewHolder by id, casting each to
 * the type of its field. reset nulls every field again, so the holder no longer references the
 * row's views.
 */
package com.jalmedor.peipei.moudle.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class SearchUserAdapter$SearchUserViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchUserAdapter.SearchUserViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchuser_avatar, "field 'searchuser_avatar'");
    target.searchuser_avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.searchuser_nickname, "field 'searchuser_nickname'");
    target.searchuser_nickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.searchuser_desc, "field 'searchuser_desc'");
    target.searchuser_desc = (TextView) view;
    // search_follow and search_followlayout are separate views: the label shows the follow state,
    // while the adapter registers the follow click on the layout.
    view = finder.findRequiredView(source, R.id.search_follow, "field 'search_follow'");
    target.search_follow = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_followlayout, "field 'search_followlayout'");
    target.search_followlayout = (LinearLayout) view;
  }

  public static void reset(SearchUserAdapter.SearchUserViewHolder target) {
    target.searchuser_avatar = null;
    target.searchuser_nickname = null;
    target.searchuser_desc = null;
    target.search_follow = null;
    target.search_followlayout = null;
  }
}

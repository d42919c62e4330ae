/*
 * Binds HotSpecialDetailActivity's header grid to its layout view, and reset clears it.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

import org.rentatra.framework.widget.HeaderGridView;

public class HotSpecialDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails if hotspecial_grideview is absent from source. The found view is cast
   * to HeaderGridView.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.hot.ui.HotSpecialDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotspecial_grideview, "field 'hotspecial_grideview'");
    target.hotspecial_grideview = (HeaderGridView) view;
  }

  public static void reset(com.jalmedor.peipei.moudle.hot.ui.HotSpecialDetailActivity target) {
    target.hotspecial_grideview = null;
  }
}

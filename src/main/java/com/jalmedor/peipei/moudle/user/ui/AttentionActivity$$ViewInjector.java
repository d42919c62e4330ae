/*
 * Binds the two views AttentionActivity needs: inject looks up each required id in the given
 * source and casts it into the matching target field, and reset sets the same two fields back to
 * null so the activity stops holding those views.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class AttentionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AttentionActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.attention_pulltorefreshview, "field 'attention_pulltorefreshview'");
        target.attention_pulltorefreshview = (RefreshLayout) view;
        view = finder.findRequiredView(source, R.id.attention_listview, "field 'attention_listview'");
        target.attention_listview = (ListView) view;
    }

    public static void reset(AttentionActivity target) {
        target.attention_pulltorefreshview = null;
        target.attention_listview = null;
    }

}

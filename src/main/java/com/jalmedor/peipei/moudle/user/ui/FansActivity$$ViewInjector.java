/*
 * Binds the four views FansActivity uses: the refresh layout, the list, the empty-data layout and
 * the create button. inject looks up each required id in the source and casts it into the target
 * field, and reset nulls all four again. findRequiredView fails instead of returning null when an
 * id is missing, and the quoted field name labels that failure.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class FansActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FansActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fans_pulltorefreshview, "field 'fans_pulltorefreshview'");
        target.fans_pulltorefreshview = (RefreshLayout) view;
        view = finder.findRequiredView(source, R.id.fans_listview, "field 'fans_listview'");
        target.fans_listview = (ListView) view;
        view = finder.findRequiredView(source, R.id.data_null_layout, "field 'data_null_layout'");
        target.data_null_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.creat_btn, "field 'creat_btn'");
        target.creat_btn = (Button) view;
    }

    public static void reset(FansActivity target) {
        target.fans_pulltorefreshview = null;
        target.fans_listview = null;
        target.data_null_layout = null;
        target.creat_btn = null;
    }

}

/*
 * Binds the five views SearchUserActivity uses: the query field, the finish text, the result list,
 * its refresh layout and the finish layout. inject looks up each required id in the source and
 * casts it into the target field. findRequiredView fails rather than returning null when an id is
 * missing, and the quoted field name identifies the view in that error. reset nulls the same five
 * fields so the activity no longer points at those views.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class SearchUserActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchUserActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.serchuser_edittext, "field 'serchuser_edittext'");
        target.serchuser_edittext = (EditText) view;
        view = finder.findRequiredView(source, R.id.serchuser_finish, "field 'serchuser_finish'");
        target.serchuser_finish = (TextView) view;
        view = finder.findRequiredView(source, R.id.serchuser_listview, "field 'serchuser_listview'");
        target.serchuser_listview = (ListView) view;
        view = finder.findRequiredView(source, R.id.serchuser_pulltorefreshview, "field 'serchuser_pulltorefreshview'");
        target.serchuser_pulltorefreshview = (RefreshLayout) view;
        view = finder.findRequiredView(source, R.id.serchuser_finishlayout, "field 'serchuser_finishlayout'");
        target.serchuser_finishlayout = (LinearLayout) view;
    }

    public static void reset(SearchUserActivity target) {
        target.serchuser_edittext = null;
        target.serchuser_finish = null;
        target.serchuser_listview = null;
        target.serchuser_pulltorefreshview = null;
        target.serchuser_finishlayout = null;
    }

}

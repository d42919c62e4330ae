/*
 * Shows Hot items as list rows with a cover image, title and nickname. Items come from the
 * ArrayAdapter's own storage through getItem. The simple_list_item_1 layout passed to super is
 * never used, because getView always inflates hot_item itself. Each row's holder is kept in the
 * row view's tag so recycled rows skip the view lookups.
 */
package com.jalmedor.peipei.moudle.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.hot.bean.Hot;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.widget.BaseViewHolder;

public class HotAdapter extends ArrayAdapter<Hot> {

    Context context;
    LayoutInflater inflater;

    public HotAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Its view fields are bound by ButterKnife.inject in the constructor, so populateView works
     * only on a holder built through that constructor.
     */
    class HotViewHolder extends BaseViewHolder<Hot> {

        @InjectView(R.id.hot_item_image)
        ImageView hot_item_image;

        @InjectView(R.id.hot_item_title)
        TextView hot_item_title;

        @InjectView(R.id.hot_item_nickname)
        TextView hot_item_nickname;

        Context context;

        public HotViewHolder(View view, Context context) {
            super(view);
            ButterKnife.inject(this, view);
            this.context = context;
        }

        @Override
        public void populateView(int position, Hot item) {
            Net.displayImage(item.getCoverimg(), hot_item_image);
            hot_item_title.setText(item.getTitle());
            hot_item_nickname.setText(item.getNickname());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotViewHolder viewHolder;

        // A new row is inflated, bound and tagged once. A recycled row must already carry a
        // HotViewHolder tag, or the cast fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hot_item, null);
            viewHolder = new HotViewHolder(convertView, context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotViewHolder) convertView.getTag();
        }
        // Rebinding on every call overwrites whatever a recycled row showed for its previous item.
        viewHolder.populateView(position, getItem(position));

        return convertView;
    }
}

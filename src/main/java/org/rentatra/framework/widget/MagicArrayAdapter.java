/*
 * An ArrayAdapter base whose rows are inflated from one layout and bound through a BaseViewHolder
 * that subclasses create in getViewHolder. getView stores the holder in the row's tag when the row
 * is first inflated and reads it back when the row is recycled. It then passes the position and
 * item to populateView.
 */
package org.rentatra.framework.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * 封装了{@link android.widget.ArrayAdapter},简化扩展ArrayAdapter流程。
 * 在ArrayAdapter基础上进行封装 <br>
 * 不需要判断混淆的数字 <br>
 * 不需要判断convertView==null<br>
 * 不需要传递Context,自身persist <br>
 * 不需要强制类型转换<br>
 *
 * @see android.widget.ArrayAdapter
 */
public abstract class MagicArrayAdapter<T> extends ArrayAdapter<T> {
    private final int mResource;
    private final LayoutInflater mInflater;

    public MagicArrayAdapter(Context context, int resource) {
        super(context, resource);
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row must carry the holder tagged above. A convertView tagged otherwise
            // fails at this cast or at the populateView call.
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.populateView(position, getItem(position));
        return convertView;
    }

    public abstract BaseViewHolder<T> getViewHolder(View view);
}

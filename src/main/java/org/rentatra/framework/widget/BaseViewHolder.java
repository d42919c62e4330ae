/*
 * Base class for row holders: a subclass binds its views in populateView. displayImage loads
 * images through the shared ImageLoader after Net.resolve, so image URLs follow the net.server
 * redirection. The constructor does not keep itemView.
 */
package org.rentatra.framework.widget;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.rentatra.framework.network.Net;

/**
 * Holder for one adapter row; fills the row's views from an item.
 */
public abstract class BaseViewHolder<T> {
    public BaseViewHolder(View itemView) {
    }

    public abstract void populateView(int position, T item);

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(Net.resolve(uri), imageView, listener);
    }
}

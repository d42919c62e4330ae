/*
 * A view holder that loads images into ScaleImageView rows and acts as its own image-loading
 * listener, so it can hold a row's height while the picture loads. displayStaggeredImage tags the
 * view with the item. onLoadingStarted reads that tag to reserve the item's stored height, or a
 * 168 dp default, with auto-scaling off. Completion, failure and cancel turn auto-scaling back on
 * and clear the minimum height. After a successful load, an item with no stored height gets one
 * computed from the view width.
 */
package org.rentatra.framework.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.rentatra.framework.model.IHeight;

public abstract class StaggeredViewHolder<T extends IHeight> extends BaseViewHolder<T>
        implements ImageLoadingListener {
    /**
     * 168 dp is converted to pixels with the system display metrics and rounded by adding 0.5
     * before the cast. At density 2.0 this gives 336 px.
     */
    private int minHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168,
            Resources.getSystem().getDisplayMetrics()) + 0.5f);

    public StaggeredViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 加载图片
     */
    public void displayStaggeredImage(T status, String uri, ScaleImageView civ) {
        // The tag must be set before displayImage, because onLoadingStarted reads it and throws if
        // it is missing.
        civ.setTag(status);
        displayImage(uri, civ, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ScaleImageView siv = (ScaleImageView) view;
        T status = (T) siv.getTag();
        if (status == null) {
            throw new RuntimeException("你的ScaleImageView是否忘记setTag了？调用displayStaggeredImage(T, String, ScaleImageView)");
        }
        int picHeight = status.getHeight();
        siv.setAutoScale(false);
        if (picHeight > 0) {
            siv.setMinimumHeight(picHeight);
        } else {
            siv.setMinimumHeight(minHeight);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ScaleImageView siv = (ScaleImageView) view;
        siv.setAutoScale(true);
        siv.setMinimumHeight(0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ScaleImageView siv = (ScaleImageView) view;
            siv.setAutoScale(true);
            siv.setMinimumHeight(0);
            T status = (T) view.getTag();
            if (status.getHeight() == 0) {
                // Scales the bitmap's aspect ratio to the view width. For example, a 600x900
                // bitmap in a 300 px wide view stores 450. The integer division truncates.
                status.setHeight(view.getWidth() * loadedImage.getHeight() / loadedImage.getWidth());
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ScaleImageView siv = (ScaleImageView) view;
        siv.setAutoScale(true);
        siv.setMinimumHeight(0);
    }
}

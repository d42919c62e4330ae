package org.rentatra.framework.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
    public interface OnScratchCallback {
        /**
         * Receives progress while scratching. Its range is defined by the implementation.
         */
        void onScratch(float percent);
    }

    /**
     * Set the scratchable state of the view
     *
     * @param scratchable The new scratchable state, {@code true} allows scratching
     * @see #isScratchable()
     */
    public void setScratchable(boolean scratchable);

    /**
     * @return The curent scratchable state of the view
     * @see #setScratchable(boolean)
     */
    public boolean isScratchable();

    /**
     * Toggles anti-aliasing for the scratch drawing.
     */
    public void setAntiAlias(boolean antiAlias);

    /**
     * Set the {@link Bitmap} that must be used to perform the scratch
     *
     * @param scratchBitmap The {@link Bitmap}
     * @see #setScratchDrawable(Drawable)
     */
    public void setScratchBitmap(Bitmap scratchBitmap);

    /**
     * Set the {@link Drawable} that must be used to perform the scratch
     *
     * @param scratchDrawable The {@link Drawable}
     * @see #setScratchBitmap(Bitmap)
     */
    public void setScratchDrawable(Drawable scratchDrawable);

    /**
     * Set the scratch reveal line size
     *
     * @param revealSize The new reveal size
     */
    public void setRevealSize(int revealSize);

    /**
     * Set the color to use for overlay
     *
     * @param color The color to use for overlay
     */
    public void setOverlayColor(int color);

    /**
     * Reset the state of the view
     */
    public void resetView();

    /**
     * Get the ratio of the scratch compare to create
     *
     * @return The ratio of the scratch against the whole view
     * @see #getScratchedRatio(int)
     */
    public float getScratchedRatio();

    /**
     * Get the ratio of the scratch against the whole view compared to the given scratch
     * percent
     *
     * @param percent The percent scratch to end up the scratch
     * @return The ratio of the scratch against the whole view
     * @see #getScratchedRatio()
     */
    public float getScratchedRatio(int percent);

    /**
     * Registers the listener that receives scratch progress.
     */
    void setOnScratchCallback(OnScratchCallback callback);
}

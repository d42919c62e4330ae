/*
 * Lets a model report and take a fixed per-item height.
 */
package org.rentatra.framework.model;

/**
 * 对于有固定高度的IModel，调用{@link #setHeight(int)}<br>
 */
public interface IHeight {

    int getHeight();

    void setHeight(int perItemHeight);
}

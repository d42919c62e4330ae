/*
 * Watches raw touch moves on a ListView and tells an OnReachListener when the user drags down
 * while the list shows its top, or drags up while it shows its end. Each event's raw Y is kept in
 * mLastY, so deltaY is the movement since the previous event. The constructor's positions widen
 * the top and bottom zones by that many items. The callback's boolean becomes onTouch's return
 * value, so the callback can consume the move.
 */
package org.rentatra.framework.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 此类
 * 用listView.setOnTouchListener(OnListViewReachListener)
 * 来检测listView 到达顶部和底部
 */
public class OnListViewReachListener implements View.OnTouchListener {
    private static final boolean DEBUG = false;
    private static final String TAG = OnListViewReachListener.class.getSimpleName();
    /**
     * The top check passes while the first visible index is at most this value.
     */
    private int mTopPosition;
    /**
     * Subtracted from the adapter count to lower the index the bottom check must reach.
     */
    private int mBottomPosition;
    private int mLastY;
    private OnReachListener mListener;

    public OnListViewReachListener(OnReachListener listener) {
        this(0, 0, listener);
    }

    public OnListViewReachListener(int topPosition, int bottomPosition, OnReachListener listener) {
        this.mTopPosition = topPosition;
        this.mBottomPosition = bottomPosition;
        this.mListener = listener;
        if (topPosition < 0) throw new IllegalArgumentException("Top position must >= 0");
        if (bottomPosition < 0) throw new IllegalArgumentException("Bottom position must >= 0");
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        final int y = (int) ev.getRawY();
        // The view this listener is set on must be a ListView, or the cast throws.
        final ListView lv = (ListView) v;
        boolean isHandled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int childCount = lv.getChildCount();
                if (childCount == 0)
                    break;
                // For example, 20 items with mBottomPosition 2 give 18, so the bottom check passes
                // once firstVisiblePosition + childCount reaches 18, such as 10 + 8.
                int itemCount = lv.getAdapter().getCount() - mBottomPosition;
                int deltaY = y - mLastY;
                int firstTop = lv.getChildAt(0).getTop();
                int listPadding = lv.getListPaddingTop();
                int lastBottom = lv.getChildAt(childCount - 1).getBottom();
                int end = lv.getHeight() - lv.getPaddingBottom();
                int firstVisiblePosition = lv.getFirstVisiblePosition();
                /**
                 * ListView到达顶部
                 */
                if (firstVisiblePosition <= mTopPosition && firstTop >= listPadding &&
                        deltaY > 0) {
                    isHandled = mListener.onReachTop(ev, deltaY);
                }

                /**
                 * ListView到达底部
                 */
                if (firstVisiblePosition + childCount >= itemCount &&
                        lastBottom <= end && deltaY < 0) {
                    isHandled = mListener.onReachBottom(ev, deltaY);
                }
                break;
        }
        // Set on every action, so each MOVE measures from the previous event rather than from the
        // DOWN.
        mLastY = y;
        return isHandled;
    }

    public interface OnReachListener {
        boolean onReachTop(MotionEvent ev, int deltaY);

        boolean onReachBottom(MotionEvent ev, int deltaY);
    }
}

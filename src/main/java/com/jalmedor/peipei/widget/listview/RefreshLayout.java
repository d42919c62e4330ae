/*
 * Extends SwipeRefreshLayout with pull-up loading. It finds its list child on the first layout and
 * watches touch Y coordinates and list scrolling. It calls OnLoadListener.onLoad when the list is
 * at its bottom, the finger has moved up by at least the touch slop, and no load is running. The
 * caller must call setLoading(false) when loading ends, which removes the footer, resets the
 * recorded Y values and allows the next load. RecyclerView children get neither a footer nor a
 * scroll listener.
 */
package com.jalmedor.peipei.widget.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalmedor.peipei.R;

import org.rentatra.framework.widget.HeaderFooterGridView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 基于SwipeRefreshLayout的RefreshLayout，支持下拉刷新和上拉加载更多；
 * 支持ListView、StickyListHeadersListView和HeaderFooterGridView。
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    //滑动到最下面时的上拉操作
    private int mTouchSlop;

    //pull listview
    private View mListView;

    //滑动listview底部时，显示加载更多
    public View mListViewFooter;

    //doing somethiing on the bottom of list view
    private OnLoadListener mOnLoadListener;

    //record the client Y
    private int mYDown, mLastY;

    //lock
    private boolean isLoading = false;

    private boolean isLoaded = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置下拉刷新时的颜色值
        setColorSchemeResources(R.color.blue_message, R.color.yellow,
                R.color.red, R.color.yellow);

        // Minimum upward finger travel, in pixels for this device, that isPullUp accepts as a
        // pull-up.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once with no parent and reused, being added to and removed from the list on
        // each load.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.m_listview_footer, null, false);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are only attached after construction, so the lookup waits for layout and
        // repeats on every layout until a supported list is found.
        if(mListView == null) {
            //初始化，获取list view
            getListView();
        }
    }

    /**
     * 获取ListView对象
     */
    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            // Index 1 is read, so the list must be the second child; with fewer children
            // getChildAt returns null and nothing matches.
            View childView = getChildAt(1);
            if (childView instanceof ListView) {
                mListView = childView;
                ((ListView) mListView).setOnScrollListener(this);
                Log.d("View", "### 找到listview");
            } else if(childView instanceof StickyListHeadersListView){
                mListView = childView;
                ((StickyListHeadersListView) mListView).setOnScrollListener(this);
                Log.d("View", "### 找到StickyListHeadersListView");
            }else if(childView instanceof HeaderFooterGridView){
                mListView = childView;
                ((HeaderFooterGridView) mListView).setOnScrollListener(this);
                Log.d("View", "### 找到HeaderFooterGridView");
            } else if (childView instanceof RecyclerView) {
                // RecyclerView gets no scroll listener here, so its loads start only from the
                // ACTION_UP check in dispatchTouchEvent.
                mListView = childView;
            }
        }
    }

    /***
     * 根据触摸动作，来执行loading
     * 按下，记录y坐标值
     * 移动，记录y坐标值
     * 抬起，如果是移动中，并且是上拉并且滑到了最底部，执行loading
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that list scrolling during the gesture does
                // not shift the values being compared.
                mYDown = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // 按下的时候的y，减去抬起的y，判断是否是上拉，而且拉动的距离超过TOUCH_SLOP才loading
                Log.i("CanLoad>>>", "CanLoad>>>" + String.valueOf(canLoad()));
                if (canLoad()) {
                    loadData();
                }
            default:
                break;
        }

        // The event is always passed on, so the pull-down refresh and the list's own scrolling
        // keep working whether or not a load started.
        return super.dispatchTouchEvent(ev);
    }


    private boolean canLoad() {
        // The isLoading check blocks a second onLoad until setLoading(false) is called, even if
        // touch and scroll both see the bottom.
        return isBottom() && !isLoading && isPullUp();
    }

    /**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        if(mListView instanceof ListView){
            if (mListView != null && ((ListView) mListView).getAdapter() != null) {
                // At the bottom when the last visible position is the adapter's last index, for
                // example 19 with 20 rows. With no rows getLastVisiblePosition is -1, which equals
                // 0 - 1, so an empty list also counts as bottom.
                return ((ListView) mListView).getLastVisiblePosition() == ((ListView) mListView).getAdapter().getCount() - 1;
            }
        }else if(mListView instanceof StickyListHeadersListView){
            if (mListView != null && ((StickyListHeadersListView) mListView).getAdapter() != null) {
                // When header views are present, the target moves up by one, to the count itself,
                // so a count of 10 matches position 10 instead of 9.
                if(((StickyListHeadersListView) mListView).getHeaderViewsCount() != 0){
                    return  ((StickyListHeadersListView) mListView).getLastVisiblePosition() == ((StickyListHeadersListView) mListView).getAdapter().getCount();
                }
                return ((StickyListHeadersListView) mListView).getLastVisiblePosition() == ((StickyListHeadersListView) mListView).getAdapter().getCount() - 1;
            }
        }else if(mListView instanceof HeaderFooterGridView){
            if (((HeaderFooterGridView) mListView).getAdapter() != null) {
                return ((HeaderFooterGridView) mListView).getLastVisiblePosition() == ((HeaderFooterGridView) mListView).getAdapter().getCount() - 1;
            }
        } else if (mListView instanceof RecyclerView) {
            // canScrollVertically(1) asks whether the view can still scroll down, so false means
            // its end is showing.
            return !mListView.canScrollVertically(1);
        }
        return false;
    }

    private boolean isPullUp() {
        // Positive only when the finger moved up. For example, a press at 800 and a last move at
        // 780 give 20, which passes with a slop of 16. Both values carry over between gestures
        // until setLoading(false) sets them to 0.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        // Without a listener nothing happens and isLoading stays false, so every later touch-up or
        // scroll checks again.
        if (mOnLoadListener != null) {
            //设置状态
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * The caller must pass true only through loadData and false once loading finishes, otherwise
     * canLoad stays false for good. For a RecyclerView only the flag changes.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView instanceof ListView) {
            if (isLoading) {
                ((ListView) mListView).addFooterView(mListViewFooter);
            } else {
                ((ListView) mListView).removeFooterView(mListViewFooter);
                isLoaded = true;
                mYDown = 0;
                mLastY = 0;

            }
        }else if(mListView instanceof StickyListHeadersListView){
            if(isLoading){
                ((StickyListHeadersListView) mListView).addFooterView(mListViewFooter);
            }else {
                ((StickyListHeadersListView) mListView).removeFooterView(mListViewFooter);
                mYDown = 0;
                mLastY = 0;
            }
        }else if(mListView instanceof HeaderFooterGridView){
            if(isLoading){
                ((HeaderFooterGridView) mListView).addFooterView(mListViewFooter,null,false);
            }else{
                ((HeaderFooterGridView) mListView).removeFooterView(mListViewFooter);
                mYDown = 0;
                mLastY = 0;
            }
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * onLoad runs on the thread delivering touch or scroll events, once per load, after isLoading
     * has been set.
     */
    public interface OnLoadListener {
        public void onLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Scroll callbacks reuse the last recorded Y values, so a fling that reaches the bottom
        // after an upward drag starts loading without another touch-up.
        if (canLoad()) {
            loadData();
        }
    }
}

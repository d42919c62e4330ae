/*
 * A footer view that shows either a prompt text or a progress bar, depending on one of three
 * states: idle, loading or no-more. Every state change goes through update, which toggles the
 * ProgressBar and TextView inflated from lib_load_more. setComplete acts only while loading. reset
 * and loading switch state unconditionally, and setState ignores unknown values.
 */
package org.rentatra.framework.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.rentatra.framework.R;

/**
 * 加载更多按钮
 */
public class LoadMoreView extends LinearLayout {
    public static final int STATE_IDLE = 0x0;//结束
    public static final int STATE_LOADING = 0x1;//正在加载
    public static final int STATE_NO_MORE = 0x2;//加载完成，加载完成

    private ProgressBar progressBar;
    private TextView textView;
    private LinearLayout frame;
    private int state = STATE_IDLE;

    public LoadMoreView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot false and then added, so the layout's root becomes this
        // view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_load_more, this, false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.lib_loadbar);
        this.textView = (TextView) view.findViewById(R.id.lib_text);
        this.addView(view);
        // Applies the initial idle state, so the prompt text shows right away.
        update();
    }

    private void update() {
        switch (state) {
            case STATE_IDLE:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("点击加载更多");
                break;
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                break;
            case STATE_NO_MORE:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已加载完全部");
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * 设置完成
     *
     * @param continueLoad
     */
    public final void setComplete(boolean continueLoad) {
        // Ignored unless a load is in progress. For example, a late call after reset leaves the
        // view idle.
        if (state == STATE_LOADING) {
            state = continueLoad ? STATE_IDLE : STATE_NO_MORE;
            update();
        }
    }

    /**
     * 重新激活LoadMoreView
     */
    public void reset() {
        state = STATE_IDLE;
        update();
    }

    /**
     * 进入加载，谨慎使用。必须显式的重新激活
     */
    public void loading() {
        state = STATE_LOADING;
        update();
    }

    public void setState(int state) {
        // Any value other than the three constants leaves the view unchanged.
        if (state == STATE_IDLE || state == STATE_LOADING || state == STATE_NO_MORE) {
            this.state = state;
            update();
        }
    }
}

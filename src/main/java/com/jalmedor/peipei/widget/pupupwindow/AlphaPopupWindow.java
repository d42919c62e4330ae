/*
 * The constructor stacks the given buttons in a vertical column, each full width, makes that
 * column the popup's content on a white background, and shows it below the anchor at once. While
 * the popup is up, the hosting Activity's window alpha is lowered to 0.6. The dismiss listener
 * sets the alpha back to 1.
 */
package com.jalmedor.peipei.widget.pupupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A menu of buttons that drops down from its anchor as soon as it is made, dimming the screen
 * behind it until it is dismissed.
 */
public class AlphaPopupWindow extends PopupWindow {
    /**
     * Window alpha while the popup is showing; 1 is fully opaque.
     */
    private static final float DIM = 0.6f;

    private final Context mContext;

    public AlphaPopupWindow(Context context, View anchor, ArrayList<Button> buttons) {
        super(context);
        mContext = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (Button button : buttons) {
            content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which runs the listener that restores the alpha.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setBackgroundAlpha(DIM);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        showAsDropDown(anchor);
    }

    /**
     * Only an Activity has a window to dim; with any other Context nothing changes.
     */
    private void setBackgroundAlpha(float alpha) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }
}

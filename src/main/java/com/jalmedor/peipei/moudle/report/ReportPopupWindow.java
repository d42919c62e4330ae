/*
 * Builds a full-width popup from the feedback_popupwindow layout, anchored at the bottom, for
 * reporting an item identified by mReportId. mType separates a dubbing report ("0") from a
 * material report ("1"). The three-argument constructor inflates the layout and wires the submit
 * and close buttons. show then displays the popup at the bottom of the parent's window unless it
 * is already showing; the close button dismisses it.
 */
package com.jalmedor.peipei.moudle.report;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalmedor.peipei.R;

public class ReportPopupWindow {
    /**
     * The type constants are compared with mType using equals, so the caller must pass exactly "0"
     * or "1".
     */
    public final static String POPUPWINDOW_DUBBING = "0";
    public final static String POPUPWINDOW_MATERIAL = "1";
    private Context mContext;
    private PopupWindow popupWindow;
    private String mType;
    private String mReportId;



    public ReportPopupWindow() {
    }

    public ReportPopupWindow(Context context, String id, String type) {
        this.mContext = context;
        this.mType = type;
        this.mReportId = id;
        intiPopupWindow();
    }
    public void show(View parent) {
        if(!popupWindow.isShowing()){
            // Gravity.BOTTOM with zero offsets puts the popup flush against the bottom edge of the
            // window.
            popupWindow.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
        }
    }
    private void intiPopupWindow(){
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.feedback_popupwindow,null);
        popupWindow = new PopupWindow(popupWindowView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets the popup
        // close on an outside touch or the back key on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        Button btnSubmint= (Button) popupWindowView.findViewById(R.id.feedback_submit);
        Button btnClose= (Button) popupWindowView.findViewById(R.id.feedback_close);

        btnSubmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button branches on the report type given to the constructor.
                if(mType.equals(POPUPWINDOW_MATERIAL)){


                }else if(mType.equals(POPUPWINDOW_DUBBING)){



                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()){
                    // The isShowing check keeps dismiss from running on a popup that is already
                    // closed.
                    popupWindow.dismiss();
                }
            }
        });







    }



}

/*
 * Replaces the left or right compound image of a TextView with a drawable resource. Each drawable
 * is first sized to its own minimum width and height so that it is drawn.
 */
package com.jalmedor.peipei.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewCompoundUtil {  
    /** 改变左侧图片的方法**/  
	  
	public static void changeLeftDrawable(Context context,int targetSource,TextView targetTextview){
		Resources res=context.getResources();  
        Drawable dr=res.getDrawable(targetSource);  
        if(dr!=null){  
            //必须设置图片大小，否则不显示  
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());  
            // setCompoundDrawables sets all four slots at once, so putting an image on the left
            // clears any top, right or bottom image, and the right-image method likewise clears
            // the left one.
            targetTextview.setCompoundDrawables(dr, null, null, null);  
           
        }
	}
	
	public static void changeRightDrawable(Context context,int targetSource,TextView targetTextview){
		Resources res=context.getResources();  
	    Drawable dr=res.getDrawable(targetSource);  
	    if(dr!=null){  
	        //必须设置图片大小，否则不显示  
	        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());  
	        targetTextview.setCompoundDrawables(null, null, dr, null);  
	       
	    }
	}
	
	
   
}

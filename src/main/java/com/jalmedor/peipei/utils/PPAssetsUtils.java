/*
 * Shows a randomly picked image from the "default_avatar" assets folder in a view that must be an
 * ImageView.
 */
package com.jalmedor.peipei.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.rentatra.framework.utils.AssetsUtils;

public class PPAssetsUtils extends AssetsUtils {

    public static void showRandomAvatar(Context context, View view) {
           String[] avartarAssetsBitmaps = AssetsUtils.getFileNameLists(context, "default_avatar");

            // Math.random() is below 1, so the index stays under the array length. For example, 4
            // files and a value of 0.9 give index 3.
            int index = (int) (Math.random() * avartarAssetsBitmaps.length);
            String randomBitmap = avartarAssetsBitmaps[index];

           ((ImageView) view).setImageBitmap(AssetsUtils.getImageFromAssetsFile(context, "default_avatar/" + randomBitmap));
    }
}

/*
 * A dialog fragment whose list starts the camera from its first row and the gallery from its
 * second, and which turns the activity result back into a picture Uri. Each launch goes through
 * the target fragment if one is set, otherwise through the activity. The result therefore arrives
 * in that component's onActivityResult, where getPictureUri maps the request code to a Uri. The
 * camera writes to a fixed file in the external cache, and getPictureUri returns that same file's
 * Uri.
 */
package org.rentatra.framework.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.io.File;

import org.rentatra.framework.R;
import org.rentatra.framework.utils.FileUtils;

public class PickPhotoDialog extends DialogFragment {
    /**
     * Request codes that tag the two launches. getPictureUri uses them to tell camera results from
     * gallery results.
     */
    public static final int REQUEST_CAMERA_PCITURE = 0x201D;
    public static final int REQUEST_ALBUM_PICTURE = 0x201E;

    /**
     * Returns null for any other request code, or for any result other than RESULT_OK.
     */
    public static Uri getPictureUri(Context ctx, int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        switch (requestCode) {
            case REQUEST_CAMERA_PCITURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The Intent is not read for the camera case. The picture is the temp file
                    // passed as EXTRA_OUTPUT, so its Uri is rebuilt from the same path.
                    uri = getTempUri(ctx);//返回相机拍摄的照片
                }
                break;
            case REQUEST_ALBUM_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read only in this case, where it holds the picked image's Uri.
                    uri = data.getData();//返回相册照片
                }
                break;
        }
        return uri;
    }

    public final Bundle getInitBundle(CharSequence title, CharSequence[] stringArray) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("dialog_title", title);
        bundle.putCharSequenceArray("dialog_items", stringArray);
        return bundle;
    }

    /**
     * 用来实现默认style等扩展，可以不实现。
     *
     * @return
     */
    public ListAdapter onCreateAdapter() {
        return null;
    }

    public DialogInterface.OnClickListener onCreateDialogListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the clicked row's index: 0 is the camera, 1 is the gallery, and any
                // other index does nothing.
                switch (which) {
                    case 0:
                        // If no app can handle the launch, an ActivityNotFoundException is thrown,
                        // and it is shown here as a short toast.
                        try {
                            takePictureFromCamera();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), R.string.lib_activity_not_found,
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            takePictureFromGallery();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), R.string.lib_activity_not_found,
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = getResources().getStringArray(R.array.lib_pick_photo);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ListAdapter listAdapter = onCreateAdapter();
        // Null keeps the plain strings from lib_pick_photo. A custom adapter still shares the same
        // click listener, so its rows must keep the camera at index 0 and the gallery at 1.
        if (listAdapter == null) {
            builder.setItems(items, onCreateDialogListener());
        } else {
            builder.setAdapter(listAdapter, onCreateDialogListener());
        }
        // The empty listener only lets the button close the dialog.
        builder.setNegativeButton(R.string.lib_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

    private void takePictureFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full picture to the temp file, which is
        // the same file getPictureUri later points to.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(getActivity()));
        // Launching from the target fragment sends the result to that fragment's onActivityResult.
        if (getTargetFragment() != null) {
            getTargetFragment().startActivityForResult(takePictureIntent, REQUEST_CAMERA_PCITURE);
        } else {
            getActivity().startActivityForResult(takePictureIntent, REQUEST_CAMERA_PCITURE);
        }
    }

    private void takePictureFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (getTargetFragment() != null) {
            getTargetFragment().startActivityForResult(intent, REQUEST_ALBUM_PICTURE);
        } else {
            getActivity().startActivityForResult(intent, REQUEST_ALBUM_PICTURE);
        }
    }

    /**
     * 临时文件的Uri
     *
     * @return
     */
    private static Uri getTempUri(Context ctx) {
        return Uri.fromFile(getTempFile(ctx));
    }

    /**
     * 临时文件的路径
     */
    private static File getTempFile(Context ctx) {
        File dir = ctx.getExternalCacheDir();
        FileUtils.createNoMediaFile(dir);
        // The file name never changes, so each capture replaces the previous temp image.
        return new File(dir, "pick_photo_temp_image.jpg");
    }
}

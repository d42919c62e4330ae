package org.rentatra.framework.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalmedor.peipei.TestSupport;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private AlertDialog pick(int item) {
        new PickPhotoDialog().show(a.getSupportFragmentManager(), "pick");
        a.getSupportFragmentManager().executePendingTransactions();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
        return d;
    }

    @Test
    public void pickPhotoOffersCameraAndGallery() {
        AlertDialog d = pick(0);
        assertEquals(Arrays.asList("拍照", "从相册选择"), Arrays.asList(shadowOf(d).getItems()));
        assertEquals("取消", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri temp = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("pick_photo_temp_image.jpg", temp.getLastPathSegment());
        assertTrue(new File(a.getExternalCacheDir(), ".nomedia").exists());
        assertEquals(temp, PickPhotoDialog.getPictureUri(a, camera.requestCode, Activity.RESULT_OK, null));
        assertNull(PickPhotoDialog.getPictureUri(a, camera.requestCode, Activity.RESULT_CANCELED, null));

        pick(1);
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        Intent chosen = new Intent().setData(Uri.parse("content://media/external/images/media/3"));
        assertEquals(chosen.getData(), PickPhotoDialog.getPictureUri(a, gallery.requestCode, Activity.RESULT_OK, chosen));
        assertNull(PickPhotoDialog.getPictureUri(a, 1, Activity.RESULT_OK, chosen));
    }

    @Test
    public void pickPhotoWithoutAnAppSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pick(1);
        assertEquals("没有找到可以处理的应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void loadMoreViewMovesBetweenItsStates() {
        LoadMoreView v = new LoadMoreView(a);
        assertEquals(Arrays.asList("点击加载更多"), TestSupport.texts(v));
        v.setComplete(false);
        assertEquals(LoadMoreView.STATE_IDLE, v.getState());
        v.loading();
        assertTrue(TestSupport.texts(v).isEmpty());
        v.setComplete(false);
        assertEquals(Arrays.asList("已加载完全部"), TestSupport.texts(v));
        v.setState(7);
        assertEquals(LoadMoreView.STATE_NO_MORE, v.getState());
        v.reset();
        assertEquals(Arrays.asList("点击加载更多"), TestSupport.texts(v));
    }
}

/*
 * Robolectric tests that build the framework's widgets on a FragmentActivity and drive them by
 * hand, through dialog clicks, direct touch events and main-looper idling, then check what the
 * widgets show, start or report. JUnit makes a new test instance per test, so each test gets its
 * own activity a. pick is the one shared helper; the photo-picker tests use it to open the dialog
 * and choose an entry.
 */
package org.rentatra.framework.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.model.IHeight;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Shows a new PickPhotoDialog and clicks entry item (0 camera, 1 gallery, per the items
     * checked below). executePendingTransactions runs the show commit now; without it the dialog
     * would not exist yet when the latest AlertDialog is fetched.
     */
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
        // The camera entry starts an image-capture activity for a result. Its output is a temp
        // file in the external cache dir, where a .nomedia file is also created.
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri temp = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("pick_photo_temp_image.jpg", temp.getLastPathSegment());
        assertTrue(new File(a.getExternalCacheDir(), ".nomedia").exists());
        // getPictureUri maps the activity result back to a Uri: the temp file's Uri for the
        // camera's request code with RESULT_OK, and null on RESULT_CANCELED.
        assertEquals(temp, PickPhotoDialog.getPictureUri(a, camera.requestCode, Activity.RESULT_OK, null));
        assertNull(PickPhotoDialog.getPictureUri(a, camera.requestCode, Activity.RESULT_CANCELED, null));

        pick(1);
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        Intent chosen = new Intent().setData(Uri.parse("content://media/external/images/media/3"));
        // For the gallery the Uri is the returned intent's data. A request code that is not the
        // gallery's, here 1, gives null even with RESULT_OK.
        assertEquals(chosen.getData(), PickPhotoDialog.getPictureUri(a, gallery.requestCode, Activity.RESULT_OK, chosen));
        assertNull(PickPhotoDialog.getPictureUri(a, 1, Activity.RESULT_OK, chosen));
    }

    @Test
    public void pickPhotoWithoutAnAppSaysSo() {
        // With checkActivities(true), startActivity fails when no activity resolves the intent.
        // The dialog must catch that, toast the message and record no start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pick(1);
        assertEquals("没有找到可以处理的应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void loadMoreViewMovesBetweenItsStates() {
        LoadMoreView v = new LoadMoreView(a);
        assertEquals(Arrays.asList("点击加载更多"), TestSupport.texts(v));
        // setComplete(false) leaves an idle view idle. Only after loading() does the same call
        // switch it to the no-more text, so the outcome depends on the current state.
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

    @Test
    public void refreshLayoutTakesAGridWhoseAdapterComesLater() {
        // The grid is measured, laid out and touched before it has an adapter; the test fails if
        // any of those steps throws.
        RefreshLayout r = new RefreshLayout(a);
        HeaderFooterGridView grid = new HeaderFooterGridView(a);
        r.addView(grid);
        final int[] loads = new int[1];
        r.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            public void onLoad() {
                loads[0]++;
            }
        });
        // EXACTLY 480 gives 480x480 bounds, so every touch point lies inside the layout.
        int exactly = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        r.measure(exactly, exactly);
        r.layout(0, 0, 480, 480);
        r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        grid.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a")));
        r.measure(exactly, exactly);
        r.layout(0, 0, 480, 480);
        // After the adapter arrives, the test drags 100 px upward (y 400 to 300) and ends with
        // ACTION_UP. Across both gestures, exactly one onLoad must be counted.
        r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals(1, loads[0]);
    }

    @Test
    public void pagerAdapterKnowsOnlyTheLivePages() {
        ViewPager pager = new ViewPager(a);
        // FragmentPagerAdapter tags each fragment "android:switcher:" + view id + ":" + position,
        // so the pager needs an id for the tag lookup below.
        pager.setId(0x7f0f0002);
        a.setContentView(pager);
        FragmentPagerAdapterCompat adapter = new FragmentPagerAdapterCompat(a.getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                return new Fragment();
            }

            public int getCount() {
                return 4;
            }
        };
        pager.setAdapter(adapter);
        // Idling runs the pending fragment transactions. With ViewPager's default offscreen limit
        // of one, page 0 live means pages 0 and 1 exist and page 2 does not.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(adapter.getFragment(1));
        assertNull(adapter.getFragment(2));
        // Jumping to page 3 keeps pages 2 and 3 and tears down page 0, which getFragment then
        // forgets. Page 3 must be the very fragment the manager holds under its tag.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(adapter.getFragment(0));
        assertSame(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + 0x7f0f0002 + ":3"), adapter.getFragment(3));
    }

    @Test
    public void magicArrayAdapterMakesOneHolderPerRow() {
        final int[] holders = new int[1];
        MagicArrayAdapter<String> adapter = new MagicArrayAdapter<String>(a, android.R.layout.simple_list_item_1) {
            public BaseViewHolder<String> getViewHolder(final View view) {
                holders[0]++;
                return new BaseViewHolder<String>(view) {
                    public void populateView(int position, String item) {
                        ((TextView) view).setText(position + item);
                    }
                };
            }
        };
        adapter.addAll("甲", "乙");
        ListView parent = new ListView(a);
        // Passing the first row back as convertView must return that row, repopulated for position
        // 1 ("1" + "乙"), without asking getViewHolder for a second holder.
        View row = adapter.getView(0, null, parent);
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("1乙", ((TextView) row).getText().toString());
        assertEquals(1, holders[0]);
    }

    @Test
    public void galleryTapClicksAnItemWithoutScrolling() {
        final int[] clicked = {-1};
        ClickNoScrollGallery g = new ClickNoScrollGallery(a);
        a.setContentView(g);
        g.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        g.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        shadowOf(Looper.getMainLooper()).idle();
        View second = g.getChildAt(1);
        int left = second.getLeft();
        // The tap lands 5 px inside the second child's top-left corner and is fed straight to the
        // gesture callbacks.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, left + 5, second.getTop() + 5, 0);
        g.onDown(tap);
        g.onSingleTapUp(tap);
        assertEquals(1, clicked[0]);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // no scroll to the item left running
        assertEquals(left, second.getLeft());
    }

    /**
     * Minimal IHeight whose height the test sets and reads to watch what StaggeredViewHolder
     * records.
     */
    static class Pic implements IHeight {
        int height;

        public int getHeight() {
            return height;
        }

        public void setHeight(int perItemHeight) {
            height = perItemHeight;
        }
    }

    @Test
    public void staggeredHolderReservesThenLearnsTheHeight() {
        ScaleImageView civ = new ScaleImageView(a);
        StaggeredViewHolder<Pic> holder = new StaggeredViewHolder<Pic>(civ) {
            public void populateView(int position, Pic item) {
            }
        };
        // onLoadingStarted must throw while the view has no item set; the message names setTag.
        try {
            holder.onLoadingStarted("u", civ);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("setTag"));
        }
        Pic pic = new Pic();
        pic.height = 120;
        // an empty uri is reported at once, so no load outlives the test and calls back into the next one
        holder.displayStaggeredImage(pic, null, civ);
        // displayStaggeredImage reserves the item's known height, 120, as the view's minimum
        // height.
        assertEquals(120, civ.getMinimumHeight());
        pic.height = 0;
        civ.layout(0, 0, 300, 300);
        // With the height reset to 0 (unknown), a 600x400 bitmap in a 300 px wide view gives 300 *
        // 400 / 600 = 200. That height is stored on the item, and the reserved minimum drops to 0.
        holder.onLoadingComplete("u", civ, Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        assertEquals(200, pic.height);
        assertEquals(0, civ.getMinimumHeight());
        // A later load start reserves the learned 200 again; a failed load releases it.
        holder.onLoadingStarted("u", civ);
        assertEquals(200, civ.getMinimumHeight());
        holder.onLoadingFailed("u", civ, null);
        assertEquals(0, civ.getMinimumHeight());
    }
}

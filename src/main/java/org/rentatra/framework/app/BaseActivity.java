/*
 * Base activity that puts a subclass-supplied custom view into the support action bar and offers
 * helpers to fill or toggle its title, left button, avatar and right button, plus fragment add and
 * replace shortcuts. onCreate calls setupActionBar, which inflates the layout named by
 * getActionBarLayout, installs it, hides its parts through resetActionBar, then lets the subclass
 * configure them in initActionBar. The inflated view is kept in actionBarView, and every
 * custom-bar helper does nothing when it is null, which is the case when getActionBarLayout
 * returns 0. The helpers find children by fixed ids, so any layout returned must contain those ids
 * with the view types cast to here. The left slot shows either the left button or the avatar
 * layout, and each helper that shows one hides the other.
 */
package org.rentatra.framework.app;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

import org.rentatra.framework.R;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.FragmentUtils;

public abstract class BaseActivity extends ActionBarActivity implements OnFragmentInteractionListener {
    /**
     * 类名
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Custom bar view installed by setupActionBar; null when the subclass supplies no layout,
     * which turns the custom-bar helpers into no-ops.
     */
    private View actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside super.onCreate of any subclass, so initActionBar executes before the
        // subclass's own onCreate body and cannot rely on fields set there.
        setupActionBar();

        // Applies the enter and exit animations to the transition that opens this activity.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    /**
     * 初始化ActionBar
     */
    public void setupActionBar() {
        this.actionBarView = getActionBarView();
        if (this.actionBarView != null) {
            // MATCH_PARENT in both directions lets the custom view fill the whole bar.
            getSupportActionBar().setCustomView(this.actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // Home and title are turned off so that only the custom view is drawn.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Resetting first means initActionBar always starts with title, avatar and both buttons
        // hidden, and only shows what it sets.
        resetActionBar();
        initActionBar();
    }

    /**
     * Returns the installed bar view, unlike getActionBarView, which inflates a new one on each
     * call.
     */
    public View getActionView() {
        if (this.actionBarView != null)
            return this.actionBarView;
        else
            return null;
    }

    protected void resetActionBar() {
        if (this.actionBarView != null) {
            ViewGroup t = (ViewGroup) this.actionBarView.findViewById(R.id.action_title_comp_layout);
            TextView title = (TextView) this.actionBarView.findViewById(R.id.action_title_text);
            Button left = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            View more = this.actionBarView.findViewById(R.id.action_right_reletivenums);
            ImageButton right = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);

            // The title parts and avatar are GONE, while the buttons are INVISIBLE and so keep
            // their space in the layout.
            t.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            actionAvatarLayout.setVisibility(View.GONE);
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * visibility is one of the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void setActionBarRightBtnVisibility(int visibility) {
        if (this.actionBarView != null) {
            ImageButton right = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            right.setVisibility(visibility);
        }
    }

    /**
     * Inflates with no parent, because the view is handed to the action bar with its own layout
     * params in setupActionBar.
     */
    public View getActionBarView() {
        final int layout = getActionBarLayout();
        return layout != 0 ? getLayoutInflater().inflate(layout, null) : null;
    }

    /**
     * Subclasses return a layout resource id here; the default 0 means no custom bar is inflated.
     */
    public int getActionBarLayout() {
        return 0;
    }

    /**
     * Resolves the string resource and then goes through the CharSequence overload.
     */
    public void setActionTitle(int title) {
        setActionTitle(getResources().getString(title));
    }

    public void setActionBarBackgroud(int b) {

        if (this.actionBarView != null) {
            // The action_layout view must be a LinearLayout, and b is a drawable or color resource
            // id, not a color value.
            LinearLayout al = (LinearLayout) this.actionBarView.findViewById(R.id.action_layout);
            al.setBackgroundResource(b);
        }
    }

    public void setActionTitle(CharSequence title) {

        if (this.actionBarView != null) {
            ViewGroup t = (ViewGroup) this.actionBarView.findViewById(R.id.action_title_comp_layout);
            TextView text = (TextView) this.actionBarView.findViewById(R.id.action_title_text);
            // The text title and the composite title layout are mutually exclusive: showing the
            // text hides the composite.
            t.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(title);
        }
    }

    public void setActionTitle(CharSequence title, int color) {

        if (this.actionBarView != null) {
            ViewGroup t = (ViewGroup) this.actionBarView.findViewById(R.id.action_title_comp_layout);
            TextView text = (TextView) this.actionBarView.findViewById(R.id.action_title_text);
            // color is a packed ARGB value, not a resource id, as setTextColor expects.
            text.setTextColor(color);
            t.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(title);
        }
    }

    public void setActionTitleView(View titleView) {

        if (this.actionBarView != null) {
            ViewGroup t = (ViewGroup) this.actionBarView.findViewById(R.id.action_title_comp_layout);
            TextView text = (TextView) this.actionBarView.findViewById(R.id.action_title_text);
            // Hides the text title and shows the composite layout, whose previous children are
            // removed so that only titleView remains.
            text.setVisibility(View.GONE);
            t.setVisibility(View.VISIBLE);
            t.removeAllViewsInLayout();
            // titleView must not already have a parent, or addView throws IllegalStateException.
            t.addView(titleView);
        }
    }

    public void enableActionBackBtn() {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);
            // The avatar is hidden because it shares the left slot with this button.
            actionAvatarLayout.setVisibility(View.GONE);

            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The isBackPressed hook decides whether this click closes the screen; the
                    // hardware back key calls onBackPressed directly and skips this check.
                    if (BaseActivity.this.isBackPressed())
                        BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    public void enableActionBackBtn(OnClickListener onClickListener) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);
            actionAvatarLayout.setVisibility(View.GONE);

            b.setVisibility(View.VISIBLE);
            // Same slot handling as the no-argument version, but the click runs the caller's
            // listener instead of onBackPressed.
            b.setOnClickListener(onClickListener);
        }
    }

    /**
     * Subclasses return false so that the back button installed by enableActionBackBtn() does
     * nothing.
     */
    protected boolean isBackPressed() {
        return true;
    }

    public void setActionAvatarBtn(String avatarURL, OnClickListener onClickListener) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);
            RoundedImageView avatar = (RoundedImageView) this.actionBarView.findViewById(R.id.action_avatar);
            // Swaps the left button for the avatar layout; the whole layout, not just the image,
            // receives clicks.
            b.setVisibility(View.GONE);
            actionAvatarLayout.setVisibility(View.VISIBLE);
            actionAvatarLayout.setOnClickListener(onClickListener);
            // The image is loaded from the URL by the Net helper into the rounded avatar view.
            Net.displayImage(avatarURL, avatar);
        }
    }

    public void setActionAvatarBtnForXLJ(OnClickListener onClickListener) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);
            RoundedImageView avatar = (RoundedImageView) this.actionBarView.findViewById(R.id.action_avatar);
            b.setVisibility(View.GONE);
            actionAvatarLayout.setVisibility(View.VISIBLE);
            actionAvatarLayout.setOnClickListener(onClickListener);
            // Same slot swap as setActionAvatarBtn, but with a fixed drawable instead of a loaded
            // URL.
            avatar.setImageResource(R.drawable.xlj_default_avatar);
        }
    }

    /**
     * Changes only the avatar image, to a different default drawable than setActionAvatarBtnForXLJ
     * uses; visibility and the click listener are left alone.
     */
    public void resetAvatar() {
        if (this.actionBarView != null) {
            RoundedImageView avatar = (RoundedImageView) this.actionBarView.findViewById(R.id.action_avatar);
            avatar.setImageResource(R.drawable.j_default_avatar);
        }
    }

    public void setAvatar(String avatarUrl) {
        if (this.actionBarView != null) {
            RoundedImageView avatar = (RoundedImageView) this.actionBarView.findViewById(R.id.action_avatar);
            // Changes only the image; the avatar layout must already be shown, for example by
            // setActionAvatarBtn.
            Net.displayImage(avatarUrl, avatar);
        }
    }

    public void setActionLeftBtn(int left, OnClickListener onClickListener) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);
            actionAvatarLayout.setVisibility(View.GONE);
            // Clears any icon and text left by setActionLeftBtnComp so the button shows only the
            // left resource as its background.
            b.setCompoundDrawables(null, null, null, null);
            b.setVisibility(View.VISIBLE);

            b.setBackgroundResource(left);
            b.setText("");

            b.setOnClickListener(onClickListener);
        }
    }

    public void setActionLeftBtnComp(int left, OnClickListener onClickListener) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            ViewGroup actionAvatarLayout = (ViewGroup) this.actionBarView.findViewById(R.id.action_avatar_layout);
            actionAvatarLayout.setVisibility(View.GONE);
            Resources res = b.getResources();
            Drawable dr = res.getDrawable(left);

            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // its minimum size.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            b.setCompoundDrawables(dr, null, null, null);
            b.setVisibility(View.VISIBLE);
            // Unlike setActionLeftBtn, this style shows the icon beside a fixed label in a fixed
            // text color.
            b.setText("返回");
            b.setTextColor(Color.parseColor("#fff100"));
            b.setOnClickListener(onClickListener);
        }
    }

    /**
     * Changes only the icon, keeping the text, listener and visibility, so it suits a button set
     * up by setActionLeftBtnComp.
     */
    public void changeActionLeftIcon(int res) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            Drawable dr = getResources().getDrawable(res);
            // As in setActionLeftBtnComp, bounds at the minimum size, or nothing is drawn.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            b.setCompoundDrawables(dr, null, null, null);

        }
    }

    public void changeActionLeftText(CharSequence text) {

        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            // Only the label changes; icon, listener and visibility stay as they were.
            b.setText(text);
        }
    }

    public void setActionRightBtn(int right, OnClickListener onClickListener) {

        if (this.actionBarView != null) {
            ImageButton b = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            b.setVisibility(View.VISIBLE);

            // The right control is an ImageButton, so the resource becomes its image rather than
            // its background.
            b.setImageDrawable(getResources().getDrawable(right));
            b.setOnClickListener(onClickListener);
        }
    }

    public void changeActionRightIcon(int res) {
        if (this.actionBarView != null) {
            ImageButton b = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            // Only the image changes; the listener and visibility stay as they were.
            b.setImageDrawable(getResources().getDrawable(res));
        }
    }

    public void showActionBar() {
        // Shows or hides the whole support action bar, whether or not a custom view is installed.
        getSupportActionBar().show();
    }

    public void hideLeftButton() {
        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            // INVISIBLE keeps the button's space; the show and hide helpers below touch only
            // visibility, never listeners or content.
            b.setVisibility(View.INVISIBLE);
        }
    }

    public void hideRightButton() {
        if (this.actionBarView != null) {
            ImageButton b = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            b.setVisibility(View.INVISIBLE);
        }
    }

    public void showLeftButton() {
        if (this.actionBarView != null) {
            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            b.setVisibility(View.VISIBLE);
        }
    }

    public void showRightButton() {
        if (this.actionBarView != null) {
            ImageButton b = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            b.setVisibility(View.VISIBLE);
        }
    }

    public void hideLeftAndRightButton() {
        if (this.actionBarView != null) {
            ImageButton r = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            r.setVisibility(View.INVISIBLE);

            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            b.setVisibility(View.INVISIBLE);
        }
    }

    public void showLeftAndRightButton() {
        if (this.actionBarView != null) {
            ImageButton r = (ImageButton) this.actionBarView.findViewById(R.id.action_right_btn);
            r.setVisibility(View.VISIBLE);

            Button b = (Button) this.actionBarView.findViewById(R.id.action_left_btn);
            b.setVisibility(View.VISIBLE);
        }
    }

    public View getAvatarView() {
        View avatar = null;
        if (this.actionBarView != null) {
            // Returns the rounded image inside the avatar layout, or null when no custom bar
            // exists.
            avatar = this.actionBarView.findViewById(R.id.action_avatar);
        }
        return avatar;
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Fragment交互回调，默认不做处理
     */
    @Override
    public void onFragmentInteraction(
            Fragment fragment, Bundle args) {
    }

    /**
     * 对getActivity的封装，返回当前Activity
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Called once per setupActionBar, after resetActionBar, and the place where subclasses set
     * title and buttons.
     */
    protected abstract void initActionBar();

    /**
     * 添加fragment（不存在时）
     */
    public final void addIfNotExists(Fragment fragment) {
        // Uses android.R.id.content, the activity's root content container, as the target.
        FragmentUtils.addIfNotExists(this, android.R.id.content, fragment);
    }

    public final void addIfNotExists(int containerViewId, Fragment fragment) {
        FragmentUtils.addIfNotExists(this, containerViewId, fragment);
    }

    /**
     * 使用新Fragment覆盖已有Fragment
     */
    public final void replace(Fragment fragment) {
        // Both replace overloads hand the work to FragmentUtils, like addIfNotExists, and are
        // final so subclasses cannot change it.
        FragmentUtils.replace(this, android.R.id.content, fragment);
    }

    public final void replace(int containerViewId, Fragment fragment) {
        FragmentUtils.replace(this, containerViewId, fragment);
    }
}

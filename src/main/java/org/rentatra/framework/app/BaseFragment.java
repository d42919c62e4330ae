/*
 * Base fragment that sets up its host activity's custom action bar through the BaseActivity
 * helpers. onAttach keeps the host as an interaction listener when it implements the interface,
 * and onActivityCreated stores the context and calls the subclass's initActionBar with the host.
 * onFragmentShow repeats the context and initActionBar steps for a caller-supplied activity
 * outside the lifecycle. The remaining helpers take the activity explicitly and forward to its
 * method of the same name.
 */
package org.rentatra.framework.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until onActivityCreated or onFragmentShow sets it.
     */
    protected Context context;
    private OnFragmentInteractionListener mListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes the cast throw; the exception is
            // caught and mListener keeps its previous value.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The host must be a BaseActivity, or the cast in getBaseActivity throws
        // ClassCastException.
        initActionBar(getBaseActivity());
    }

    public void onFragmentShow(BaseActivity activity) {
        context = activity;
        initActionBar(activity);

    }

    /**
     * May run more than once, from onActivityCreated and from each onFragmentShow, on a bar that
     * keeps whatever state was last set.
     */
    protected abstract void initActionBar(BaseActivity activity);

    protected void resetActionBar(BaseActivity activity) {
        activity.resetActionBar();
    }


    /**
     * 回调Activity的OnFragmentInteractionListener方法。
     */
    protected final void invokeOnFragmentInteractionListener(Bundle args) {
        // Requires that onAttach stored a listener, meaning the host implements
        // OnFragmentInteractionListener.
        mListener.onFragmentInteraction(this, args);
    }


    public void setActionBarRightBtnVisibility(BaseActivity activity, int visibility) {
        activity.setActionBarRightBtnVisibility(visibility);
    }


    public void setActionTitle(BaseActivity activity, int title) {
        activity.setActionTitle(title);
    }

    public void setActionTitle(BaseActivity activity, CharSequence title) {
        activity.setActionTitle(title);
    }

    public void setActionTitleView(BaseActivity activity, View titleView) {
        activity.setActionTitleView(titleView);
    }

    public void enableActionBackBtn(BaseActivity activity) {
        activity.enableActionBackBtn();
    }


    public void setActionAvatarBtn(BaseActivity activity, String avatarURL, OnClickListener
            onClickListener) {
        activity.setActionAvatarBtn(avatarURL, onClickListener);
    }

    public void setActionAvatarBtnForXlj(BaseActivity activity, String avatarURL, OnClickListener onClickListener) {
        activity.setActionAvatarBtnForXLJ(onClickListener);
    }

    public void resetAvatar(BaseActivity activity) {
        activity.resetAvatar();
    }

    public void setAvatar(BaseActivity activity, String avatar) {
        activity.setAvatar(avatar);
    }

    public void setActionLeftBtn(BaseActivity activity, int left, OnClickListener
            onClickListener) {
        activity.setActionLeftBtn(left, onClickListener);
    }

    public void changeActionLeftIcon(BaseActivity activity, int res) {
        activity.changeActionLeftIcon(res);
    }

    public void setActionRightBtn(BaseActivity activity, int right, OnClickListener onClickListener) {
        activity.setActionRightBtn(right, onClickListener);
    }

    public void changeActionRightIcon(BaseActivity activity, int res) {
        activity.changeActionRightIcon(res);
    }

    public void showActionBar(BaseActivity activity) {
        activity.showActionBar();
    }

    public void hideLeftButton(BaseActivity activity) {
        activity.hideLeftButton();
    }

    public void hideRightButton(BaseActivity activity) {
        activity.hideRightButton();
    }

    public void showLeftButton(BaseActivity activity) {
        activity.showLeftButton();
    }

    public void showRightButton(BaseActivity activity) {
        activity.showRightButton();
    }

    public void hideLeftAndRightButton(BaseActivity activity) {
        activity.hideLeftAndRightButton();
    }

    public void showLeftAndRightButton(BaseActivity activity) {
        activity.showLeftAndRightButton();
    }

    public View getAvatarView(BaseActivity activity) {
        return activity.getAvatarView();
    }

    public void hideActionBar(BaseActivity activity) {
        activity.hideActionBar();
    }

    /**
     * 获取当前Activity的对象
     */
    private BaseActivity getBaseActivity() {
        // getActivity returns null when the fragment is detached, and a non-BaseActivity host
        // makes the cast throw.
        return (BaseActivity) getActivity();
    }

}

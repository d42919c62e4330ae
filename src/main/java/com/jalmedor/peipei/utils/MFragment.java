package com.jalmedor.peipei.utils;

import android.app.Activity;

import org.rentatra.framework.app.BaseFragment;

/**
 * Base of the app's fragments: context is set as soon as the fragment is attached, so it can be
 * used in onCreateView.
 */
public abstract class MFragment extends BaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context, kept by BaseFragment, holds the activity from attach onward.
        context = activity;
    }
}

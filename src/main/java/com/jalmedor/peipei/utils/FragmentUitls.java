package com.jalmedor.peipei.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.rentatra.framework.app.BaseActivity;

/**
 * Switches a container between fragments kept by class: the shown one is hidden, the next one is
 * shown again if it was added before, else made with the given arguments and added. Tagged by
 * class name, as FragmentUtils does.
 */
public class FragmentUitls {

    public static void turnToFragment(BaseActivity activity, Class<?> fromFragment, Class<?> toFragment,
                                      int containerViewId, Bundle args) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A null fromFragment means nothing is hidden. The tag is the class name, the same tag
        // used by add below.
        Fragment from = fromFragment == null ? null : fm.findFragmentByTag(fromFragment.getName());
        // When both sides are the same class, nothing is hidden and that fragment is shown below.
        if (from != null && fromFragment != toFragment) {
            ft.hide(from);
        }
        Fragment to = fm.findFragmentByTag(toFragment.getName());
        if (to != null) {
            ft.show(to);
        } else {
            // args apply only when the fragment is first made. Later switches reuse it with its
            // old arguments.
            to = Fragment.instantiate(activity, toFragment.getName(), args);
            ft.add(containerViewId, to, toFragment.getName());
        }
        ft.commit();
    }
}

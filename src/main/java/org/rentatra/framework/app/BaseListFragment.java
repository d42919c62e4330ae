package org.rentatra.framework.app;

import android.support.v4.app.ListFragment;

/**
 * Base of the framework's list screens; subclasses narrow {@link #getListAdapter()}.
 */
public abstract class BaseListFragment extends ListFragment {
}

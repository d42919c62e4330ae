/*
 * Callback through which a fragment passes a Bundle to its host.
 */
package org.rentatra.framework.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface OnFragmentInteractionListener {
    public void onFragmentInteraction(Fragment fragment, Bundle data);
}

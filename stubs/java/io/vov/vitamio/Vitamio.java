// Stand-in for the Vitamio media engine on this host: there are no native libraries to load.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean initialize(Context context, int rawLibsId) {
        // Always true here; Vitamio itself returns false when its native libraries fail to load.
        return true;
    }
}

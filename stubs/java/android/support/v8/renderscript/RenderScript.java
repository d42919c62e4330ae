// Stand-in for the RenderScript support library on this host: there is no native renderer.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * A no-op here, where the library releases its native context.
     */
    public void destroy() {
    }
}

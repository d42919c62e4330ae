// Stand-in for the RenderScript support library on this host.
package android.support.v8.renderscript;

/** A pixel format; only 8-bit RGBA is used. */
public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}

// Stand-in for the RenderScript support library on this host.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** The pixels of a bitmap, shared with it. */
public class Allocation {

    final Bitmap bitmap;

    private Allocation(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return new Allocation(b);
    }

    public void copyTo(Bitmap b) {
        if (b != bitmap) {
            copy(bitmap, b);
        }
    }

    static void copy(Bitmap from, Bitmap to) {
        int w = from.getWidth();
        int h = from.getHeight();
        int[] pixels = new int[w * h];
        from.getPixels(pixels, 0, w, 0, 0, w, h);
        to.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}

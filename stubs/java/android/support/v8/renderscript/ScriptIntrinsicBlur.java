// Stand-in for the RenderScript support library on this host: the "blur" copies the input
// unchanged.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * Ignored here, while the library throws for a radius outside 0 < radius <= 25.
     */
    public void setRadius(float radius) {
    }

    public void setInput(Allocation in) {
        input = in;
    }

    public void forEach(Allocation out) {
        Allocation.copy(input.bitmap, out.bitmap);
    }
}

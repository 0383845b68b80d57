// Stand-in for the guide overlay library (aiven.guide.view and its helpers, not served by any
// registry): where the guide's clip goes: round the view with the given id, widened by a padding
// and with rounded corners (both in px).
package b;

public class b_2 {
    private int viewId;
    private int padding;
    private int radius;

    public static b_2 j() {
        return new b_2();
    }

    /** The id of the view the clip goes round. */
    public b_2 k(int viewId) {
        this.viewId = viewId;
        return this;
    }

    /** Padding round the view, px. */
    public b_2 l(int padding) {
        this.padding = padding;
        return this;
    }

    /** Corner radius of the clip, px. */
    public b_2 f(int radius) {
        this.radius = radius;
        return this;
    }

    public int getViewId() {
        return viewId;
    }

    public int getPadding() {
        return padding;
    }

    public int getRadius() {
        return radius;
    }
}

// Stand-in for the guide overlay library (aiven.guide.view, not served by any registry): builds the
// first-run guide over an activity under the callers' names: c(activity) starts it, b(colour) sets
// the dimming colour, d(tag) names the layer, f { clip } says where the clip goes, i(callback)
// takes the tap callbacks, and j() shows it (a GuidView on the activity's decor view).
package aiven.guide.view;

import android.app.Activity;
import android.view.ViewGroup;

import aiven.guide.view.layer.GuidView;

public class SmartGuide {
    private final Activity activity;
    private int backgroundColor = 0x99000000;
    private String tag = "";
    private b.b_2 clip;
    private b_2 callback;

    private SmartGuide(Activity activity) {
        this.activity = activity;
    }

    public static SmartGuide c(Activity activity) {
        return new SmartGuide(activity);
    }

    /** The colour the activity is dimmed in (ARGB). */
    public SmartGuide b(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** The tag of the layer, handed back to clipClicked. */
    public SmartGuide d(String tag) {
        this.tag = tag;
        return this;
    }

    /** Where the clip goes. */
    public SmartGuide f(ClipProvider provider) {
        this.clip = provider.clip();
        return this;
    }

    public SmartGuide i(b_2 callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the overlay over the whole activity window. */
    public GuidView j() {
        GuidView view = new GuidView(activity, this, backgroundColor, tag, clip, callback);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface ClipProvider {
        b.b_2 clip();
    }

    /** Taps on the overlay: inside the clip, on the intro (none is set here), or anywhere else. */
    public interface b_2 {
        void clipClicked(SmartGuide guide, GuidView view, String tag);

        void introClicked(SmartGuide guide, GuidView view, String tag);

        /** A tap outside the clip; returning true closes the guide. */
        boolean emptyErrorClicked(SmartGuide smartGuide);
    }
}

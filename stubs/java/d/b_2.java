// Stand-in for the guide overlay library (aiven.guide.view and its helpers, not served by any
// registry): converts dp to px for the guide's clip padding and radius.
package d;

import android.content.Context;

public class b_2 {
    /** dp to px with the display's density, rounded. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

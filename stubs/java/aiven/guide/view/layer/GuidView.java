// Stand-in for the guide overlay library (aiven.guide.view, not served by any registry): the overlay
// view. It dims the window in the guide's colour except for a rounded clip round the target view
// (padding and radius in px), reports a tap inside the clip as clipClicked and a tap elsewhere as
// emptyErrorClicked (true closes it), and d() removes it.
package aiven.guide.view.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import aiven.guide.view.SmartGuide;

public class GuidView extends View {
    private final SmartGuide guide;
    private final int color;
    private final String tag;
    private final b.b_2 clip;
    private final SmartGuide.b_2 callback;
    private final Path path = new Path();
    private final ViewTreeObserver.OnGlobalLayoutListener relayout = this::invalidate;

    public GuidView(Context context, SmartGuide guide, int color, String tag, b.b_2 clip, SmartGuide.b_2 callback) {
        super(context);
        this.guide = guide;
        this.color = color;
        this.tag = tag;
        this.clip = clip;
        this.callback = callback;
        setClickable(true);
    }

    /** Removes the overlay. */
    public void d() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The clip in this view's coordinates, or null while the target view is absent or not laid out. */
    RectF clipRect() {
        if (clip == null) {
            return null;
        }
        View target = getRootView().findViewById(clip.getViewId());
        if (target == null || !target.isShown() || target.getWidth() == 0 || target.getHeight() == 0) {
            return null;
        }
        int[] targetAt = new int[2];
        int[] selfAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(selfAt);
        float left = targetAt[0] - selfAt[0] - clip.getPadding();
        float top = targetAt[1] - selfAt[1] - clip.getPadding();
        return new RectF(left, top,
                left + target.getWidth() + 2f * clip.getPadding(),
                top + target.getHeight() + 2f * clip.getPadding());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = clipRect();
        canvas.save();
        if (rect != null) {
            path.reset();
            path.addRoundRect(rect, clip.getRadius(), clip.getRadius(), Path.Direction.CW);
            canvas.clipOutPath(path);
        }
        canvas.drawColor(color);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && callback != null) {
            RectF rect = clipRect();
            if (rect != null && rect.contains(event.getX(), event.getY())) {
                callback.clipClicked(guide, this, tag);
            } else if (callback.emptyErrorClicked(guide)) {
                d();
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(relayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(relayout);
        super.onDetachedFromWindow();
    }
}

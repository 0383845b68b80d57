// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): the view
// showing a native ad's media (its main image).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private final ImageView imageView;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaContent(MediaContent mediaContent) {
        imageView.setImageDrawable(mediaContent == null ? null : mediaContent.getMainImage());
    }
}

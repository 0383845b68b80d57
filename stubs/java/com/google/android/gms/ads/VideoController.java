// Stand-in for the Google Mobile Ads SDK (an ads service that cannot be reached here): the video of
// a native ad's media; the stand-in serves no video, so its callbacks are kept and never fire.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}

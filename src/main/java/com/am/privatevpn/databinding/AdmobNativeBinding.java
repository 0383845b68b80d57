/*
 * Builds a holder of typed references to the asset views of the admob_native layout, either by
 * inflating that layout or by wrapping a view that already exists. Both inflate overloads end in
 * bind, which is the only place the fields are looked up. bind searches for nine child ids under
 * the given root in a fixed order and stops at the first one that is absent. Each call returns a
 * new binding, and nothing is shared between instances.
 */
package com.am.privatevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.proxyvpn.securitynet.R;

/**
 * Typed references to the views of admob_native, rooted at the NativeAdView that shows one native
 * ad. Every field is non-null once bind returns.
 */
public final class AdmobNativeBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to NativeAdView; getRoot returns it unchanged.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView advertiserView;

  @NonNull
  public final ImageView appIconView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final Button callToActionView;

  @NonNull
  public final TextView headlineView;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final RatingBar starRatingView;

  @NonNull
  public final TextView storeView;

  public AdmobNativeBinding(@NonNull NativeAdView nativeAdView, @NonNull TextView advertiserView,
      @NonNull ImageView appIconView, @NonNull TextView bodyView, @NonNull Button callToActionView,
      @NonNull TextView headlineView, @NonNull MediaView mediaView, @NonNull TextView priceView,
      @NonNull RatingBar starRatingView, @NonNull TextView storeView) {
    this.nativeAdView = nativeAdView;
    this.advertiserView = advertiserView;
    this.appIconView = appIconView;
    this.bodyView = bodyView;
    this.callToActionView = callToActionView;
    this.headlineView = headlineView;
    this.mediaView = mediaView;
    this.priceView = priceView;
    this.starRatingView = starRatingView;
    this.storeView = storeView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return nativeAdView;
  }

  @NonNull
  public static AdmobNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the new root keeps no layout params from a parent and
    // stays detached, so the caller has to add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root instead of the parent, so bind
    // receives the view it casts; the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.admob_native, parent, false);
    // A null parent combined with attachToParent set to true fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and reports the first one missing. rootView must be a
   * NativeAdView, or the cast below throws ClassCastException.
   */
  @NonNull
  public static AdmobNativeBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    // For example, if both bodyView and mediaView are absent, the search stops at bodyView, the
    // third check, and the exception names only that id.
    missingId: {
      id = R.id.advertiserView;
      // The generic lookup takes its return type from the variable it is assigned to, so a view of
      // another class under this id throws ClassCastException on this line rather than returning
      // null.
      TextView advertiserView = ViewBindings.findChildViewById(rootView, id);
      if (advertiserView == null) {
        break missingId;
      }

      id = R.id.appIconView;
      ImageView appIconView = ViewBindings.findChildViewById(rootView, id);
      if (appIconView == null) {
        break missingId;
      }

      id = R.id.bodyView;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.callToActionView;
      Button callToActionView = ViewBindings.findChildViewById(rootView, id);
      if (callToActionView == null) {
        break missingId;
      }

      id = R.id.headlineView;
      TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = R.id.mediaView;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.starRatingView;
      RatingBar starRatingView = ViewBindings.findChildViewById(rootView, id);
      if (starRatingView == null) {
        break missingId;
      }

      id = R.id.storeView;
      TextView storeView = ViewBindings.findChildViewById(rootView, id);
      if (storeView == null) {
        break missingId;
      }

      // The root is cast only after all nine children have been found, so a missing child is
      // reported before a root of the wrong type would be.
      return new AdmobNativeBinding((NativeAdView) rootView, advertiserView, appIconView, bodyView,
          callToActionView, headlineView, mediaView, priceView, starRatingView, storeView);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

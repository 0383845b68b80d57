package com.am.privatevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

/**
 * Typed references to the views of fragment_country. Every field is non-null once bind returns.
 */
public final class FragmentCountryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout adBannerFrameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentCountryBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout adBannerFrameLayout, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootLayout = rootLayout;
    this.adBannerFrameLayout = adBannerFrameLayout;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives it, not parent. attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and reports the first one missing. rootView must be the
   * layout root, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentCountryBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adBannerFrameLayout;
      FrameLayout adBannerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adBannerFrameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentCountryBinding((LinearLayout) rootView, adBannerFrameLayout, recyclerView,
          swipeRefresh);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

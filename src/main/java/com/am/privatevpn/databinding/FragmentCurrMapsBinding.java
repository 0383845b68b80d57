/*
 * Gives typed access to the views of the fragment_curr_maps layout. Either inflate overload
 * inflates the layout and passes its root to bind. bind looks up each required child by id and
 * hands them all to the constructor, and getRoot returns the root the binding was built on. The
 * fields are final and set once, so a binding describes one inflated tree and must be rebuilt for
 * another.
 */
package com.am.privatevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

/**
 * Typed references to the views of fragment_curr_maps, rooted at its SwipeRefreshLayout. Every
 * field is non-null once bind returns.
 */
public final class FragmentCurrMapsBinding implements ViewBinding {
  /**
   * Not found by id: bind takes this from the view it is given, cast to SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout adFrameLayout;

  @NonNull
  public final TextView textCurrCityName;

  @NonNull
  public final TextView textCurrCountryName;

  @NonNull
  public final TextView textCurrRegionName;

  @NonNull
  public final TextView textIpLat;

  @NonNull
  public final TextView textIpLon;

  @NonNull
  public final WebView webView;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each was
   * found. Several parameters share the TextView type, so swapping two arguments still compiles
   * but binds the wrong views.
   */
  public FragmentCurrMapsBinding(@NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull FrameLayout adFrameLayout, @NonNull TextView textCurrCityName,
      @NonNull TextView textCurrCountryName, @NonNull TextView textCurrRegionName,
      @NonNull TextView textIpLat, @NonNull TextView textIpLon, @NonNull WebView webView) {
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.adFrameLayout = adFrameLayout;
    this.textCurrCityName = textCurrCityName;
    this.textCurrCountryName = textCurrCountryName;
    this.textCurrRegionName = textCurrRegionName;
    this.textIpLat = textIpLat;
    this.textIpLon = textIpLon;
    this.webView = webView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return swipeRefreshLayout;
  }

  @NonNull
  public static FragmentCurrMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no LayoutParams from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, so bind always
    // receives the layout root. The parent is still used to build the root's LayoutParams, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_curr_maps, parent, false);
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
  public static FragmentCurrMapsBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    // Example: if textCurrCityName and webView are both absent, the break at the second lookup
    // leaves id at R.id.textCurrCityName, and webView is never searched.
    missingId: {
      id = R.id.adFrameLayout;
      FrameLayout adFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout == null) {
        break missingId;
      }

      id = R.id.textCurrCityName;
      TextView textCurrCityName = ViewBindings.findChildViewById(rootView, id);
      if (textCurrCityName == null) {
        break missingId;
      }

      id = R.id.textCurrCountryName;
      TextView textCurrCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textCurrCountryName == null) {
        break missingId;
      }

      id = R.id.textCurrRegionName;
      TextView textCurrRegionName = ViewBindings.findChildViewById(rootView, id);
      if (textCurrRegionName == null) {
        break missingId;
      }

      id = R.id.textIpLat;
      TextView textIpLat = ViewBindings.findChildViewById(rootView, id);
      if (textIpLat == null) {
        break missingId;
      }

      id = R.id.textIpLon;
      TextView textIpLon = ViewBindings.findChildViewById(rootView, id);
      if (textIpLon == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentCurrMapsBinding((SwipeRefreshLayout) rootView, adFrameLayout,
          textCurrCityName, textCurrCountryName, textCurrRegionName, textIpLat, textIpLon, webView);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

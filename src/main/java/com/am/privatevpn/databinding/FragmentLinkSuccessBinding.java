/*
 * Gives typed access to nine views of the fragment_link_success layout: the scrolling root and
 * eight children found by id. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up each child in a fixed order and builds the binding only after all are found,
 * so a returned binding always holds every view. getRoot returns that same root, and since the
 * fields are final a binding stays tied to one inflated tree.
 */
package com.am.privatevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

/**
 * Typed references to the views of fragment_link_success, rooted at a NestedScrollView. Every
 * field is non-null once bind returns.
 */
public final class FragmentLinkSuccessBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootScroll;

  @NonNull
  public final FrameLayout adFrameLayout;

  /**
   * Bound from R.id.conn_time. Several field names here are camel-cased from snake_case ids, so
   * search the layout by the id, not the field name.
   */
  @NonNull
  public final TextView connTime;

  @NonNull
  public final TextView currIpAddress;

  @NonNull
  public final TextView currServicesName;

  @NonNull
  public final ImageView imServicesCountry;

  /**
   * Both LinearLayoutCompat fields come from the same generic lookup, so the declared type holds
   * only if the layout uses that class for these ids. Any other view class there fails with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayoutCompat llServerButton;

  @NonNull
  public final LinearLayoutCompat speedTest;

  @NonNull
  public final TextView tvByteIn;

  public FragmentLinkSuccessBinding(@NonNull NestedScrollView rootScroll,
      @NonNull FrameLayout adFrameLayout, @NonNull TextView connTime,
      @NonNull TextView currIpAddress, @NonNull TextView currServicesName,
      @NonNull ImageView imServicesCountry, @NonNull LinearLayoutCompat llServerButton,
      @NonNull LinearLayoutCompat speedTest, @NonNull TextView tvByteIn) {
    this.rootScroll = rootScroll;
    this.adFrameLayout = adFrameLayout;
    this.connTime = connTime;
    this.currIpAddress = currIpAddress;
    this.currServicesName = currServicesName;
    this.imServicesCountry = imServicesCountry;
    this.llServerButton = llServerButton;
    this.speedTest = speedTest;
    this.tvByteIn = tvByteIn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScroll;
  }

  @NonNull
  public static FragmentLinkSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the root rather than the parent, which bind needs. A
    // given parent only shapes the root's LayoutParams before the optional addView below.
    View root = inflater.inflate(R.layout.fragment_link_success, parent, false);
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
  public static FragmentLinkSuccessBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adFrameLayout;
      FrameLayout adFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout == null) {
        break missingId;
      }

      id = R.id.conn_time;
      TextView connTime = ViewBindings.findChildViewById(rootView, id);
      if (connTime == null) {
        break missingId;
      }

      id = R.id.currIpAddress;
      TextView currIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (currIpAddress == null) {
        break missingId;
      }

      id = R.id.currServicesName;
      TextView currServicesName = ViewBindings.findChildViewById(rootView, id);
      if (currServicesName == null) {
        break missingId;
      }

      // The next three follow the same mapping: im_services_country, ll_serverButton and tv_byteIn
      // become imServicesCountry, llServerButton and tvByteIn.
      id = R.id.im_services_country;
      ImageView imServicesCountry = ViewBindings.findChildViewById(rootView, id);
      if (imServicesCountry == null) {
        break missingId;
      }

      id = R.id.ll_serverButton;
      LinearLayoutCompat llServerButton = ViewBindings.findChildViewById(rootView, id);
      if (llServerButton == null) {
        break missingId;
      }

      id = R.id.speedTest;
      LinearLayoutCompat speedTest = ViewBindings.findChildViewById(rootView, id);
      if (speedTest == null) {
        break missingId;
      }

      id = R.id.tv_byteIn;
      TextView tvByteIn = ViewBindings.findChildViewById(rootView, id);
      if (tvByteIn == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The arguments follow the constructor's
      // order, and the TextViews among them share a type, so a reordering would still compile but
      // fill the wrong fields.
      return new FragmentLinkSuccessBinding((NestedScrollView) rootView, adFrameLayout, connTime,
          currIpAddress, currServicesName, imServicesCountry, llServerButton, speedTest, tvByteIn);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so no caller of inflate or bind receives a partly filled
    // binding. The message ends with the full resource name, package:id/conn_time for example,
    // when that view is the first one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

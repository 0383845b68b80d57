/*
 * Holds typed references to the views of the fragment_link_failed layout. inflate builds that
 * layout and hands its top view to bind, and bind looks up ten views by id under it in a fixed
 * order. bind throws on the first view that is absent; otherwise the constructor stores them
 * alongside the top NestedScrollView that getRoot returns.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

public final class FragmentLinkFailedBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootScroll;

  /**
   * Found by R.id.adFrameLayout; the constructor takes it as the parameter adFrame.
   */
  @NonNull
  public final FrameLayout adFrameLayout;

  @NonNull
  public final CardView cardView;

  /**
   * Found by R.id.currIpAddress; currServicesNameText below comes from R.id.currServicesName.
   */
  @NonNull
  public final TextView currIpAddressText;

  @NonNull
  public final TextView currServicesNameText;

  /**
   * Found by R.id.im_services_country.
   */
  @NonNull
  public final ImageView servicesCountryIcon;

  /**
   * Found by R.id.imageView4; imageViewSix below comes from R.id.imageView6.
   */
  @NonNull
  public final ImageView imageViewFour;

  @NonNull
  public final ImageView imageViewSix;

  /**
   * Found by R.id.ll_serverButton.
   */
  @NonNull
  public final LinearLayoutCompat serverButtonLayout;

  /**
   * Found by R.id.reset_nodes.
   */
  @NonNull
  public final CardView resetNodesCard;

  /**
   * Found by R.id.textView7.
   */
  @NonNull
  public final TextView textViewSeven;

  /**
   * Only stores references. The call in bind must match this order, since same-typed parameters
   * such as the two CardViews or the two ImageViews imageViewFour and imageViewSix swap without a
   * compile error.
   */
  public FragmentLinkFailedBinding(@NonNull NestedScrollView rootScroll,
      @NonNull FrameLayout adFrame, @NonNull CardView cardView,
      @NonNull TextView currIpAddressText, @NonNull TextView currServicesNameText,
      @NonNull ImageView servicesCountryIcon, @NonNull ImageView imageViewFour,
      @NonNull ImageView imageViewSix, @NonNull LinearLayoutCompat serverButtonLayout,
      @NonNull CardView resetNodesCard, @NonNull TextView textViewSeven) {
    this.rootScroll = rootScroll;
    this.adFrameLayout = adFrame;
    this.cardView = cardView;
    this.currIpAddressText = currIpAddressText;
    this.currServicesNameText = currServicesNameText;
    this.servicesCountryIcon = servicesCountryIcon;
    this.imageViewFour = imageViewFour;
    this.imageViewSix = imageViewSix;
    this.serverButtonLayout = serverButtonLayout;
    this.resetNodesCard = resetNodesCard;
    this.textViewSeven = textViewSeven;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScroll;
  }

  /**
   * parent must be non-null when attachToParent is true. attachToRoot stays false so inflate
   * returns the layout's own top view, which bind casts to NestedScrollView.
   */
  @NonNull
  public static FragmentLinkFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_link_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkFailedBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      // The first absent id in this order is reported. For example, with both R.id.reset_nodes and
      // R.id.textView7 missing, only reset_nodes is named.
      id = R.id.adFrameLayout;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.currIpAddress;
      TextView currIpAddressText = ViewBindings.findChildViewById(rootView, id);
      if (currIpAddressText == null) {
        break missingId;
      }

      id = R.id.currServicesName;
      TextView currServicesNameText = ViewBindings.findChildViewById(rootView, id);
      if (currServicesNameText == null) {
        break missingId;
      }

      id = R.id.im_services_country;
      ImageView servicesCountryIcon = ViewBindings.findChildViewById(rootView, id);
      if (servicesCountryIcon == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageViewFour = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFour == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageViewSix = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSix == null) {
        break missingId;
      }

      id = R.id.ll_serverButton;
      LinearLayoutCompat serverButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverButtonLayout == null) {
        break missingId;
      }

      id = R.id.reset_nodes;
      CardView resetNodesCard = ViewBindings.findChildViewById(rootView, id);
      if (resetNodesCard == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textViewSeven = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeven == null) {
        break missingId;
      }

      // The cast is unchecked, so a top view that is not a NestedScrollView throws
      // ClassCastException here.
      return new FragmentLinkFailedBinding((NestedScrollView) rootView, adFrame, cardView,
          currIpAddressText, currServicesNameText, servicesCountryIcon, imageViewFour, imageViewSix,
          serverButtonLayout, resetNodesCard, textViewSeven);
    }
    // The resource name in the message identifies which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

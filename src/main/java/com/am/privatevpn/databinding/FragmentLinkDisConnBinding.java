/*
 * Holds typed references to the views of the fragment_link_dis_conn layout. inflate builds that
 * layout and passes its top view to bind, and bind looks up ten views by id under it in a fixed
 * order. bind throws on the first view that is absent; otherwise the constructor stores the views
 * together with the top NestedScrollView, which getRoot returns.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

public final class FragmentLinkDisConnBinding implements ViewBinding {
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
   * Found by R.id.conn_time.
   */
  @NonNull
  public final TextView connTimeText;

  /**
   * Found by R.id.currIpAddress; currServicesNameText below comes from R.id.currServicesName.
   */
  @NonNull
  public final TextView currIpAddressText;

  @NonNull
  public final TextView currServicesNameText;

  @NonNull
  public final Guideline guideline;

  /**
   * Found by R.id.im_services_country.
   */
  @NonNull
  public final ImageView servicesCountryIcon;

  /**
   * Found by R.id.linearLayoutCompat3; serverButtonLayout below comes from R.id.ll_serverButton.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutThree;

  @NonNull
  public final LinearLayoutCompat serverButtonLayout;

  /**
   * Found by R.id.tv_byteIn.
   */
  @NonNull
  public final TextView byteInText;

  /**
   * Only stores references. The call in bind must keep this argument order, because the TextView
   * parameters connTimeText, currIpAddressText, currServicesNameText and byteInText can be swapped
   * without a compile error.
   */
  public FragmentLinkDisConnBinding(@NonNull NestedScrollView rootScroll,
      @NonNull FrameLayout adFrame, @NonNull CardView cardView, @NonNull TextView connTimeText,
      @NonNull TextView currIpAddressText, @NonNull TextView currServicesNameText,
      @NonNull Guideline guideline, @NonNull ImageView servicesCountryIcon,
      @NonNull LinearLayoutCompat linearLayoutThree,
      @NonNull LinearLayoutCompat serverButtonLayout, @NonNull TextView byteInText) {
    this.rootScroll = rootScroll;
    this.adFrameLayout = adFrame;
    this.cardView = cardView;
    this.connTimeText = connTimeText;
    this.currIpAddressText = currIpAddressText;
    this.currServicesNameText = currServicesNameText;
    this.guideline = guideline;
    this.servicesCountryIcon = servicesCountryIcon;
    this.linearLayoutThree = linearLayoutThree;
    this.serverButtonLayout = serverButtonLayout;
    this.byteInText = byteInText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScroll;
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating with attachToRoot false returns
   * the layout's top view instead of parent, which is the view bind expects.
   */
  @NonNull
  public static FragmentLinkDisConnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_link_dis_conn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkDisConnBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      // The first absent id in this order is the one reported. For example, with both
      // R.id.conn_time and R.id.tv_byteIn absent, only conn_time is named.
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

      id = R.id.conn_time;
      TextView connTimeText = ViewBindings.findChildViewById(rootView, id);
      if (connTimeText == null) {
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.im_services_country;
      ImageView servicesCountryIcon = ViewBindings.findChildViewById(rootView, id);
      if (servicesCountryIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutThree == null) {
        break missingId;
      }

      id = R.id.ll_serverButton;
      LinearLayoutCompat serverButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverButtonLayout == null) {
        break missingId;
      }

      id = R.id.tv_byteIn;
      TextView byteInText = ViewBindings.findChildViewById(rootView, id);
      if (byteInText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the top view is not a NestedScrollView,
      // even after every lookup succeeded.
      return new FragmentLinkDisConnBinding((NestedScrollView) rootView, adFrame, cardView,
          connTimeText, currIpAddressText, currServicesNameText, guideline, servicesCountryIcon,
          linearLayoutThree, serverButtonLayout, byteInText);
    }
    // The message carries the id's resource name, not its number, so the failing view can be
    // located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

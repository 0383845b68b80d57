package com.am.privatevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

/**
 * Typed references to the views of one fragment_all_app_package row. Every field is non-null once
 * bind returns.
 */
public final class FragmentAllAppPackageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CheckBox itemAllappCheck;

  @NonNull
  public final ImageView itemAllappIcon;

  @NonNull
  public final TextView itemAllappName;

  public FragmentAllAppPackageBinding(@NonNull LinearLayout rootLayout,
      @NonNull CheckBox itemAllappCheck, @NonNull ImageView itemAllappIcon,
      @NonNull TextView itemAllappName) {
    this.rootLayout = rootLayout;
    this.itemAllappCheck = itemAllappCheck;
    this.itemAllappIcon = itemAllappIcon;
    this.itemAllappName = itemAllappName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAllAppPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllAppPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives it, not parent. attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_app_package, parent, false);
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
  public static FragmentAllAppPackageBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.itemAllappCheck;
      CheckBox itemAllappCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemAllappCheck == null) {
        break missingId;
      }

      id = R.id.itemAllappIcon;
      ImageView itemAllappIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAllappIcon == null) {
        break missingId;
      }

      id = R.id.itemAllappName;
      TextView itemAllappName = ViewBindings.findChildViewById(rootView, id);
      if (itemAllappName == null) {
        break missingId;
      }

      return new FragmentAllAppPackageBinding((LinearLayout) rootView, itemAllappCheck,
          itemAllappIcon, itemAllappName);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.am.privatevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.proxyvpn.securitynet.R;

/**
 * Typed references to the views of fragment_all_app_package_list. Every field is non-null once
 * bind returns.
 */
public final class FragmentAllAppPackageListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentAllAppPackageListBinding(@NonNull LinearLayout rootLayout,
      @NonNull CheckBox checkBox, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.checkBox = checkBox;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAllAppPackageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllAppPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives it, not parent. attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_app_package_list, parent, false);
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
  public static FragmentAllAppPackageListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAllAppPackageListBinding((LinearLayout) rootView, checkBox, recyclerView);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

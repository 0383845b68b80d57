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
 * Typed references to the views of one item_country_list row. Every field is non-null once bind
 * returns.
 */
public final class ItemCountryListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageCountryTag;

  @NonNull
  public final TextView textCityName;

  @NonNull
  public final TextView textCountryName;

  @NonNull
  public final TextView textDalayMs;

  public ItemCountryListBinding(@NonNull LinearLayout rootLayout, @NonNull CheckBox checkBox,
      @NonNull ImageView imageCountryTag, @NonNull TextView textCityName,
      @NonNull TextView textCountryName, @NonNull TextView textDalayMs) {
    this.rootLayout = rootLayout;
    this.checkBox = checkBox;
    this.imageCountryTag = imageCountryTag;
    this.textCityName = textCityName;
    this.textCountryName = textCountryName;
    this.textDalayMs = textDalayMs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives it, not parent. attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_country_list, parent, false);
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
  public static ItemCountryListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imageCountryTag;
      ImageView imageCountryTag = ViewBindings.findChildViewById(rootView, id);
      if (imageCountryTag == null) {
        break missingId;
      }

      id = R.id.textCityName;
      TextView textCityName = ViewBindings.findChildViewById(rootView, id);
      if (textCityName == null) {
        break missingId;
      }

      id = R.id.textCountryName;
      TextView textCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textCountryName == null) {
        break missingId;
      }

      id = R.id.textDalayMs;
      TextView textDalayMs = ViewBindings.findChildViewById(rootView, id);
      if (textDalayMs == null) {
        break missingId;
      }

      return new ItemCountryListBinding((LinearLayout) rootView, checkBox, imageCountryTag,
          textCityName, textCountryName, textDalayMs);
    }
    // id still holds the id whose lookup returned null, so the message names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

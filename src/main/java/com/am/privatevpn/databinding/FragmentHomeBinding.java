/*
 * Holds typed references to the views of the fragment_home layout, so callers reach each view
 * through a field instead of searching by id. Either inflate builds the layout from
 * R.layout.fragment_home and hands its top view to bind, or a caller passes an already inflated
 * view straight to bind. bind looks up 41 views under that top view by id in a fixed order and
 * throws at the first one that is absent. Otherwise it passes all of them to the constructor,
 * which stores them in final fields. getRoot returns the top view, a NestedScrollView, as the view
 * that holds all the others.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.proxyvpn.securitynet.R;

/**
 * All fields are final and set once in the constructor, so a binding always refers to the views of
 * the one tree it was built from; a newly inflated layout needs a new binding.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The top view itself, the same object bind received; unlike every other field it is not found
   * by id.
   */
  @NonNull
  public final NestedScrollView rootScroll;

  /**
   * Found by R.id.adFrameLayout; the constructor takes it as the parameter adFrame.
   */
  @NonNull
  public final FrameLayout adFrameLayout;

  /**
   * Found by R.id.carSpeedTest.
   */
  @NonNull
  public final CardView carSpeedTestCard;

  /**
   * Found by R.id.cardView0; secondCard and thirdCard below come from R.id.cardView1 and
   * R.id.cardView2.
   */
  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final CardView thirdCard;

  /**
   * Found by R.id.cityName.
   */
  @NonNull
  public final TextView cityNameText;

  /**
   * Found by R.id.conSpeedTestShow.
   */
  @NonNull
  public final ConstraintLayout connSpeedTestLayout;

  /**
   * Found by R.id.countryName.
   */
  @NonNull
  public final TextView countryNameText;

  /**
   * Found by R.id.frameConnOrDisconn.
   */
  @NonNull
  public final FrameLayout connOrDisconnFrame;

  /**
   * Found by R.id.frameLayout.
   */
  @NonNull
  public final FrameLayout mainFrame;

  /**
   * This and the next six Guideline fields come from R.id.guideline12, guideline2, guideline3,
   * guideline4, guideline5, guideline6 and guideline8 in that order.
   */
  @NonNull
  public final Guideline guidelineTwelve;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final Guideline guidelineThree;

  @NonNull
  public final Guideline guidelineFour;

  @NonNull
  public final Guideline guidelineFive;

  @NonNull
  public final Guideline guidelineSix;

  @NonNull
  public final Guideline guidelineEight;

  /**
   * Found by R.id.imageConn; it is a LottieAnimationView, not a plain ImageView like the fields
   * after it.
   */
  @NonNull
  public final LottieAnimationView connectAnimation;

  /**
   * Found by R.id.imageConn1.
   */
  @NonNull
  public final ImageView connectIcon;

  /**
   * Found by R.id.imageConnStatus; disconnectStatusIcon below comes from R.id.imageDisConnStatus.
   */
  @NonNull
  public final ImageView connectStatusIcon;

  @NonNull
  public final ImageView disconnectStatusIcon;

  /**
   * This and the next three icons come from R.id.imageDownload, imageGuideconn, imagePing and
   * imageUpload.
   */
  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView guideConnectIcon;

  @NonNull
  public final ImageView pingIcon;

  @NonNull
  public final ImageView uploadIcon;

  /**
   * Found by R.id.imageView3; imageViewNine below comes from R.id.imageView9.
   */
  @NonNull
  public final ImageView imageViewThree;

  @NonNull
  public final ImageView imageViewNine;

  /**
   * Found by R.id.imageViewBgConn.
   */
  @NonNull
  public final ImageView connectedBackground;

  /**
   * Found by R.id.imgCountryTag.
   */
  @NonNull
  public final ImageView countryTagImage;

  /**
   * Found by R.id.ll_country.
   */
  @NonNull
  public final CardView countryLayout;

  /**
   * Found by R.id.textConnTime.
   */
  @NonNull
  public final TextView connectionTimeText;

  /**
   * This and the next five TextViews come from R.id.textDownload, textNetSpeedIn, textNetSpeedOut,
   * textPing, textPingSpeed and textUpload.
   */
  @NonNull
  public final TextView downloadText;

  @NonNull
  public final TextView netSpeedInText;

  @NonNull
  public final TextView netSpeedOutText;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final TextView pingSpeedText;

  @NonNull
  public final TextView uploadText;

  /**
   * Found by R.id.textView5; textViewSix below comes from R.id.textView6.
   */
  @NonNull
  public final TextView textViewFive;

  @NonNull
  public final TextView textViewSix;

  /**
   * Found by R.id.timeDalay.
   */
  @NonNull
  public final TextView timeDelayText;

  /**
   * Found by R.id.vpn_status_msg.
   */
  @NonNull
  public final TextView vpnStatusMessage;

  public FragmentHomeBinding(@NonNull NestedScrollView rootScroll, @NonNull FrameLayout adFrame,
      @NonNull CardView carSpeedTestCard, @NonNull CardView firstCard, @NonNull CardView secondCard,
      @NonNull CardView thirdCard, @NonNull TextView cityNameText,
      @NonNull ConstraintLayout connSpeedTestLayout, @NonNull TextView countryNameText,
      @NonNull FrameLayout connOrDisconnFrame, @NonNull FrameLayout mainFrame,
      @NonNull Guideline guidelineTwelve, @NonNull Guideline guidelineTwo,
      @NonNull Guideline guidelineThree, @NonNull Guideline guidelineFour,
      @NonNull Guideline guidelineFive, @NonNull Guideline guidelineSix,
      @NonNull Guideline guidelineEight, @NonNull LottieAnimationView connectAnimation,
      @NonNull ImageView connectIcon, @NonNull ImageView connectStatusIcon,
      @NonNull ImageView disconnectStatusIcon, @NonNull ImageView downloadIcon,
      @NonNull ImageView guideConnectIcon, @NonNull ImageView pingIcon,
      @NonNull ImageView uploadIcon, @NonNull ImageView imageViewThree,
      @NonNull ImageView imageViewNine, @NonNull ImageView connectedBackground,
      @NonNull ImageView countryTagImage, @NonNull CardView countryLayout,
      @NonNull TextView connectionTimeText, @NonNull TextView downloadText,
      @NonNull TextView netSpeedInText, @NonNull TextView netSpeedOutText,
      @NonNull TextView pingText, @NonNull TextView pingSpeedText, @NonNull TextView uploadText,
      @NonNull TextView textViewFive, @NonNull TextView textViewSix,
      @NonNull TextView timeDelayText, @NonNull TextView vpnStatusMessage) {
    this.rootScroll = rootScroll;
    this.adFrameLayout = adFrame;
    this.carSpeedTestCard = carSpeedTestCard;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.cityNameText = cityNameText;
    this.connSpeedTestLayout = connSpeedTestLayout;
    this.countryNameText = countryNameText;
    this.connOrDisconnFrame = connOrDisconnFrame;
    this.mainFrame = mainFrame;
    this.guidelineTwelve = guidelineTwelve;
    this.guidelineTwo = guidelineTwo;
    this.guidelineThree = guidelineThree;
    this.guidelineFour = guidelineFour;
    this.guidelineFive = guidelineFive;
    this.guidelineSix = guidelineSix;
    this.guidelineEight = guidelineEight;
    this.connectAnimation = connectAnimation;
    this.connectIcon = connectIcon;
    this.connectStatusIcon = connectStatusIcon;
    this.disconnectStatusIcon = disconnectStatusIcon;
    this.downloadIcon = downloadIcon;
    this.guideConnectIcon = guideConnectIcon;
    this.pingIcon = pingIcon;
    this.uploadIcon = uploadIcon;
    this.imageViewThree = imageViewThree;
    this.imageViewNine = imageViewNine;
    this.connectedBackground = connectedBackground;
    this.countryTagImage = countryTagImage;
    this.countryLayout = countryLayout;
    this.connectionTimeText = connectionTimeText;
    this.downloadText = downloadText;
    this.netSpeedInText = netSpeedInText;
    this.netSpeedOutText = netSpeedOutText;
    this.pingText = pingText;
    this.pingSpeedText = pingSpeedText;
    this.uploadText = uploadText;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.timeDelayText = timeDelayText;
    this.vpnStatusMessage = vpnStatusMessage;
  }

  /**
   * Returns the view bind received rather than doing a lookup, so every view held in the other
   * fields lies somewhere beneath it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScroll;
  }

  /**
   * Inflates fragment_home and binds it in one step; a required view missing from the layout
   * surfaces here as the NullPointerException thrown by bind.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own top view rather than parent;
    // a non-null parent still supplies the layout params for that view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, whether it came from inflate or was
   * inflated elsewhere. The lookups search beneath rootView, and rootView itself is only cast, not
   * looked up.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure wins. For example, if both
      // R.id.cityName and R.id.guideline2 are absent, id still holds cityName at the break, so
      // only cityName is reported. id is assigned before each lookup so that it always names the
      // view that failed.
      id = R.id.adFrameLayout;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.carSpeedTest;
      CardView carSpeedTestCard = ViewBindings.findChildViewById(rootView, id);
      if (carSpeedTestCard == null) {
        break missingId;
      }

      id = R.id.cardView0;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.cardView1;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = R.id.cityName;
      TextView cityNameText = ViewBindings.findChildViewById(rootView, id);
      if (cityNameText == null) {
        break missingId;
      }

      id = R.id.conSpeedTestShow;
      ConstraintLayout connSpeedTestLayout = ViewBindings.findChildViewById(rootView, id);
      if (connSpeedTestLayout == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryNameText = ViewBindings.findChildViewById(rootView, id);
      if (countryNameText == null) {
        break missingId;
      }

      id = R.id.frameConnOrDisconn;
      FrameLayout connOrDisconnFrame = ViewBindings.findChildViewById(rootView, id);
      if (connOrDisconnFrame == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guidelineTwelve = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTwelve == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guidelineTwo = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTwo == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guidelineThree = ViewBindings.findChildViewById(rootView, id);
      if (guidelineThree == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guidelineFour = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFour == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guidelineFive = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFive == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guidelineSix = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSix == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guidelineEight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEight == null) {
        break missingId;
      }

      id = R.id.imageConn;
      LottieAnimationView connectAnimation = ViewBindings.findChildViewById(rootView, id);
      if (connectAnimation == null) {
        break missingId;
      }

      id = R.id.imageConn1;
      ImageView connectIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectIcon == null) {
        break missingId;
      }

      id = R.id.imageConnStatus;
      ImageView connectStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectStatusIcon == null) {
        break missingId;
      }

      id = R.id.imageDisConnStatus;
      ImageView disconnectStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (disconnectStatusIcon == null) {
        break missingId;
      }

      id = R.id.imageDownload;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.imageGuideconn;
      ImageView guideConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideConnectIcon == null) {
        break missingId;
      }

      id = R.id.imagePing;
      ImageView pingIcon = ViewBindings.findChildViewById(rootView, id);
      if (pingIcon == null) {
        break missingId;
      }

      id = R.id.imageUpload;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageViewThree = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThree == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageViewNine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNine == null) {
        break missingId;
      }

      id = R.id.imageViewBgConn;
      ImageView connectedBackground = ViewBindings.findChildViewById(rootView, id);
      if (connectedBackground == null) {
        break missingId;
      }

      id = R.id.imgCountryTag;
      ImageView countryTagImage = ViewBindings.findChildViewById(rootView, id);
      if (countryTagImage == null) {
        break missingId;
      }

      id = R.id.ll_country;
      CardView countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.textConnTime;
      TextView connectionTimeText = ViewBindings.findChildViewById(rootView, id);
      if (connectionTimeText == null) {
        break missingId;
      }

      id = R.id.textDownload;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.textNetSpeedIn;
      TextView netSpeedInText = ViewBindings.findChildViewById(rootView, id);
      if (netSpeedInText == null) {
        break missingId;
      }

      id = R.id.textNetSpeedOut;
      TextView netSpeedOutText = ViewBindings.findChildViewById(rootView, id);
      if (netSpeedOutText == null) {
        break missingId;
      }

      id = R.id.textPing;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.textPingSpeed;
      TextView pingSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (pingSpeedText == null) {
        break missingId;
      }

      id = R.id.textUpload;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textViewFive = ViewBindings.findChildViewById(rootView, id);
      if (textViewFive == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textViewSix = ViewBindings.findChildViewById(rootView, id);
      if (textViewSix == null) {
        break missingId;
      }

      id = R.id.timeDalay;
      TextView timeDelayText = ViewBindings.findChildViewById(rootView, id);
      if (timeDelayText == null) {
        break missingId;
      }

      id = R.id.vpn_status_msg;
      TextView vpnStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (vpnStatusMessage == null) {
        break missingId;
      }

      // Reached only when all 41 lookups found a view. rootView is cast to NestedScrollView
      // without a check, so a top view of any other class throws ClassCastException here instead
      // of the missing-view error.
      return new FragmentHomeBinding((NestedScrollView) rootView, adFrame, carSpeedTestCard,
          firstCard, secondCard, thirdCard, cityNameText, connSpeedTestLayout, countryNameText,
          connOrDisconnFrame, mainFrame, guidelineTwelve, guidelineTwo, guidelineThree,
          guidelineFour, guidelineFive, guidelineSix, guidelineEight, connectAnimation, connectIcon,
          connectStatusIcon, disconnectStatusIcon, downloadIcon, guideConnectIcon, pingIcon,
          uploadIcon, imageViewThree, imageViewNine, connectedBackground, countryTagImage,
          countryLayout, connectionTimeText, downloadText, netSpeedInText, netSpeedOutText, pingText,
          pingSpeedText, uploadText, textViewFive, textViewSix, timeDelayText, vpnStatusMessage);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry. A
    // missing R.id.timeDalay is therefore reported by its entry name timeDalay rather than by a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a partly filled binding:
    // callers get every view or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the staff dashboard layout's root and its eleven child views, six of them tab TextViews,
 * to typed final fields. inflate builds the layout from its resource and passes the root to bind;
 * bind can also be called on a root inflated elsewhere. bind resolves the eleven IDs one by one
 * and returns an instance only when every lookup finds a view, so callers never see a partly
 * filled binding. Nothing changes after construction, and the object only exposes views of the
 * tree it was built from.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brivinor.admin.R;

public final class ActivityStaffDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final CardView contentCard;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView tabCards;

  @NonNull
  public final TextView tabFreeze;

  @NonNull
  public final TextView tabHome;

  @NonNull
  public final TextView tabRejected;

  @NonNull
  public final TextView tabShops;

  @NonNull
  public final TextView tabUpload;

  @NonNull
  public final HorizontalScrollView tabsScrollView;

  private ActivityStaffDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLogout, @NonNull CardView contentCard,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout headerLayout,
      @NonNull TextView tabCards, @NonNull TextView tabFreeze, @NonNull TextView tabHome,
      @NonNull TextView tabRejected, @NonNull TextView tabShops, @NonNull TextView tabUpload,
      @NonNull HorizontalScrollView tabsScrollView) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.contentCard = contentCard;
    this.fragmentContainer = fragmentContainer;
    this.headerLayout = headerLayout;
    this.tabCards = tabCards;
    this.tabFreeze = tabFreeze;
    this.tabHome = tabHome;
    this.tabRejected = tabRejected;
    this.tabShops = tabShops;
    this.tabUpload = tabUpload;
    this.tabsScrollView = tabsScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while parent still shapes the root's layout
    // params. Only the addView below attaches, and it needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_staff_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffDashboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found.
    // With only tabHome absent, the first six lookups pass and the seventh exits with id equal to
    // R.id.tabHome.
    missingId: {
      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.contentCard;
      CardView contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.tabCards;
      TextView tabCards = ViewBindings.findChildViewById(rootView, id);
      if (tabCards == null) {
        break missingId;
      }

      id = R.id.tabFreeze;
      TextView tabFreeze = ViewBindings.findChildViewById(rootView, id);
      if (tabFreeze == null) {
        break missingId;
      }

      id = R.id.tabHome;
      TextView tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabRejected;
      TextView tabRejected = ViewBindings.findChildViewById(rootView, id);
      if (tabRejected == null) {
        break missingId;
      }

      id = R.id.tabShops;
      TextView tabShops = ViewBindings.findChildViewById(rootView, id);
      if (tabShops == null) {
        break missingId;
      }

      id = R.id.tabUpload;
      TextView tabUpload = ViewBindings.findChildViewById(rootView, id);
      if (tabUpload == null) {
        break missingId;
      }

      id = R.id.tabsScrollView;
      HorizontalScrollView tabsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tabsScrollView == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The cast requires the root to be a
      // ConstraintLayout; any other root type throws a ClassCastException here.
      return new ActivityStaffDashboardBinding((ConstraintLayout) rootView, btnLogout, contentCard,
          fragmentContainer, headerLayout, tabCards, tabFreeze, tabHome, tabRejected, tabShops,
          tabUpload, tabsScrollView);
    }
    // Converts the numeric id into its full resource name, so a missing view is reported by name
    // through a NullPointerException rather than left as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

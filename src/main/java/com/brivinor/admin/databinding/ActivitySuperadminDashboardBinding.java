/*
 * Binds the superadmin dashboard layout's root and twelve child views, seven of them tab
 * TextViews, to typed final fields. It matches the staff dashboard binding view for view except
 * for the extra tabPayments field, which is looked up between tabHome and tabRejected. Callers use
 * inflate to build the layout and hand its root to bind, or call bind on a root they already have.
 * An instance is returned only after all twelve lookups succeed, and its fields never change
 * afterwards.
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

public final class ActivitySuperadminDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so callers get the concrete root type without
   * casting.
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
  public final TextView tabPayments;

  @NonNull
  public final TextView tabRejected;

  @NonNull
  public final TextView tabShops;

  @NonNull
  public final TextView tabUpload;

  @NonNull
  public final HorizontalScrollView tabsScrollView;

  private ActivitySuperadminDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLogout, @NonNull CardView contentCard,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout headerLayout,
      @NonNull TextView tabCards, @NonNull TextView tabFreeze, @NonNull TextView tabHome,
      @NonNull TextView tabPayments, @NonNull TextView tabRejected, @NonNull TextView tabShops,
      @NonNull TextView tabUpload, @NonNull HorizontalScrollView tabsScrollView) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.contentCard = contentCard;
    this.fragmentContainer = fragmentContainer;
    this.headerLayout = headerLayout;
    this.tabCards = tabCards;
    this.tabFreeze = tabFreeze;
    this.tabHome = tabHome;
    this.tabPayments = tabPayments;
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
  public static ActivitySuperadminDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperadminDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params. Attaching is left to
    // the addView below, which dereferences parent, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_superadmin_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperadminDashboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported.
    int id;
    // Before each lookup, id takes that view's ID, so at a break it still holds the one not found.
    // If tabPayments is the only absent view, seven lookups pass and the eighth leaves id at
    // R.id.tabPayments.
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

      id = R.id.tabPayments;
      TextView tabPayments = ViewBindings.findChildViewById(rootView, id);
      if (tabPayments == null) {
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

      // All twelve views were found by now. The cast fails with a ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivitySuperadminDashboardBinding((ConstraintLayout) rootView, btnLogout,
          contentCard, fragmentContainer, headerLayout, tabCards, tabFreeze, tabHome, tabPayments,
          tabRejected, tabShops, tabUpload, tabsScrollView);
    }
    // The full resource name of the failed id goes into the message, so the thrown
    // NullPointerException names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

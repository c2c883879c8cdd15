/*
 * Holds typed references to the eight views of the fragment_view_shops layout: two
 * MaterialButtons, an EditText, two LinearLayouts, a ScrollView and two TextViews. inflate creates
 * the layout and passes its root to bind, which can also wrap a tree inflated elsewhere. bind
 * checks each ID in turn and throws a NullPointerException naming the first view it can't find, so
 * no field of a binding it returns is null. All fields are final; the root is reached only through
 * getRoot.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brivinor.admin.R;

public final class FragmentViewShopsBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadCsv;

  @NonNull
  public final MaterialButton btnLoad;

  @NonNull
  public final EditText etShopNumber;

  @NonNull
  public final LinearLayout llTableContainer2;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final ScrollView scrollTableShops;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvShopsTitle;

  /**
   * The constructor is private, so bind is the only path that creates a binding, and only after
   * every lookup has returned a view.
   */
  private FragmentViewShopsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownloadCsv, @NonNull MaterialButton btnLoad,
      @NonNull EditText etShopNumber, @NonNull LinearLayout llTableContainer2,
      @NonNull LinearLayout llToolbar, @NonNull ScrollView scrollTableShops,
      @NonNull TextView tvEmptyState, @NonNull TextView tvShopsTitle) {
    this.rootView = rootView;
    this.btnDownloadCsv = btnDownloadCsv;
    this.btnLoad = btnLoad;
    this.etShopNumber = etShopNumber;
    this.llTableContainer2 = llTableContainer2;
    this.llToolbar = llToolbar;
    this.scrollTableShops = scrollTableShops;
    this.tvEmptyState = tvEmptyState;
    this.tvShopsTitle = tvShopsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewShopsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params, and attaching it is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewShopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToRoot stays false
    // so that the root, not the parent, is returned.
    View root = inflater.inflate(R.layout.fragment_view_shops, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewShopsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be named after leaving the block.
    int id;
    missingId: {
      id = R.id.btnDownloadCsv;
      // A failed lookup breaks out at once, so an absent btnDownloadCsv is reported even if later
      // views are missing too.
      MaterialButton btnDownloadCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadCsv == null) {
        break missingId;
      }

      id = R.id.btnLoad;
      MaterialButton btnLoad = ViewBindings.findChildViewById(rootView, id);
      if (btnLoad == null) {
        break missingId;
      }

      id = R.id.etShopNumber;
      EditText etShopNumber = ViewBindings.findChildViewById(rootView, id);
      if (etShopNumber == null) {
        break missingId;
      }

      id = R.id.llTableContainer2;
      LinearLayout llTableContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer2 == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.scrollTableShops;
      ScrollView scrollTableShops = ViewBindings.findChildViewById(rootView, id);
      if (scrollTableShops == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvShopsTitle;
      TextView tvShopsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopsTitle == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the cast throws a ClassCastException if the
      // layout's root isn't a ConstraintLayout.
      return new FragmentViewShopsBinding((ConstraintLayout) rootView, btnDownloadCsv, btnLoad,
          etShopNumber, llTableContainer2, llToolbar, scrollTableShops, tvEmptyState, tvShopsTitle);
    }
    // Converts the failed ID to its resource name; for example, a missing btnLoad gives a message
    // ending in id/btnLoad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

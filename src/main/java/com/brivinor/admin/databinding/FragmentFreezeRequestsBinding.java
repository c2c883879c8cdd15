/*
 * Wraps the fragment_freeze_requests layout in one object that holds typed references to its root
 * and eleven child views. Callers either let inflate build the layout or hand an existing root to
 * bind. In both cases bind finds each child by id and then calls the private constructor, so an
 * instance exists only when every child was found. If a child is missing, no instance is made and
 * a NullPointerException names the first id that failed.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brivinor.admin.R;

public final class FragmentFreezeRequestsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to ConstraintLayout, so a layout with any other root type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once by the constructor and is non-null, because
   * bind returns early by throwing if any lookup comes back null.
   */
  @NonNull
  public final MaterialButton btnDoFreeze;

  @NonNull
  public final MaterialButton btnDoUnfreeze;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etSearchTerm;

  @NonNull
  public final FrameLayout flTable;

  @NonNull
  public final LinearLayout llFilterControls;

  @NonNull
  public final LinearLayout llTableContainer;

  @NonNull
  public final ScrollView scrollTable;

  @NonNull
  public final Spinner spinnerShop;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvFreezeTitle;

  /**
   * Private so that bind is the only way to make an instance, which keeps the all-views-present
   * rule.
   */
  private FragmentFreezeRequestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDoFreeze, @NonNull MaterialButton btnDoUnfreeze,
      @NonNull MaterialButton btnSearch, @NonNull EditText etSearchTerm,
      @NonNull FrameLayout flTable, @NonNull LinearLayout llFilterControls,
      @NonNull LinearLayout llTableContainer, @NonNull ScrollView scrollTable,
      @NonNull Spinner spinnerShop, @NonNull TextView tvEmptyState,
      @NonNull TextView tvFreezeTitle) {
    this.rootView = rootView;
    this.btnDoFreeze = btnDoFreeze;
    this.btnDoUnfreeze = btnDoUnfreeze;
    this.btnSearch = btnSearch;
    this.etSearchTerm = etSearchTerm;
    this.flTable = flTable;
    this.llFilterControls = llFilterControls;
    this.llTableContainer = llTableContainer;
    this.scrollTable = scrollTable;
    this.spinnerShop = spinnerShop;
    this.tvEmptyState = tvEmptyState;
    this.tvFreezeTitle = tvFreezeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to build layout params from, so the root's own
   * layout_ attributes are dropped; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentFreezeRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreezeRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params come from it; attaching is left to the check
    // below. With attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_freeze_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreezeRequestsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, id still
    // holds the view that was not found. Lookups run in the order written and stop at the first
    // miss.
    missingId: {
      id = R.id.btnDoFreeze;
      MaterialButton btnDoFreeze = ViewBindings.findChildViewById(rootView, id);
      if (btnDoFreeze == null) {
        break missingId;
      }

      id = R.id.btnDoUnfreeze;
      MaterialButton btnDoUnfreeze = ViewBindings.findChildViewById(rootView, id);
      if (btnDoUnfreeze == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearchTerm;
      EditText etSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (etSearchTerm == null) {
        break missingId;
      }

      id = R.id.flTable;
      FrameLayout flTable = ViewBindings.findChildViewById(rootView, id);
      if (flTable == null) {
        break missingId;
      }

      id = R.id.llFilterControls;
      LinearLayout llFilterControls = ViewBindings.findChildViewById(rootView, id);
      if (llFilterControls == null) {
        break missingId;
      }

      id = R.id.llTableContainer;
      LinearLayout llTableContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer == null) {
        break missingId;
      }

      id = R.id.scrollTable;
      ScrollView scrollTable = ViewBindings.findChildViewById(rootView, id);
      if (scrollTable == null) {
        break missingId;
      }

      id = R.id.spinnerShop;
      Spinner spinnerShop = ViewBindings.findChildViewById(rootView, id);
      if (spinnerShop == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvFreezeTitle;
      TextView tvFreezeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreezeTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new FragmentFreezeRequestsBinding((ConstraintLayout) rootView, btnDoFreeze,
          btnDoUnfreeze, btnSearch, etSearchTerm, flTable, llFilterControls, llTableContainer,
          scrollTable, spinnerShop, tvEmptyState, tvFreezeTitle);
    }
    // For example, if etSearchTerm is absent, id still equals R.id.etSearchTerm, getResourceName
    // gives a name in package:id/etSearchTerm form, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

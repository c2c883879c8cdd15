/*
 * Wraps the fragment_view_payments layout in one object that holds its ConstraintLayout root and
 * eight child views: a button, two LinearLayouts, a ScrollView and four TextViews. Control always
 * runs through bind: inflate builds the view tree, and bind looks up each child by id and then
 * calls the private constructor. Any missing child ends bind with a NullPointerException that
 * names that child's resource id, so code using an instance never needs null checks on its fields.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentViewPaymentsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so a different root type
   * throws a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and every public field after it is final and set once, and it is non-null because bind
   * throws before construction if any lookup fails.
   */
  @NonNull
  public final MaterialButton btnSearchPayments;

  @NonNull
  public final LinearLayout llDateForm;

  @NonNull
  public final LinearLayout llTableContainerPayments;

  @NonNull
  public final ScrollView scrollTablePayments;

  @NonNull
  public final TextView tvEmptyStatePayments;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvPaymentsTitle;

  @NonNull
  public final TextView tvToDate;

  /**
   * Only bind reaches this constructor, and only after all eight lookups succeed.
   */
  private FragmentViewPaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSearchPayments, @NonNull LinearLayout llDateForm,
      @NonNull LinearLayout llTableContainerPayments, @NonNull ScrollView scrollTablePayments,
      @NonNull TextView tvEmptyStatePayments, @NonNull TextView tvFromDate,
      @NonNull TextView tvPaymentsTitle, @NonNull TextView tvToDate) {
    this.rootView = rootView;
    this.btnSearchPayments = btnSearchPayments;
    this.llDateForm = llDateForm;
    this.llTableContainerPayments = llTableContainerPayments;
    this.scrollTablePayments = scrollTablePayments;
    this.tvEmptyStatePayments = tvEmptyStatePayments;
    this.tvFromDate = tvFromDate;
    this.tvPaymentsTitle = tvPaymentsTitle;
    this.tvToDate = tvToDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root's layout_ attributes produce no layout
   * params.
   */
  @NonNull
  public static FragmentViewPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still shapes the layout params;
    // the view is added just below when attachToParent is true. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_view_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewPaymentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id first, so a break leaves the failing view's id behind for the error
    // message. The lookups stop at the first missing view, in the order written.
    missingId: {
      id = R.id.btnSearchPayments;
      MaterialButton btnSearchPayments = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchPayments == null) {
        break missingId;
      }

      id = R.id.llDateForm;
      LinearLayout llDateForm = ViewBindings.findChildViewById(rootView, id);
      if (llDateForm == null) {
        break missingId;
      }

      id = R.id.llTableContainerPayments;
      LinearLayout llTableContainerPayments = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainerPayments == null) {
        break missingId;
      }

      id = R.id.scrollTablePayments;
      ScrollView scrollTablePayments = ViewBindings.findChildViewById(rootView, id);
      if (scrollTablePayments == null) {
        break missingId;
      }

      id = R.id.tvEmptyStatePayments;
      TextView tvEmptyStatePayments = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyStatePayments == null) {
        break missingId;
      }

      id = R.id.tvFromDate;
      TextView tvFromDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tvPaymentsTitle;
      TextView tvPaymentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentsTitle == null) {
        break missingId;
      }

      id = R.id.tvToDate;
      TextView tvToDate = ViewBindings.findChildViewById(rootView, id);
      if (tvToDate == null) {
        break missingId;
      }

      // Every lookup above has returned a view, so each argument is non-null.
      return new FragmentViewPaymentsBinding((ConstraintLayout) rootView, btnSearchPayments,
          llDateForm, llTableContainerPayments, scrollTablePayments, tvEmptyStatePayments,
          tvFromDate, tvPaymentsTitle, tvToDate);
    }
    // For example, if tvToDate alone is missing, the seven earlier lookups succeed, id still holds
    // R.id.tvToDate, and its package:id/tvToDate name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_view_ration_cards layout, so calling code
 * can reach its buttons, inputs, containers and labels without doing its own ID lookups. A binding
 * is made either by inflate, which builds the layout and hands its root to bind, or by calling
 * bind directly on a view tree inflated elsewhere. bind looks up each of the seventeen child views
 * by ID in a fixed order. It throws a NullPointerException naming the first view it can't find, so
 * a binding that is returned never holds a null view.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class FragmentViewRationCardsBinding implements ViewBinding {
  /**
   * The root is private and typed as ConstraintLayout, so bind can only accept a layout whose top
   * view is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadExcel;

  @NonNull
  public final MaterialButton btnIdCard;

  @NonNull
  public final MaterialButton btnSearchRC;

  @NonNull
  public final MaterialButton btnUploadExcel;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etCardNumber;

  @NonNull
  public final EditText etShopNumberRC;

  @NonNull
  public final FrameLayout flTable;

  @NonNull
  public final LinearLayout llExcelActions;

  @NonNull
  public final LinearLayout llFileChooser;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llSearchInputs;

  @NonNull
  public final LinearLayout llTableContainer3;

  @NonNull
  public final ScrollView scrollTableRC;

  @NonNull
  public final TextView tvChosenFileName;

  @NonNull
  public final TextView tvEmptyStateRC;

  @NonNull
  public final TextView tvRationCardsTitle;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it runs only
   * after every lookup has succeeded; the references are stored as given, without further checks.
   */
  private FragmentViewRationCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownloadExcel, @NonNull MaterialButton btnIdCard,
      @NonNull MaterialButton btnSearchRC, @NonNull MaterialButton btnUploadExcel,
      @NonNull View divider, @NonNull EditText etCardNumber, @NonNull EditText etShopNumberRC,
      @NonNull FrameLayout flTable, @NonNull LinearLayout llExcelActions,
      @NonNull LinearLayout llFileChooser, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llSearchInputs, @NonNull LinearLayout llTableContainer3,
      @NonNull ScrollView scrollTableRC, @NonNull TextView tvChosenFileName,
      @NonNull TextView tvEmptyStateRC, @NonNull TextView tvRationCardsTitle) {
    this.rootView = rootView;
    this.btnDownloadExcel = btnDownloadExcel;
    this.btnIdCard = btnIdCard;
    this.btnSearchRC = btnSearchRC;
    this.btnUploadExcel = btnUploadExcel;
    this.divider = divider;
    this.etCardNumber = etCardNumber;
    this.etShopNumberRC = etShopNumberRC;
    this.flTable = flTable;
    this.llExcelActions = llExcelActions;
    this.llFileChooser = llFileChooser;
    this.llHeader = llHeader;
    this.llSearchInputs = llSearchInputs;
    this.llTableContainer3 = llTableContainer3;
    this.scrollTableRC = scrollTableRC;
    this.tvChosenFileName = tvChosenFileName;
    this.tvEmptyStateRC = tvEmptyStateRC;
    this.tvRationCardsTitle = tvRationCardsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that was passed to bind, as a ConstraintLayout through the covariant
    // override of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static FragmentViewRationCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // else adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewRationCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout params
    // that suit that parent without adding it. inflate then returns the root itself; with
    // attachToRoot true it would return the parent, which bind can't use.
    View root = inflater.inflate(R.layout.fragment_view_ration_cards, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding straight after inflation means a layout that lacks a required ID fails here, rather
    // than later when the view is first used.
    return bind(root);
  }

  @NonNull
  public static FragmentViewRationCardsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be named after leaving the block.
    int id;
    missingId: {
      id = R.id.btnDownloadExcel;
      // The lookup searches below rootView. A null result means no view with this ID exists there,
      // and the break jumps to the error path with id still holding this ID.
      MaterialButton btnDownloadExcel = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadExcel == null) {
        break missingId;
      }

      id = R.id.btnIdCard;
      // Lookups run in field order and stop at the first failure, so if both btnIdCard and divider
      // were absent, the exception would name only btnIdCard.
      MaterialButton btnIdCard = ViewBindings.findChildViewById(rootView, id);
      if (btnIdCard == null) {
        break missingId;
      }

      id = R.id.btnSearchRC;
      MaterialButton btnSearchRC = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchRC == null) {
        break missingId;
      }

      id = R.id.btnUploadExcel;
      MaterialButton btnUploadExcel = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadExcel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etCardNumber;
      EditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = R.id.etShopNumberRC;
      EditText etShopNumberRC = ViewBindings.findChildViewById(rootView, id);
      if (etShopNumberRC == null) {
        break missingId;
      }

      id = R.id.flTable;
      FrameLayout flTable = ViewBindings.findChildViewById(rootView, id);
      if (flTable == null) {
        break missingId;
      }

      id = R.id.llExcelActions;
      LinearLayout llExcelActions = ViewBindings.findChildViewById(rootView, id);
      if (llExcelActions == null) {
        break missingId;
      }

      id = R.id.llFileChooser;
      LinearLayout llFileChooser = ViewBindings.findChildViewById(rootView, id);
      if (llFileChooser == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llSearchInputs;
      LinearLayout llSearchInputs = ViewBindings.findChildViewById(rootView, id);
      if (llSearchInputs == null) {
        break missingId;
      }

      id = R.id.llTableContainer3;
      LinearLayout llTableContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainer3 == null) {
        break missingId;
      }

      id = R.id.scrollTableRC;
      ScrollView scrollTableRC = ViewBindings.findChildViewById(rootView, id);
      if (scrollTableRC == null) {
        break missingId;
      }

      id = R.id.tvChosenFileName;
      TextView tvChosenFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvChosenFileName == null) {
        break missingId;
      }

      id = R.id.tvEmptyStateRC;
      TextView tvEmptyStateRC = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyStateRC == null) {
        break missingId;
      }

      id = R.id.tvRationCardsTitle;
      TextView tvRationCardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRationCardsTitle == null) {
        break missingId;
      }

      // This line is reached only when all seventeen lookups returned views. The cast throws a
      // ClassCastException if the root isn't a ConstraintLayout.
      return new FragmentViewRationCardsBinding((ConstraintLayout) rootView, btnDownloadExcel,
          btnIdCard, btnSearchRC, btnUploadExcel, divider, etCardNumber, etShopNumberRC, flTable,
          llExcelActions, llFileChooser, llHeader, llSearchInputs, llTableContainer3, scrollTableRC,
          tvChosenFileName, tvEmptyStateRC, tvRationCardsTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing btnIdCard
    // gives a message ending in id/btnIdCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

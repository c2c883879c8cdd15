/*
 * Binds the bulk shop upload layout's root and six child views to typed final fields: two buttons,
 * two LinearLayouts and two TextViews. Callers get it from inflate, which inflates the layout and
 * passes the root to bind, or call bind on a root they already have. bind fills every field before
 * building the object, so a returned instance has no null views; a missing view causes an
 * exception that names its ID.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brivinor.admin.R;

public final class FragmentBulkUploadShopsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadTemplate;

  @NonNull
  public final MaterialButton btnUploadCsv;

  @NonNull
  public final LinearLayout llCsvFileChooser;

  @NonNull
  public final LinearLayout llUploadForm;

  @NonNull
  public final TextView tvBulkUploadTitle;

  @NonNull
  public final TextView tvCsvFileName;

  private FragmentBulkUploadShopsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownloadTemplate, @NonNull MaterialButton btnUploadCsv,
      @NonNull LinearLayout llCsvFileChooser, @NonNull LinearLayout llUploadForm,
      @NonNull TextView tvBulkUploadTitle, @NonNull TextView tvCsvFileName) {
    this.rootView = rootView;
    this.btnDownloadTemplate = btnDownloadTemplate;
    this.btnUploadCsv = btnUploadCsv;
    this.llCsvFileChooser = llCsvFileChooser;
    this.llUploadForm = llUploadForm;
    this.tvBulkUploadTitle = tvBulkUploadTitle;
    this.tvCsvFileName = tvCsvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulkUploadShopsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with no parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulkUploadShopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent is passed only so the root gets fitting
    // layout params. The addView below does the attaching and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bulk_upload_shops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulkUploadShopsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported.
    int id;
    // Each ID is stored in id just before its lookup, so after a break id names the missing view.
    // If only tvCsvFileName is absent, five lookups succeed and the sixth exits with id set to
    // R.id.tvCsvFileName.
    missingId: {
      id = R.id.btnDownloadTemplate;
      MaterialButton btnDownloadTemplate = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadTemplate == null) {
        break missingId;
      }

      id = R.id.btnUploadCsv;
      MaterialButton btnUploadCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadCsv == null) {
        break missingId;
      }

      id = R.id.llCsvFileChooser;
      LinearLayout llCsvFileChooser = ViewBindings.findChildViewById(rootView, id);
      if (llCsvFileChooser == null) {
        break missingId;
      }

      id = R.id.llUploadForm;
      LinearLayout llUploadForm = ViewBindings.findChildViewById(rootView, id);
      if (llUploadForm == null) {
        break missingId;
      }

      id = R.id.tvBulkUploadTitle;
      TextView tvBulkUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBulkUploadTitle == null) {
        break missingId;
      }

      id = R.id.tvCsvFileName;
      TextView tvCsvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvCsvFileName == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; a layout with another root type makes this throw
      // a ClassCastException.
      return new FragmentBulkUploadShopsBinding((ConstraintLayout) rootView, btnDownloadTemplate,
          btnUploadCsv, llCsvFileChooser, llUploadForm, tvBulkUploadTitle, tvCsvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

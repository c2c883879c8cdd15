/*
 * Gives typed, final references to the seven child views of the ID card generator layout, plus its
 * root. A caller gets an instance from inflate, which builds the layout and hands the root to
 * bind, or calls bind on a root it already holds. bind looks up every view by ID and builds the
 * object only when all of them are found; otherwise it throws, naming the first missing ID. The
 * fields are set once in the private constructor, so an instance stays tied to one view tree.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brivinor.admin.R;

public final class ActivityIdCardGeneratorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGeneratePdf;

  @NonNull
  public final MaterialButton btnGenerateZip;

  @NonNull
  public final EditText etShopNoGenerator;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQrPreview;

  @NonNull
  public final LinearLayout llQrChooser;

  @NonNull
  public final TextView tvQrFileName;

  private ActivityIdCardGeneratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGeneratePdf, @NonNull MaterialButton btnGenerateZip,
      @NonNull EditText etShopNoGenerator, @NonNull ImageView ivLogo,
      @NonNull ImageView ivQrPreview, @NonNull LinearLayout llQrChooser,
      @NonNull TextView tvQrFileName) {
    this.rootView = rootView;
    this.btnGeneratePdf = btnGeneratePdf;
    this.btnGenerateZip = btnGenerateZip;
    this.etShopNoGenerator = etShopNoGenerator;
    this.ivLogo = ivLogo;
    this.ivQrPreview = ivQrPreview;
    this.llQrChooser = llQrChooser;
    this.tvQrFileName = tvQrFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdCardGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdCardGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still gets parent so the root's layout
    // params suit that parent. Only the addView below attaches the root, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_id_card_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdCardGeneratorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported.
    int id;
    // Each id is stored before its lookup, so a break leaves the failing ID in it. If only ivLogo
    // is absent, three lookups succeed and the block exits with id set to R.id.ivLogo.
    missingId: {
      id = R.id.btnGeneratePdf;
      MaterialButton btnGeneratePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneratePdf == null) {
        break missingId;
      }

      id = R.id.btnGenerateZip;
      MaterialButton btnGenerateZip = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateZip == null) {
        break missingId;
      }

      id = R.id.etShopNoGenerator;
      EditText etShopNoGenerator = ViewBindings.findChildViewById(rootView, id);
      if (etShopNoGenerator == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivQrPreview;
      ImageView ivQrPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivQrPreview == null) {
        break missingId;
      }

      id = R.id.llQrChooser;
      LinearLayout llQrChooser = ViewBindings.findChildViewById(rootView, id);
      if (llQrChooser == null) {
        break missingId;
      }

      id = R.id.tvQrFileName;
      TextView tvQrFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvQrFileName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException instead of the missing-view message.
      return new ActivityIdCardGeneratorBinding((ConstraintLayout) rootView, btnGeneratePdf,
          btnGenerateZip, etShopNoGenerator, ivLogo, ivQrPreview, llQrChooser, tvQrFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the change-password dialog layout, whose root is a LinearLayout, and its three EditText
 * fields to typed final references. inflate builds the layout and passes the root to bind. bind
 * returns an instance only when all three fields are found; otherwise it throws, naming the first
 * missing ID.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivinor.admin.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDialogNewPass;

  @NonNull
  public final EditText etDialogOldPass;

  @NonNull
  public final EditText etDialogUsername;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDialogNewPass, @NonNull EditText etDialogOldPass,
      @NonNull EditText etDialogUsername) {
    this.rootView = rootView;
    this.etDialogNewPass = etDialogNewPass;
    this.etDialogOldPass = etDialogOldPass;
    this.etDialogUsername = etDialogUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only informs layout params. The addView below
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID, which is then reported.
    int id;
    // Lookups run new, old, then username. With the old and username fields both absent, the block
    // exits at etDialogOldPass and only that ID is reported.
    missingId: {
      id = R.id.etDialogNewPass;
      EditText etDialogNewPass = ViewBindings.findChildViewById(rootView, id);
      if (etDialogNewPass == null) {
        break missingId;
      }

      id = R.id.etDialogOldPass;
      EditText etDialogOldPass = ViewBindings.findChildViewById(rootView, id);
      if (etDialogOldPass == null) {
        break missingId;
      }

      id = R.id.etDialogUsername;
      EditText etDialogUsername = ViewBindings.findChildViewById(rootView, id);
      if (etDialogUsername == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a LinearLayout; otherwise a
      // ClassCastException is thrown here.
      return new DialogChangePasswordBinding((LinearLayout) rootView, etDialogNewPass,
          etDialogOldPass, etDialogUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the four views of the fragment_view_rejected_cards layout: a
 * LinearLayout, a ScrollView and two TextViews. inflate builds the layout and passes its root to
 * bind, and bind can also wrap a tree that is already inflated. bind looks the views up by ID in
 * order and throws a NullPointerException naming the first one missing, so no field of a returned
 * binding is null.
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

import com.brivinor.admin.R;

public final class FragmentViewRejectedCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTableContainerRejected;

  @NonNull
  public final ScrollView scrollTableRejected;

  @NonNull
  public final TextView tvEmptyStateRejected;

  @NonNull
  public final TextView tvRejectedTitle;

  private FragmentViewRejectedCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTableContainerRejected, @NonNull ScrollView scrollTableRejected,
      @NonNull TextView tvEmptyStateRejected, @NonNull TextView tvRejectedTitle) {
    this.rootView = rootView;
    this.llTableContainerRejected = llTableContainerRejected;
    this.scrollTableRejected = scrollTableRejected;
    this.tvEmptyStateRejected = tvEmptyStateRejected;
    this.tvRejectedTitle = tvRejectedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewRejectedCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewRejectedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the root itself, with layout params
    // for that parent; attaching here would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.fragment_view_rejected_cards, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewRejectedCardsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be named after leaving the block.
    int id;
    missingId: {
      // This order decides which ID is reported when several are missing: llTableContainerRejected
      // is checked first.
      id = R.id.llTableContainerRejected;
      LinearLayout llTableContainerRejected = ViewBindings.findChildViewById(rootView, id);
      if (llTableContainerRejected == null) {
        break missingId;
      }

      id = R.id.scrollTableRejected;
      ScrollView scrollTableRejected = ViewBindings.findChildViewById(rootView, id);
      if (scrollTableRejected == null) {
        break missingId;
      }

      id = R.id.tvEmptyStateRejected;
      TextView tvEmptyStateRejected = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyStateRejected == null) {
        break missingId;
      }

      id = R.id.tvRejectedTitle;
      TextView tvRejectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectedTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentViewRejectedCardsBinding((ConstraintLayout) rootView,
          llTableContainerRejected, scrollTableRejected, tvEmptyStateRejected, tvRejectedTitle);
    }
    // id still holds the ID of the lookup that failed, and it is converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_home_staff layout in one object that holds its ScrollView root, three
 * CardViews and three TextViews. inflate builds the layout and passes it to bind. bind looks up
 * all six views by id and throws if any is missing, so a returned instance always has every field
 * filled.
 */
package com.brivinor.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivinor.admin.R;

public final class FragmentHomeStaffBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cardCards;

  @NonNull
  public final CardView cardFrozen;

  @NonNull
  public final CardView cardShops;

  @NonNull
  public final TextView tvCardCount;

  @NonNull
  public final TextView tvFrozenCount;

  @NonNull
  public final TextView tvShopCount;

  /**
   * Only bind calls this, and only after all six lookups succeed.
   */
  private FragmentHomeStaffBinding(@NonNull ScrollView rootView, @NonNull CardView cardCards,
      @NonNull CardView cardFrozen, @NonNull CardView cardShops, @NonNull TextView tvCardCount,
      @NonNull TextView tvFrozenCount, @NonNull TextView tvShopCount) {
    this.rootView = rootView;
    this.cardCards = cardCards;
    this.cardFrozen = cardFrozen;
    this.cardShops = cardShops;
    this.tvCardCount = tvCardCount;
    this.tvFrozenCount = tvFrozenCount;
    this.tvShopCount = tvShopCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater builds layout params from parent without adding
    // the view; the view is added below if asked. A true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_home_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeStaffBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out leaves the failing view's id in it for the
    // message below. The checks stop at the first missing view, in the order cardCards,
    // cardFrozen, cardShops, then the three counts.
    missingId: {
      id = R.id.cardCards;
      CardView cardCards = ViewBindings.findChildViewById(rootView, id);
      if (cardCards == null) {
        break missingId;
      }

      id = R.id.cardFrozen;
      CardView cardFrozen = ViewBindings.findChildViewById(rootView, id);
      if (cardFrozen == null) {
        break missingId;
      }

      id = R.id.cardShops;
      CardView cardShops = ViewBindings.findChildViewById(rootView, id);
      if (cardShops == null) {
        break missingId;
      }

      id = R.id.tvCardCount;
      TextView tvCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCardCount == null) {
        break missingId;
      }

      id = R.id.tvFrozenCount;
      TextView tvFrozenCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFrozenCount == null) {
        break missingId;
      }

      id = R.id.tvShopCount;
      TextView tvShopCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShopCount == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with a ClassCastException even though all
      // children were found.
      return new FragmentHomeStaffBinding((ScrollView) rootView, cardCards, cardFrozen, cardShops,
          tvCardCount, tvFrozenCount, tvShopCount);
    }
    // If, say, tvFrozenCount is missing, id still holds R.id.tvFrozenCount and its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

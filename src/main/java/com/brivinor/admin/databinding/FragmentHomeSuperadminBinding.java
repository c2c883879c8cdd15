/*
 * Wraps the fragment_home_superadmin layout in one object that holds its ScrollView root, four
 * CardViews and four TextViews. It works like the staff home binding but has one more card and
 * text view, cardPayments and tvPaymentTotal. inflate builds the view tree and hands it to bind,
 * which checks all eight children by id before calling the constructor. A returned instance
 * therefore never has a null field, and a layout that lacks a child fails at bind time instead of
 * when that field is first used.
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

public final class FragmentHomeSuperadminBinding implements ViewBinding {
  /**
   * Handed back by getRoot; bind casts to ScrollView, so the layout root must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cardCards;

  @NonNull
  public final CardView cardFrozen;

  @NonNull
  public final CardView cardPayments;

  @NonNull
  public final CardView cardShops;

  @NonNull
  public final TextView tvCardCount;

  @NonNull
  public final TextView tvFrozenCount;

  @NonNull
  public final TextView tvPaymentTotal;

  @NonNull
  public final TextView tvShopCount;

  /**
   * Private: bind is the only caller, so each instance has passed every lookup.
   */
  private FragmentHomeSuperadminBinding(@NonNull ScrollView rootView, @NonNull CardView cardCards,
      @NonNull CardView cardFrozen, @NonNull CardView cardPayments, @NonNull CardView cardShops,
      @NonNull TextView tvCardCount, @NonNull TextView tvFrozenCount,
      @NonNull TextView tvPaymentTotal, @NonNull TextView tvShopCount) {
    this.rootView = rootView;
    this.cardCards = cardCards;
    this.cardFrozen = cardFrozen;
    this.cardPayments = cardPayments;
    this.cardShops = cardShops;
    this.tvCardCount = tvCardCount;
    this.tvFrozenCount = tvFrozenCount;
    this.tvPaymentTotal = tvPaymentTotal;
    this.tvShopCount = tvShopCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSuperadminBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes give no layout params; attachToParent is
    // false, so nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSuperadminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps layout params built from parent while
    // still honouring attachToParent; with true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_superadmin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSuperadminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so after a break it names the view that was not found.
    // The order is the four cards, then the four text views, and only the first miss is reported.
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

      id = R.id.cardPayments;
      CardView cardPayments = ViewBindings.findChildViewById(rootView, id);
      if (cardPayments == null) {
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

      id = R.id.tvPaymentTotal;
      TextView tvPaymentTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTotal == null) {
        break missingId;
      }

      id = R.id.tvShopCount;
      TextView tvShopCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShopCount == null) {
        break missingId;
      }

      // The cast to ScrollView throws a ClassCastException if the layout root has some other type.
      return new FragmentHomeSuperadminBinding((ScrollView) rootView, cardCards, cardFrozen,
          cardPayments, cardShops, tvCardCount, tvFrozenCount, tvPaymentTotal, tvShopCount);
    }
    // For example, a layout lacking tvPaymentTotal leaves id at R.id.tvPaymentTotal, and the
    // message ends with its name in package:id/tvPaymentTotal form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

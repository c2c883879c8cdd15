// Stand-in for androidx.databinding:viewbinding, which no registry here serves: only the member
// the app's hand-kept bindings use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** View lookups for the bindings. */
public final class ViewBindings {
  private ViewBindings() {}

  /** Finds the view with this id below rootView (rootView itself is not a match), or null. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View found = group.getChildAt(i).findViewById(id);
      if (found != null) {
        return (T) found;
      }
    }
    return null;
  }
}

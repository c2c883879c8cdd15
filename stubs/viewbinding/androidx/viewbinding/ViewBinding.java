// Stand-in for androidx.databinding:viewbinding, which no registry here serves: only the member
// the app's hand-kept bindings use.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout; getRoot gives that layout's root view. */
public interface ViewBinding {
  View getRoot();
}

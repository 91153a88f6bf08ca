/*
 * Binds the fragment_student_tab_item layout, whose FrameLayout root is exposed both as the
 * private rootView and as fragmentStudentTabItem, to one RecyclerView under it. With a single
 * required child, bind checks it directly instead of using a labeled block, and throws naming it
 * if it is absent.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentStudentTabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentStudentTabItem;

  @NonNull
  public final RecyclerView recyclerViewStudents;

  private FragmentStudentTabItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentStudentTabItem,
      @NonNull RecyclerView recyclerViewStudents) {
    this.rootView = rootView;
    this.fragmentStudentTabItem = fragmentStudentTabItem;
    this.recyclerViewStudents = recyclerViewStudents;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not delegated to the inflater. The root is added to parent below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_student_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentTabItemBinding bind(@NonNull View rootView) {
    // Cast before the lookup, so a root that is not a FrameLayout throws ClassCastException before
    // the RecyclerView is checked.
    FrameLayout fragmentStudentTabItem = (FrameLayout) rootView;

    int id = R.id.recyclerViewStudents;
    RecyclerView recyclerViewStudents = ViewBindings.findChildViewById(rootView, id);
    if (recyclerViewStudents == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Passes the same cast root twice, once as rootView and once as fragmentStudentTabItem.
    return new FragmentStudentTabItemBinding((FrameLayout) rootView, fragmentStudentTabItem,
        recyclerViewStudents);
  }
}

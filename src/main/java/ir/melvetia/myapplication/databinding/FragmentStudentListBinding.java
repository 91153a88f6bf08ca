/*
 * Binds the fragment_student_list layout, whose root is a ConstraintLayout, to a search field, its
 * TextInputLayout and a RecyclerView. Both inflate methods end in bind, which looks up etSearch,
 * recyclerViewStudents and tilSearch in that order. It returns an instance only when all three are
 * present, and otherwise names the first missing one in a NullPointerException.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvetia.myapplication.R;

public final class FragmentStudentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit text and its layout are separate fields, each looked up by its own id, so both must
   * be present for bind to succeed.
   */
  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final RecyclerView recyclerViewStudents;

  @NonNull
  public final TextInputLayout tilSearch;

  private FragmentStudentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etSearch, @NonNull RecyclerView recyclerViewStudents,
      @NonNull TextInputLayout tilSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.recyclerViewStudents = recyclerViewStudents;
    this.tilSearch = tilSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the ConstraintLayout root instead of parent.
    // The manual addView below then attaches it when asked, and fails with a NullPointerException
    // if parent is null.
    View root = inflater.inflate(R.layout.fragment_student_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.recyclerViewStudents;
      RecyclerView recyclerViewStudents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStudents == null) {
        break missingId;
      }

      id = R.id.tilSearch;
      TextInputLayout tilSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilSearch == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check, so a root of another type passes the child
      // lookups and then throws ClassCastException.
      return new FragmentStudentListBinding((ConstraintLayout) rootView, etSearch,
          recyclerViewStudents, tilSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_discipline_records layout, a LinearLayout root holding a list and an androidx
 * Toolbar. inflate builds the layout and passes its root to bind. bind finds both children by id
 * and either returns the finished binding or throws, naming the first one it could not find.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ActivityDisciplineRecordsBinding implements ViewBinding {
  /**
   * Layout root, handed out by getRoot; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView disciplineRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDisciplineRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView disciplineRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.disciplineRecyclerView = disciplineRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisciplineRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisciplineRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root, which bind needs;
    // attaching happens afterwards, and only then is parent required to be non-null.
    View root = inflater.inflate(R.layout.activity_discipline_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisciplineRecordsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      // The list is looked up before the toolbar, so when both are absent the message names the
      // list.
      id = R.id.disciplineRecyclerView;
      RecyclerView disciplineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (disciplineRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDisciplineRecordsBinding((LinearLayout) rootView, disciplineRecyclerView,
          toolbar);
    }
    // Resolves the failing id to its resource name, so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

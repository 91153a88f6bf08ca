/*
 * Binds the fragment_student_detail layout, a LinearLayout root with two TextViews under it.
 * Either inflate method inflates the layout and hands it to bind. bind checks
 * tv_national_code_display and then tv_title, and builds the instance only when both exist.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentStudentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNationalCodeDisplay;

  @NonNull
  public final TextView tvTitle;

  private FragmentStudentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNationalCodeDisplay, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvNationalCodeDisplay = tvNationalCodeDisplay;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. Attaching is then done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_student_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup means that at the break it names the first absent view; with
      // both absent, tv_national_code_display is reported.
      id = R.id.tv_national_code_display;
      TextView tvNationalCodeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvNationalCodeDisplay == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentStudentDetailBinding((LinearLayout) rootView, tvNationalCodeDisplay,
          tvTitle);
    }
    // Only reached through a break, so id always refers to a view that was not found under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

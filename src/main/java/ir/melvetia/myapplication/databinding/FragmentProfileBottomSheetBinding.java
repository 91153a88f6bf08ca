/*
 * Binds the fragment_profile_bottom_sheet layout, whose root is a ScrollView, to three TextViews
 * and a WebView found under it. The inflate methods inflate the layout, optionally attach it to a
 * parent, then pass it to bind. bind looks the four views up in order and either returns an
 * instance holding all of them or throws, naming the first missing id.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class FragmentProfileBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textViewFamily;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPersonnelCode;

  /**
   * Looked up and stored like the text views; the binding only holds the reference and does not
   * load content into it.
   */
  @NonNull
  public final WebView webViewGrades;

  private FragmentProfileBottomSheetBinding(@NonNull ScrollView rootView,
      @NonNull TextView textViewFamily, @NonNull TextView textViewName,
      @NonNull TextView textViewPersonnelCode, @NonNull WebView webViewGrades) {
    this.rootView = rootView;
    this.textViewFamily = textViewFamily;
    this.textViewName = textViewName;
    this.textViewPersonnelCode = textViewPersonnelCode;
    this.webViewGrades = webViewGrades;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching is left to the
    // check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; if both textViewFamily and textViewName are absent, the
      // message names textViewFamily.
      id = R.id.textViewFamily;
      TextView textViewFamily = ViewBindings.findChildViewById(rootView, id);
      if (textViewFamily == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPersonnelCode;
      TextView textViewPersonnelCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewPersonnelCode == null) {
        break missingId;
      }

      id = R.id.webViewGrades;
      WebView webViewGrades = ViewBindings.findChildViewById(rootView, id);
      if (webViewGrades == null) {
        break missingId;
      }

      // The ScrollView cast happens only after every child is found, so a wrong root type surfaces
      // as ClassCastException rather than as the missing-view error.
      return new FragmentProfileBottomSheetBinding((ScrollView) rootView, textViewFamily,
          textViewName, textViewPersonnelCode, webViewGrades);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

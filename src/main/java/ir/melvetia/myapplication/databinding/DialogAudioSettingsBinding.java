/*
 * Holds typed references to the views of the dialog_audio_settings layout, so callers do not
 * repeat ID lookups. Callers either call inflate, which inflates the layout and hands the new root
 * to bind, or call bind directly on a root that is already inflated. bind resolves eleven child
 * views in a fixed order and passes them, with the root, to the private constructor, so every
 * public field is non-null once an instance exists. Instances hold no other state, and all fields
 * are final and set once.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class DialogAudioSettingsBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the inflated layout; it is kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final EditText edtPause1;

  @NonNull
  public final EditText edtPause2;

  @NonNull
  public final EditText edtRepeat;

  @NonNull
  public final EditText edtSpeed;

  @NonNull
  public final RadioButton rbBack;

  @NonNull
  public final RadioButton rbBoth;

  @NonNull
  public final RadioButton rbFront;

  @NonNull
  public final RadioGroup rgAudioChoice;

  /**
   * A ScrollView found below the root, not the root itself; the root is the LinearLayout.
   */
  @NonNull
  public final ScrollView scrollRoot;

  private DialogAudioSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnStart, @NonNull EditText edtPause1, @NonNull EditText edtPause2,
      @NonNull EditText edtRepeat, @NonNull EditText edtSpeed, @NonNull RadioButton rbBack,
      @NonNull RadioButton rbBoth, @NonNull RadioButton rbFront, @NonNull RadioGroup rgAudioChoice,
      @NonNull ScrollView scrollRoot) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnStart = btnStart;
    this.edtPause1 = edtPause1;
    this.edtPause2 = edtPause2;
    this.edtRepeat = edtRepeat;
    this.edtSpeed = edtSpeed;
    this.rbBack = rbBack;
    this.rbBoth = rbBoth;
    this.rbFront = rbFront;
    this.rgAudioChoice = rgAudioChoice;
    this.scrollRoot = scrollRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to build the root's layout
    // params, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout's own root rather than parent;
    // parent is still used to build the root's layout params. Attaching is done by hand just
    // below.
    View root = inflater.inflate(R.layout.dialog_audio_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioSettingsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out so its ID can be reported.
    int id;
    missingId: {
      // Each step sets id before its lookup, so on a break id names the view that failed. For
      // example, if btn_start and edt_speed are both absent, only btn_start is reported, because
      // it is checked first.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.edt_pause1;
      EditText edtPause1 = ViewBindings.findChildViewById(rootView, id);
      if (edtPause1 == null) {
        break missingId;
      }

      id = R.id.edt_pause2;
      EditText edtPause2 = ViewBindings.findChildViewById(rootView, id);
      if (edtPause2 == null) {
        break missingId;
      }

      id = R.id.edt_repeat;
      EditText edtRepeat = ViewBindings.findChildViewById(rootView, id);
      if (edtRepeat == null) {
        break missingId;
      }

      id = R.id.edt_speed;
      EditText edtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (edtSpeed == null) {
        break missingId;
      }

      id = R.id.rb_back;
      RadioButton rbBack = ViewBindings.findChildViewById(rootView, id);
      if (rbBack == null) {
        break missingId;
      }

      id = R.id.rb_both;
      RadioButton rbBoth = ViewBindings.findChildViewById(rootView, id);
      if (rbBoth == null) {
        break missingId;
      }

      id = R.id.rb_front;
      RadioButton rbFront = ViewBindings.findChildViewById(rootView, id);
      if (rbFront == null) {
        break missingId;
      }

      id = R.id.rg_audio_choice;
      RadioGroup rgAudioChoice = ViewBindings.findChildViewById(rootView, id);
      if (rgAudioChoice == null) {
        break missingId;
      }

      id = R.id.scroll_root;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout; any other root type throws
      // ClassCastException here, even when all eleven children were found.
      return new DialogAudioSettingsBinding((LinearLayout) rootView, btnCancel, btnStart, edtPause1,
          edtPause2, edtRepeat, edtSpeed, rbBack, rbBoth, rbFront, rgAudioChoice, scrollRoot);
    }
    // getResourceName turns the numeric ID into a package:type/entry name such as
    // ir.melvetia.myapplication:id/btn_cancel, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

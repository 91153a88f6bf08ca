/*
 * Collects typed references to the views of the weekly schedule layout: forty-eight slot text
 * fields, one class text field, the table and the top LinearLayout. Both inflate methods build the
 * view tree from R.layout.activity_weekly_schedule and pass its root to bind. bind looks up every
 * required view by id under that root in a fixed order. It stops at the first absent one and
 * throws a NullPointerException naming that id. When all are found, it hands them to the private
 * constructor, so every field of a returned object refers to a view. Nothing is reassigned after
 * construction, so each object stays tied to the one view tree it was bound to.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

/**
 * Implementing ViewBinding lets generic code reach the top view through getRoot. The public final
 * fields give callers direct, non-null access to each child view without repeated findViewById
 * calls.
 */
public final class ActivityWeeklyScheduleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same object bind received, cast to
   * LinearLayout, so a layout whose top element is another type cannot produce an instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot11;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot12;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot13;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot14;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot15;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot16;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot17;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot18;

  /**
   * Second run of eight slots. The fields follow the same first-digit-then-second-digit order as
   * the constructor parameters and the lookups in bind. Keeping the three lists in step makes a
   * misplaced slot easy to spot.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteSlot21;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot22;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot23;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot24;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot25;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot26;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot27;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot28;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot31;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot32;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot33;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot34;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot35;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot36;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot37;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot38;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot41;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot42;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot43;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot44;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot45;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot46;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot47;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot48;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot51;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot52;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot53;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot54;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot55;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot56;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot57;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot58;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot61;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot62;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot63;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot64;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot65;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot66;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot67;

  @NonNull
  public final AutoCompleteTextView autoCompleteSlot68;

  /**
   * Unlike the slot fields, this name matches its resource id exactly. It is looked up after all
   * forty-eight slots, so it is reported missing only when every slot is present.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteTextViewClass;

  /**
   * The only field of a different widget type. Its lookup in bind assigns the result to a
   * TableLayout variable, so a view of another type at this id fails there with a
   * ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final TableLayout tableSchedule;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view. The fifty-one
   * parameters share one type apart from the first and last. Swapping two slot arguments at the
   * call site would still compile but would wire each field to the wrong view, so the order must
   * match the field list.
   */
  private ActivityWeeklyScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteSlot11,
      @NonNull AutoCompleteTextView autoCompleteSlot12,
      @NonNull AutoCompleteTextView autoCompleteSlot13,
      @NonNull AutoCompleteTextView autoCompleteSlot14,
      @NonNull AutoCompleteTextView autoCompleteSlot15,
      @NonNull AutoCompleteTextView autoCompleteSlot16,
      @NonNull AutoCompleteTextView autoCompleteSlot17,
      @NonNull AutoCompleteTextView autoCompleteSlot18,
      @NonNull AutoCompleteTextView autoCompleteSlot21,
      @NonNull AutoCompleteTextView autoCompleteSlot22,
      @NonNull AutoCompleteTextView autoCompleteSlot23,
      @NonNull AutoCompleteTextView autoCompleteSlot24,
      @NonNull AutoCompleteTextView autoCompleteSlot25,
      @NonNull AutoCompleteTextView autoCompleteSlot26,
      @NonNull AutoCompleteTextView autoCompleteSlot27,
      @NonNull AutoCompleteTextView autoCompleteSlot28,
      @NonNull AutoCompleteTextView autoCompleteSlot31,
      @NonNull AutoCompleteTextView autoCompleteSlot32,
      @NonNull AutoCompleteTextView autoCompleteSlot33,
      @NonNull AutoCompleteTextView autoCompleteSlot34,
      @NonNull AutoCompleteTextView autoCompleteSlot35,
      @NonNull AutoCompleteTextView autoCompleteSlot36,
      @NonNull AutoCompleteTextView autoCompleteSlot37,
      @NonNull AutoCompleteTextView autoCompleteSlot38,
      @NonNull AutoCompleteTextView autoCompleteSlot41,
      @NonNull AutoCompleteTextView autoCompleteSlot42,
      @NonNull AutoCompleteTextView autoCompleteSlot43,
      @NonNull AutoCompleteTextView autoCompleteSlot44,
      @NonNull AutoCompleteTextView autoCompleteSlot45,
      @NonNull AutoCompleteTextView autoCompleteSlot46,
      @NonNull AutoCompleteTextView autoCompleteSlot47,
      @NonNull AutoCompleteTextView autoCompleteSlot48,
      @NonNull AutoCompleteTextView autoCompleteSlot51,
      @NonNull AutoCompleteTextView autoCompleteSlot52,
      @NonNull AutoCompleteTextView autoCompleteSlot53,
      @NonNull AutoCompleteTextView autoCompleteSlot54,
      @NonNull AutoCompleteTextView autoCompleteSlot55,
      @NonNull AutoCompleteTextView autoCompleteSlot56,
      @NonNull AutoCompleteTextView autoCompleteSlot57,
      @NonNull AutoCompleteTextView autoCompleteSlot58,
      @NonNull AutoCompleteTextView autoCompleteSlot61,
      @NonNull AutoCompleteTextView autoCompleteSlot62,
      @NonNull AutoCompleteTextView autoCompleteSlot63,
      @NonNull AutoCompleteTextView autoCompleteSlot64,
      @NonNull AutoCompleteTextView autoCompleteSlot65,
      @NonNull AutoCompleteTextView autoCompleteSlot66,
      @NonNull AutoCompleteTextView autoCompleteSlot67,
      @NonNull AutoCompleteTextView autoCompleteSlot68,
      @NonNull AutoCompleteTextView autoCompleteTextViewClass,
      @NonNull TableLayout tableSchedule) {
    // No null checks are repeated here; the guarantee comes from bind, which never reaches the
    // constructor with a null view.
    this.rootView = rootView;
    this.autoCompleteSlot11 = autoCompleteSlot11;
    this.autoCompleteSlot12 = autoCompleteSlot12;
    this.autoCompleteSlot13 = autoCompleteSlot13;
    this.autoCompleteSlot14 = autoCompleteSlot14;
    this.autoCompleteSlot15 = autoCompleteSlot15;
    this.autoCompleteSlot16 = autoCompleteSlot16;
    this.autoCompleteSlot17 = autoCompleteSlot17;
    this.autoCompleteSlot18 = autoCompleteSlot18;
    this.autoCompleteSlot21 = autoCompleteSlot21;
    this.autoCompleteSlot22 = autoCompleteSlot22;
    this.autoCompleteSlot23 = autoCompleteSlot23;
    this.autoCompleteSlot24 = autoCompleteSlot24;
    this.autoCompleteSlot25 = autoCompleteSlot25;
    this.autoCompleteSlot26 = autoCompleteSlot26;
    this.autoCompleteSlot27 = autoCompleteSlot27;
    this.autoCompleteSlot28 = autoCompleteSlot28;
    this.autoCompleteSlot31 = autoCompleteSlot31;
    this.autoCompleteSlot32 = autoCompleteSlot32;
    this.autoCompleteSlot33 = autoCompleteSlot33;
    this.autoCompleteSlot34 = autoCompleteSlot34;
    this.autoCompleteSlot35 = autoCompleteSlot35;
    this.autoCompleteSlot36 = autoCompleteSlot36;
    this.autoCompleteSlot37 = autoCompleteSlot37;
    this.autoCompleteSlot38 = autoCompleteSlot38;
    this.autoCompleteSlot41 = autoCompleteSlot41;
    this.autoCompleteSlot42 = autoCompleteSlot42;
    this.autoCompleteSlot43 = autoCompleteSlot43;
    this.autoCompleteSlot44 = autoCompleteSlot44;
    this.autoCompleteSlot45 = autoCompleteSlot45;
    this.autoCompleteSlot46 = autoCompleteSlot46;
    this.autoCompleteSlot47 = autoCompleteSlot47;
    this.autoCompleteSlot48 = autoCompleteSlot48;
    this.autoCompleteSlot51 = autoCompleteSlot51;
    this.autoCompleteSlot52 = autoCompleteSlot52;
    this.autoCompleteSlot53 = autoCompleteSlot53;
    this.autoCompleteSlot54 = autoCompleteSlot54;
    this.autoCompleteSlot55 = autoCompleteSlot55;
    this.autoCompleteSlot56 = autoCompleteSlot56;
    this.autoCompleteSlot57 = autoCompleteSlot57;
    this.autoCompleteSlot58 = autoCompleteSlot58;
    this.autoCompleteSlot61 = autoCompleteSlot61;
    this.autoCompleteSlot62 = autoCompleteSlot62;
    this.autoCompleteSlot63 = autoCompleteSlot63;
    this.autoCompleteSlot64 = autoCompleteSlot64;
    this.autoCompleteSlot65 = autoCompleteSlot65;
    this.autoCompleteSlot66 = autoCompleteSlot66;
    this.autoCompleteSlot67 = autoCompleteSlot67;
    this.autoCompleteSlot68 = autoCompleteSlot68;
    this.autoCompleteTextViewClass = autoCompleteTextViewClass;
    this.tableSchedule = tableSchedule;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. Because no parent is given, the
   * root's layout parameters are not resolved against any container until the caller adds the view
   * somewhere itself.
   */
  @NonNull
  public static ActivityWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns a binding whose root is always the inflated layout root, whether or not it is
   * attached. A non-null parent lets the inflater build layout parameters suited to that container
   * even when attachToParent is false. attachToParent true requires a non-null parent, because
   * addView is then called on it.
   */
  @NonNull
  public static ActivityWeeklyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed at false. With true, LayoutInflater.inflate returns the
    // parent instead of the new root, and bind would then search from the parent rather than from
    // this layout's top view.
    View root = inflater.inflate(R.layout.activity_weekly_schedule, parent, false);
    // Attaching happens here, after inflation, so the root variable still refers to the layout's
    // own top view when it is passed to bind below.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so the returned object's root is already inside the
    // parent when the caller receives it.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as it contains every required id under
   * rootView. Lookups run in a fixed order and the first absent id ends the search. When every id
   * is found but rootView is not a LinearLayout, the cast at the constructor call fails with a
   * ClassCastException instead.
   */
  @NonNull
  public static ActivityWeeklyScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and falling
    // through to the throw below. The String local declared later with the same name does not
    // clash, because Java keeps statement labels in a separate namespace from variables.
    missingId: {
      // Each lookup searches the tree under rootView for the given id. A null result, meaning no
      // view under rootView has that id, is the only case treated as missing.
      id = R.id.autoCompleteSlot_1_1;
      // The result is assigned to an AutoCompleteTextView variable, so a view of another widget
      // type at this id fails here with a ClassCastException before the null check is reached.
      AutoCompleteTextView autoCompleteSlot11 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot11 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_2;
      AutoCompleteTextView autoCompleteSlot12 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot12 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_3;
      AutoCompleteTextView autoCompleteSlot13 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot13 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_4;
      AutoCompleteTextView autoCompleteSlot14 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot14 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_5;
      AutoCompleteTextView autoCompleteSlot15 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot15 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_6;
      AutoCompleteTextView autoCompleteSlot16 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot16 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_7;
      AutoCompleteTextView autoCompleteSlot17 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot17 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_1_8;
      AutoCompleteTextView autoCompleteSlot18 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot18 == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several are absent. The
      // earliest one in this sequence wins. For example, if both autoCompleteSlot_1_5 and
      // autoCompleteSlot_6_2 are missing, the exception names autoCompleteSlot_1_5.
      id = R.id.autoCompleteSlot_2_1;
      AutoCompleteTextView autoCompleteSlot21 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot21 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_2;
      AutoCompleteTextView autoCompleteSlot22 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot22 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_3;
      AutoCompleteTextView autoCompleteSlot23 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot23 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_4;
      AutoCompleteTextView autoCompleteSlot24 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot24 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_5;
      AutoCompleteTextView autoCompleteSlot25 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot25 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_6;
      AutoCompleteTextView autoCompleteSlot26 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot26 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_7;
      AutoCompleteTextView autoCompleteSlot27 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot27 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_2_8;
      AutoCompleteTextView autoCompleteSlot28 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot28 == null) {
        break missingId;
      }

      // The run of lookups continues group by group through each first digit, eight second digits
      // per group. A check added for a new view must assign id before its lookup, or a failure
      // would report the id of the previous view.
      id = R.id.autoCompleteSlot_3_1;
      AutoCompleteTextView autoCompleteSlot31 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot31 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_2;
      AutoCompleteTextView autoCompleteSlot32 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot32 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_3;
      AutoCompleteTextView autoCompleteSlot33 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot33 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_4;
      AutoCompleteTextView autoCompleteSlot34 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot34 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_5;
      AutoCompleteTextView autoCompleteSlot35 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot35 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_6;
      AutoCompleteTextView autoCompleteSlot36 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot36 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_7;
      AutoCompleteTextView autoCompleteSlot37 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot37 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_3_8;
      AutoCompleteTextView autoCompleteSlot38 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot38 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_1;
      AutoCompleteTextView autoCompleteSlot41 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot41 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_2;
      AutoCompleteTextView autoCompleteSlot42 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot42 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_3;
      AutoCompleteTextView autoCompleteSlot43 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot43 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_4;
      AutoCompleteTextView autoCompleteSlot44 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot44 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_5;
      AutoCompleteTextView autoCompleteSlot45 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot45 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_6;
      AutoCompleteTextView autoCompleteSlot46 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot46 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_7;
      AutoCompleteTextView autoCompleteSlot47 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot47 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_4_8;
      AutoCompleteTextView autoCompleteSlot48 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot48 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_1;
      AutoCompleteTextView autoCompleteSlot51 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot51 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_2;
      AutoCompleteTextView autoCompleteSlot52 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot52 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_3;
      AutoCompleteTextView autoCompleteSlot53 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot53 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_4;
      AutoCompleteTextView autoCompleteSlot54 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot54 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_5;
      AutoCompleteTextView autoCompleteSlot55 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot55 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_6;
      AutoCompleteTextView autoCompleteSlot56 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot56 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_7;
      AutoCompleteTextView autoCompleteSlot57 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot57 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_5_8;
      AutoCompleteTextView autoCompleteSlot58 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot58 == null) {
        break missingId;
      }

      // The sixth and last slot group. After its eight lookups all forty-eight slot fields are
      // known to be non-null.
      id = R.id.autoCompleteSlot_6_1;
      AutoCompleteTextView autoCompleteSlot61 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot61 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_2;
      AutoCompleteTextView autoCompleteSlot62 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot62 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_3;
      AutoCompleteTextView autoCompleteSlot63 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot63 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_4;
      AutoCompleteTextView autoCompleteSlot64 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot64 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_5;
      AutoCompleteTextView autoCompleteSlot65 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot65 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_6;
      AutoCompleteTextView autoCompleteSlot66 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot66 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_7;
      AutoCompleteTextView autoCompleteSlot67 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot67 == null) {
        break missingId;
      }

      id = R.id.autoCompleteSlot_6_8;
      AutoCompleteTextView autoCompleteSlot68 = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSlot68 == null) {
        break missingId;
      }

      // Checked only after all forty-eight slots have succeeded.
      id = R.id.autoCompleteTextViewClass;
      AutoCompleteTextView autoCompleteTextViewClass = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextViewClass == null) {
        break missingId;
      }

      // The table is the last lookup. If it and a slot are both absent, the slot's id is the one
      // reported.
      id = R.id.tableSchedule;
      TableLayout tableSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tableSchedule == null) {
        break missingId;
      }

      // Reached only when all fifty lookups returned non-null views. The cast of rootView happens
      // here, after the id checks, so a root of the wrong type is reported only when every child
      // id is present.
      return new ActivityWeeklyScheduleBinding((LinearLayout) rootView, autoCompleteSlot11,
          autoCompleteSlot12, autoCompleteSlot13, autoCompleteSlot14, autoCompleteSlot15,
          autoCompleteSlot16, autoCompleteSlot17, autoCompleteSlot18, autoCompleteSlot21,
          autoCompleteSlot22, autoCompleteSlot23, autoCompleteSlot24, autoCompleteSlot25,
          autoCompleteSlot26, autoCompleteSlot27, autoCompleteSlot28, autoCompleteSlot31,
          autoCompleteSlot32, autoCompleteSlot33, autoCompleteSlot34, autoCompleteSlot35,
          autoCompleteSlot36, autoCompleteSlot37, autoCompleteSlot38, autoCompleteSlot41,
          autoCompleteSlot42, autoCompleteSlot43, autoCompleteSlot44, autoCompleteSlot45,
          autoCompleteSlot46, autoCompleteSlot47, autoCompleteSlot48, autoCompleteSlot51,
          autoCompleteSlot52, autoCompleteSlot53, autoCompleteSlot54, autoCompleteSlot55,
          autoCompleteSlot56, autoCompleteSlot57, autoCompleteSlot58, autoCompleteSlot61,
          autoCompleteSlot62, autoCompleteSlot63, autoCompleteSlot64, autoCompleteSlot65,
          autoCompleteSlot66, autoCompleteSlot67, autoCompleteSlot68, autoCompleteTextViewClass,
          tableSchedule);
    }
    // The variable id still holds the id whose lookup failed, because it is reassigned just before
    // each lookup and never after. For example, if autoCompleteSlot_2_3 is absent, the first ten
    // lookups succeed and the eleventh stops the run. The message then names
    // "ir.melvetia.myapplication:id/autoCompleteSlot_2_3".
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id back into its "package:type/entry" name, so the message
    // shows a readable id instead of a number. The id came from R, so it resolves within this
    // app's resources. Throwing here rather than returning null keeps the method's @NonNull return
    // contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

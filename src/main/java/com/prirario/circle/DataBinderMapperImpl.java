/*
 * Connects the app's layout resource ids and view tags to concrete binding classes for the Android
 * data binding framework. A static table turns each R.layout id into a local code from 1 to 30.
 * getDataBinder switches on that code, checks the root view's tag string and constructs the
 * matching binding; for activity_sign_inspection the tag chooses between a portrait and a
 * landscape class. getLayoutId runs the reverse path, from tag string to R.layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns bindable property ids into names through
 * InnerBrLookup.
 */
package com.prirario.circle;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.databinding.ActivityCommentDefectBindingImpl;
import com.prirario.circle.databinding.ActivityCustomDefectBindingImpl;
import com.prirario.circle.databinding.ActivityDashboardBindingImpl;
import com.prirario.circle.databinding.ActivityFullscreenPhotoDefectBindingImpl;
import com.prirario.circle.databinding.ActivityInspectionBindingImpl;
import com.prirario.circle.databinding.ActivityLoginBindingImpl;
import com.prirario.circle.databinding.ActivityNewEmployeeBindingImpl;
import com.prirario.circle.databinding.ActivityNewInspectionBindingImpl;
import com.prirario.circle.databinding.ActivityReminderBindingImpl;
import com.prirario.circle.databinding.ActivitySendLatestReportsBindingImpl;
import com.prirario.circle.databinding.ActivitySignInspectionBindingImpl;
import com.prirario.circle.databinding.ActivitySignInspectionBindingLandImpl;
import com.prirario.circle.databinding.FragmentInfoDialogBindingImpl;
import com.prirario.circle.databinding.FragmentLoadingDialogBindingImpl;
import com.prirario.circle.databinding.ItemDefectBindingImpl;
import com.prirario.circle.databinding.ItemDefectCategoryBindingImpl;
import com.prirario.circle.databinding.ItemDefectInspectionBindingImpl;
import com.prirario.circle.databinding.ItemEmployeeBindingImpl;
import com.prirario.circle.databinding.ItemInspectionBindingImpl;
import com.prirario.circle.databinding.ItemInspectionDefectBindingImpl;
import com.prirario.circle.databinding.ItemInspectionEmployeeBindingImpl;
import com.prirario.circle.databinding.ItemInspectionRecallBindingImpl;
import com.prirario.circle.databinding.ItemInspectionSignatureBindingImpl;
import com.prirario.circle.databinding.ItemPhotoBindingImpl;
import com.prirario.circle.databinding.ItemTruckBindingImpl;
import com.prirario.circle.databinding.ItemTruckHeaderBindingImpl;
import com.prirario.circle.databinding.ViewCommentBindingImpl;
import com.prirario.circle.databinding.ViewEmailAddressRowBindingImpl;
import com.prirario.circle.databinding.ViewErrorBindingImpl;
import com.prirario.circle.databinding.ViewSearchBindingImpl;
import com.prirario.circle.databinding.WidgetToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static, filled in a static initializer and only read
 * afterwards, so any number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an id that was never put, and
   * getDataBinder relies on a result above 0 to tell a layout of this mapper from any other id.
   */
  private static final int LAYOUT_ACTIVITYCOMMENTDEFECT = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMDEFECT = 2;

  private static final int LAYOUT_ACTIVITYDASHBOARD = 3;

  private static final int LAYOUT_ACTIVITYFULLSCREENPHOTODEFECT = 4;

  private static final int LAYOUT_ACTIVITYINSPECTION = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYNEWEMPLOYEE = 7;

  private static final int LAYOUT_ACTIVITYNEWINSPECTION = 8;

  private static final int LAYOUT_ACTIVITYREMINDER = 9;

  private static final int LAYOUT_ACTIVITYSENDLATESTREPORTS = 10;

  private static final int LAYOUT_ACTIVITYSIGNINSPECTION = 11;

  private static final int LAYOUT_FRAGMENTINFODIALOG = 12;

  private static final int LAYOUT_FRAGMENTLOADINGDIALOG = 13;

  private static final int LAYOUT_ITEMDEFECT = 14;

  private static final int LAYOUT_ITEMDEFECTCATEGORY = 15;

  private static final int LAYOUT_ITEMDEFECTINSPECTION = 16;

  private static final int LAYOUT_ITEMEMPLOYEE = 17;

  private static final int LAYOUT_ITEMINSPECTION = 18;

  private static final int LAYOUT_ITEMINSPECTIONDEFECT = 19;

  private static final int LAYOUT_ITEMINSPECTIONEMPLOYEE = 20;

  private static final int LAYOUT_ITEMINSPECTIONRECALL = 21;

  private static final int LAYOUT_ITEMINSPECTIONSIGNATURE = 22;

  private static final int LAYOUT_ITEMPHOTO = 23;

  private static final int LAYOUT_ITEMTRUCK = 24;

  private static final int LAYOUT_ITEMTRUCKHEADER = 25;

  private static final int LAYOUT_VIEWCOMMENT = 26;

  private static final int LAYOUT_VIEWEMAILADDRESSROW = 27;

  private static final int LAYOUT_VIEWERROR = 28;

  private static final int LAYOUT_VIEWSEARCH = 29;

  /**
   * The highest code, 30, equals the capacity given to INTERNAL_LAYOUT_ID_LOOKUP and the number of
   * puts below it. Adding a layout means adding a new code, a put and a switch case together.
   */
  private static final int LAYOUT_WIDGETTOOLBAR = 30;

  /**
   * Keyed by R.layout resource id and valued by local code, so the switch in getDataBinder can use
   * small compile-time constants instead of resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Each local code is stored once. activity_sign_inspection gets a single entry even though it
    // has two tag variants, because the tag, not the id, picks the variant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment_defect, LAYOUT_ACTIVITYCOMMENTDEFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_defect, LAYOUT_ACTIVITYCUSTOMDEFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fullscreen_photo_defect, LAYOUT_ACTIVITYFULLSCREENPHOTODEFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inspection, LAYOUT_ACTIVITYINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_employee, LAYOUT_ACTIVITYNEWEMPLOYEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_inspection, LAYOUT_ACTIVITYNEWINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reminder, LAYOUT_ACTIVITYREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_latest_reports, LAYOUT_ACTIVITYSENDLATESTREPORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_inspection, LAYOUT_ACTIVITYSIGNINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info_dialog, LAYOUT_FRAGMENTINFODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_loading_dialog, LAYOUT_FRAGMENTLOADINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_defect, LAYOUT_ITEMDEFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_defect_category, LAYOUT_ITEMDEFECTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_defect_inspection, LAYOUT_ITEMDEFECTINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_employee, LAYOUT_ITEMEMPLOYEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inspection, LAYOUT_ITEMINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inspection_defect, LAYOUT_ITEMINSPECTIONDEFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inspection_employee, LAYOUT_ITEMINSPECTIONEMPLOYEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inspection_recall, LAYOUT_ITEMINSPECTIONRECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inspection_signature, LAYOUT_ITEMINSPECTIONSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_photo, LAYOUT_ITEMPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_truck, LAYOUT_ITEMTRUCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_truck_header, LAYOUT_ITEMTRUCKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comment, LAYOUT_VIEWCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_email_address_row, LAYOUT_VIEWEMAILADDRESSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_error, LAYOUT_VIEWERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_search, LAYOUT_VIEWSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_toolbar, LAYOUT_WIDGETTOOLBAR);
  }

  /**
   * Resolves the binding for one inflated root view in three steps: layoutId is converted to a
   * local code, the view's tag must be non-null, and the tag must equal the exact string expected
   * for that layout. Returns null for an id missing from the table. Throws for a known id whose
   * tag is absent or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_photo yields 23, while an id that was never put yields the
    // default 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag string names the layout folder plus the layout name with a _0 suffix, so comparing
      // it distinguishes folder variants that share one resource id.
      final Object tag = view.getTag();
      // For a known layout, a missing tag is treated as an error rather than a miss, so the method
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag string. A mismatched tag ends in
      // IllegalArgumentException, and the message carries the received value to help trace which
      // layout was inflated.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMENTDEFECT: {
          if ("layout/activity_comment_defect_0".equals(tag)) {
            return new ActivityCommentDefectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_comment_defect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMDEFECT: {
          if ("layout/activity_custom_defect_0".equals(tag)) {
            return new ActivityCustomDefectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_defect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDASHBOARD: {
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFULLSCREENPHOTODEFECT: {
          if ("layout/activity_fullscreen_photo_defect_0".equals(tag)) {
            return new ActivityFullscreenPhotoDefectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fullscreen_photo_defect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINSPECTION: {
          if ("layout/activity_inspection_0".equals(tag)) {
            return new ActivityInspectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inspection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWEMPLOYEE: {
          if ("layout/activity_new_employee_0".equals(tag)) {
            return new ActivityNewEmployeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_employee is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWINSPECTION: {
          if ("layout/activity_new_inspection_0".equals(tag)) {
            return new ActivityNewInspectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_inspection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDER: {
          if ("layout/activity_reminder_0".equals(tag)) {
            return new ActivityReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDLATESTREPORTS: {
          if ("layout/activity_send_latest_reports_0".equals(tag)) {
            return new ActivitySendLatestReportsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_latest_reports is invalid. Received: " + tag);
        }
        // Two tags share this code. "layout/…" builds ActivitySignInspectionBindingImpl and
        // "layout-land/…" builds ActivitySignInspectionBindingLandImpl, so both folder variants
        // resolve from the one layout id.
        case  LAYOUT_ACTIVITYSIGNINSPECTION: {
          if ("layout/activity_sign_inspection_0".equals(tag)) {
            return new ActivitySignInspectionBindingImpl(component, view);
          }
          if ("layout-land/activity_sign_inspection_0".equals(tag)) {
            return new ActivitySignInspectionBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_inspection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFODIALOG: {
          if ("layout/fragment_info_dialog_0".equals(tag)) {
            return new FragmentInfoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOADINGDIALOG: {
          if ("layout/fragment_loading_dialog_0".equals(tag)) {
            return new FragmentLoadingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEFECT: {
          if ("layout/item_defect_0".equals(tag)) {
            return new ItemDefectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_defect is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEFECTCATEGORY: {
          if ("layout/item_defect_category_0".equals(tag)) {
            return new ItemDefectCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_defect_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEFECTINSPECTION: {
          if ("layout/item_defect_inspection_0".equals(tag)) {
            return new ItemDefectInspectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_defect_inspection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEMPLOYEE: {
          if ("layout/item_employee_0".equals(tag)) {
            return new ItemEmployeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_employee is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSPECTION: {
          if ("layout/item_inspection_0".equals(tag)) {
            return new ItemInspectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inspection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSPECTIONDEFECT: {
          if ("layout/item_inspection_defect_0".equals(tag)) {
            return new ItemInspectionDefectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inspection_defect is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSPECTIONEMPLOYEE: {
          if ("layout/item_inspection_employee_0".equals(tag)) {
            return new ItemInspectionEmployeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inspection_employee is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSPECTIONRECALL: {
          if ("layout/item_inspection_recall_0".equals(tag)) {
            return new ItemInspectionRecallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inspection_recall is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSPECTIONSIGNATURE: {
          if ("layout/item_inspection_signature_0".equals(tag)) {
            return new ItemInspectionSignatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inspection_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHOTO: {
          if ("layout/item_photo_0".equals(tag)) {
            return new ItemPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRUCK: {
          if ("layout/item_truck_0".equals(tag)) {
            return new ItemTruckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_truck is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRUCKHEADER: {
          if ("layout/item_truck_header_0".equals(tag)) {
            return new ItemTruckHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_truck_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMENT: {
          if ("layout/view_comment_0".equals(tag)) {
            return new ViewCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEMAILADDRESSROW: {
          if ("layout/view_email_address_row_0".equals(tag)) {
            return new ViewEmailAddressRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_email_address_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWERROR: {
          if ("layout/view_error_0".equals(tag)) {
            return new ViewErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_error is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSEARCH: {
          if ("layout/view_search_0".equals(tag)) {
            return new ViewSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_search is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETTOOLBAR: {
          if ("layout/widget_toolbar_0".equals(tag)) {
            return new WidgetToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside the table. Every code from 1 to 30 has a case that either
    // returns a binding or throws.
    return null;
  }

  /**
   * Array variant for a root made of several views. It checks only views[0] for a tag when the id
   * is known, and then returns null for every input, since no layout here is resolved through this
   * path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early keeps views[0] below from throwing NullPointerException or
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag string to its R.layout id and returns 0
   * for a null or unknown tag. For example, both "layout/activity_sign_inspection_0" and
   * "layout-land/activity_sign_inspection_0" return R.layout.activity_sign_inspection.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, and unboxing it would throw NullPointerException, so the
    // conditional turns that case into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a bindable id. SparseArray.get yields null rather than throwing
   * for an id outside 0 to 16. For example, 12 gives "title" and 17 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding three new mapper instances from other packages on every call. The
   * initial capacity of 3 matches the three adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dralanor.circumflex.android.DataBinderMapperImpl());
    result.add(new com.dralanor.scratchviewmodel.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the table sits in a nested class, Java initializes it the first time
   * convertBrIdToString reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 maps to "_all". The 16 named properties follow on ids 1 to 16 in alphabetical order,
      // so the capacity of 17 covers all entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "defect");
      sKeys.put(2, "defectCategoryModel");
      sKeys.put(3, "employee");
      sKeys.put(4, "hideHint");
      sKeys.put(5, "hideSeperator");
      sKeys.put(6, "imagePath");
      sKeys.put(7, "inspection");
      sKeys.put(8, "inspectionDefect");
      sKeys.put(9, "inspectionSignature");
      sKeys.put(10, "isEdit");
      sKeys.put(11, "message");
      sKeys.put(12, "title");
      sKeys.put(13, "truck");
      sKeys.put(14, "user");
      sKeys.put(15, "viewData");
      sKeys.put(16, "viewModel");
    }
  }

  /**
   * Maps tag strings to R.layout ids. There are 31 entries for 30 layouts, because the portrait
   * and landscape sign-inspection tags both map to one id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/activity_comment_defect_0", R.layout.activity_comment_defect);
      sKeys.put("layout/activity_custom_defect_0", R.layout.activity_custom_defect);
      sKeys.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
      sKeys.put("layout/activity_fullscreen_photo_defect_0", R.layout.activity_fullscreen_photo_defect);
      sKeys.put("layout/activity_inspection_0", R.layout.activity_inspection);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_new_employee_0", R.layout.activity_new_employee);
      sKeys.put("layout/activity_new_inspection_0", R.layout.activity_new_inspection);
      sKeys.put("layout/activity_reminder_0", R.layout.activity_reminder);
      sKeys.put("layout/activity_send_latest_reports_0", R.layout.activity_send_latest_reports);
      sKeys.put("layout/activity_sign_inspection_0", R.layout.activity_sign_inspection);
      // The landscape tag resolves to the same layout id as the portrait tag, matching the two-tag
      // case in getDataBinder.
      sKeys.put("layout-land/activity_sign_inspection_0", R.layout.activity_sign_inspection);
      sKeys.put("layout/fragment_info_dialog_0", R.layout.fragment_info_dialog);
      sKeys.put("layout/fragment_loading_dialog_0", R.layout.fragment_loading_dialog);
      sKeys.put("layout/item_defect_0", R.layout.item_defect);
      sKeys.put("layout/item_defect_category_0", R.layout.item_defect_category);
      sKeys.put("layout/item_defect_inspection_0", R.layout.item_defect_inspection);
      sKeys.put("layout/item_employee_0", R.layout.item_employee);
      sKeys.put("layout/item_inspection_0", R.layout.item_inspection);
      sKeys.put("layout/item_inspection_defect_0", R.layout.item_inspection_defect);
      sKeys.put("layout/item_inspection_employee_0", R.layout.item_inspection_employee);
      sKeys.put("layout/item_inspection_recall_0", R.layout.item_inspection_recall);
      sKeys.put("layout/item_inspection_signature_0", R.layout.item_inspection_signature);
      sKeys.put("layout/item_photo_0", R.layout.item_photo);
      sKeys.put("layout/item_truck_0", R.layout.item_truck);
      sKeys.put("layout/item_truck_header_0", R.layout.item_truck_header);
      sKeys.put("layout/view_comment_0", R.layout.view_comment);
      sKeys.put("layout/view_email_address_row_0", R.layout.view_email_address_row);
      sKeys.put("layout/view_error_0", R.layout.view_error);
      sKeys.put("layout/view_search_0", R.layout.view_search);
      sKeys.put("layout/widget_toolbar_0", R.layout.widget_toolbar);
    }
  }
}

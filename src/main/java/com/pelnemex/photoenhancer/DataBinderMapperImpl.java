/*
 * Maps Android layout resource ids and view tags to the data binding classes for this module's 38
 * layouts, and gives the names of its binding variable ids. A layout id first passes through
 * layoutCodes to a local code from 1 to 38. getDataBinder then checks the root view's tag against
 * the expected "layout/<name>_0" string and either builds the matching binding or throws.
 * getLayoutId runs the other way, turning such a tag back into a layout id through
 * InnerLayoutIdLookup, while convertBrIdToString reads variable names from InnerBrLookup.
 * collectDependencies returns four further mappers, and all lookup tables are static and filled
 * once when their class loads.
 */
package com.pelnemex.photoenhancer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.photoenhancer.databinding.ActivityBottomLoginDialogBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityEmailLoginBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityForgetPasswordBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityImagePreviewBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityInputEmailBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityMainBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityOverseaLoginBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivitySplashBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityThirdLoginBindingImpl;
import com.pelnemex.photoenhancer.databinding.ActivityWebViewBindingImpl;
import com.pelnemex.photoenhancer.databinding.BottomLoginDialogBindingImpl;
import com.pelnemex.photoenhancer.databinding.DialogLoadingBindingImpl;
import com.pelnemex.photoenhancer.databinding.DialogLoadingMessageBindingImpl;
import com.pelnemex.photoenhancer.databinding.DialogNewLoadingBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentAboutBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentAiEraserBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentAiEraserResultBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentBuyVipBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentBuyVipNumberBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentBuyVipTimeBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentCropImageBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentFaceDetectBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentFeedbackBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentHomeBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentMainBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentMeBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentPhotowallBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentPicFixBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentPicFixPreviewBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentSettingBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentTimeMachineBindingImpl;
import com.pelnemex.photoenhancer.databinding.FragmentUnregisterBindingImpl;
import com.pelnemex.photoenhancer.databinding.IncludeTitleBindingImpl;
import com.pelnemex.photoenhancer.databinding.ItemFeedbackImageBindingImpl;
import com.pelnemex.photoenhancer.databinding.ItemImagePerviewBindingImpl;
import com.pelnemex.photoenhancer.databinding.LayoutLoginEditTextBindingImpl;
import com.pelnemex.photoenhancer.databinding.LayoutMaterialProgressButtonBindingImpl;
import com.pelnemex.photoenhancer.databinding.LayoutPicfixGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every method reads only the static tables below, so separate instances
 * all give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    
  /**
   * Local codes run from 1 to 38 with no gaps and 0 left unused, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder reads 0 as "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYBOTTOMLOGINDIALOG = 1;
    
  private static final int LAYOUT_ACTIVITYEMAILLOGIN = 2;
    
  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 3;
    
  private static final int LAYOUT_ACTIVITYIMAGEPREVIEW = 4;
    
  private static final int LAYOUT_ACTIVITYINPUTEMAIL = 5;
    
  private static final int LAYOUT_ACTIVITYMAIN = 6;
    
  private static final int LAYOUT_ACTIVITYOVERSEALOGIN = 7;
    
  private static final int LAYOUT_ACTIVITYSPLASH = 8;
    
  private static final int LAYOUT_ACTIVITYTHIRDLOGIN = 9;
    
  private static final int LAYOUT_ACTIVITYWEBVIEW = 10;
    
  private static final int LAYOUT_BOTTOMLOGINDIALOG = 11;
    
  private static final int LAYOUT_DIALOGLOADING = 12;
    
  private static final int LAYOUT_DIALOGLOADINGMESSAGE = 13;
    
  private static final int LAYOUT_DIALOGNEWLOADING = 14;
    
  private static final int LAYOUT_FRAGMENTABOUT = 15;
    
  private static final int LAYOUT_FRAGMENTAIERASER = 16;
    
  private static final int LAYOUT_FRAGMENTAIERASERRESULT = 17;
    
  private static final int LAYOUT_FRAGMENTBUYVIP = 18;
    
  private static final int LAYOUT_FRAGMENTBUYVIPNUMBER = 19;
    
  private static final int LAYOUT_FRAGMENTBUYVIPTIME = 20;
    
  private static final int LAYOUT_FRAGMENTCROPIMAGE = 21;
    
  private static final int LAYOUT_FRAGMENTFACEDETECT = 22;
    
  private static final int LAYOUT_FRAGMENTFEEDBACK = 23;
    
  private static final int LAYOUT_FRAGMENTHOME = 24;
    
  private static final int LAYOUT_FRAGMENTMAIN = 25;
    
  private static final int LAYOUT_FRAGMENTME = 26;
    
  private static final int LAYOUT_FRAGMENTPHOTOWALL = 27;
    
  private static final int LAYOUT_FRAGMENTPICFIX = 28;
    
  private static final int LAYOUT_FRAGMENTPICFIXPREVIEW = 29;
    
  private static final int LAYOUT_FRAGMENTSETTING = 30;
    
  private static final int LAYOUT_FRAGMENTTIMEMACHINE = 31;
    
  private static final int LAYOUT_FRAGMENTUNREGISTER = 32;
    
  private static final int LAYOUT_INCLUDETITLE = 33;
    
  private static final int LAYOUT_ITEMFEEDBACKIMAGE = 34;
    
  private static final int LAYOUT_ITEMIMAGEPERVIEW = 35;
    
  private static final int LAYOUT_LAYOUTLOGINEDITTEXT = 36;
    
  private static final int LAYOUT_LAYOUTMATERIALPROGRESSBUTTON = 37;
    
  /**
   * The highest code equals the size 38 used for layoutCodes and InnerLayoutIdLookup; a new layout
   * needs a new code here, a put in both static blocks and a case in the getDataBinder switch.
   */
  private static final int LAYOUT_LAYOUTPICFIXGUIDE = 38;
  
  /**
   * Keyed by R.layout resource id and valued by local code; the initial capacity 38 matches the
   * number of puts below, so the array need not grow while the static block runs.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(38);
  
  static {
    // Runs once when the class is first loaded, before any getDataBinder call can read the table;
    // the order of the puts has no effect because each key is a distinct layout id.
    layoutCodes.put(R.layout.activity_bottom_login_dialog, LAYOUT_ACTIVITYBOTTOMLOGINDIALOG);
    layoutCodes.put(R.layout.activity_email_login, LAYOUT_ACTIVITYEMAILLOGIN);
    layoutCodes.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    layoutCodes.put(R.layout.activity_image_preview, LAYOUT_ACTIVITYIMAGEPREVIEW);
    layoutCodes.put(R.layout.activity_input_email, LAYOUT_ACTIVITYINPUTEMAIL);
    layoutCodes.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutCodes.put(R.layout.activity_oversea_login, LAYOUT_ACTIVITYOVERSEALOGIN);
    layoutCodes.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutCodes.put(R.layout.activity_third_login, LAYOUT_ACTIVITYTHIRDLOGIN);
    layoutCodes.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    layoutCodes.put(R.layout.bottom_login_dialog, LAYOUT_BOTTOMLOGINDIALOG);
    layoutCodes.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    layoutCodes.put(R.layout.dialog_loading_message, LAYOUT_DIALOGLOADINGMESSAGE);
    layoutCodes.put(R.layout.dialog_new_loading, LAYOUT_DIALOGNEWLOADING);
    layoutCodes.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    layoutCodes.put(R.layout.fragment_ai_eraser, LAYOUT_FRAGMENTAIERASER);
    layoutCodes.put(R.layout.fragment_ai_eraser_result, LAYOUT_FRAGMENTAIERASERRESULT);
    layoutCodes.put(R.layout.fragment_buy_vip, LAYOUT_FRAGMENTBUYVIP);
    layoutCodes.put(R.layout.fragment_buy_vip_number, LAYOUT_FRAGMENTBUYVIPNUMBER);
    layoutCodes.put(R.layout.fragment_buy_vip_time, LAYOUT_FRAGMENTBUYVIPTIME);
    layoutCodes.put(R.layout.fragment_crop_image, LAYOUT_FRAGMENTCROPIMAGE);
    layoutCodes.put(R.layout.fragment_face_detect, LAYOUT_FRAGMENTFACEDETECT);
    layoutCodes.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    layoutCodes.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutCodes.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    layoutCodes.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    layoutCodes.put(R.layout.fragment_photowall, LAYOUT_FRAGMENTPHOTOWALL);
    layoutCodes.put(R.layout.fragment_pic_fix, LAYOUT_FRAGMENTPICFIX);
    layoutCodes.put(R.layout.fragment_pic_fix_preview, LAYOUT_FRAGMENTPICFIXPREVIEW);
    layoutCodes.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    layoutCodes.put(R.layout.fragment_time_machine, LAYOUT_FRAGMENTTIMEMACHINE);
    layoutCodes.put(R.layout.fragment_unregister, LAYOUT_FRAGMENTUNREGISTER);
    layoutCodes.put(R.layout.include_title, LAYOUT_INCLUDETITLE);
    layoutCodes.put(R.layout.item_feedback_image, LAYOUT_ITEMFEEDBACKIMAGE);
    layoutCodes.put(R.layout.item_image_perview, LAYOUT_ITEMIMAGEPERVIEW);
    layoutCodes.put(R.layout.layout_login_edit_text, LAYOUT_LAYOUTLOGINEDITTEXT);
    layoutCodes.put(R.layout.layout_material_progress_button, LAYOUT_LAYOUTMATERIALPROGRESSBUTTON);
    // Last put; after this block layoutCodes holds 38 entries, one for each case in the
    // getDataBinder switch.
    layoutCodes.put(R.layout.layout_picfix_guide, LAYOUT_LAYOUTPICFIXGUIDE);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, so a resource id from another
    // module, or any unrelated value such as -1, maps to 0.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // A code of 0 skips straight to the final return null, so the caller can try another mapper;
    // no tag check happens for layouts this table does not know.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; tags on child views play no part in choosing the binding
      // class.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown before the switch, so every known layout shares this check and no case needs its
        // own null test.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case follows the same pattern: an exact string match on the tag, whose trailing _0
        // matches the keys in InnerLayoutIdLookup. Calling equals on the literal means a tag that
        // is not a String simply fails the match instead of throwing a ClassCastException.
        case  LAYOUT_ACTIVITYBOTTOMLOGINDIALOG: {
          if ("layout/activity_bottom_login_dialog_0".equals(tag)) {
            // The binding receives the same component and view that were passed in; this mapper
            // keeps no reference to either after returning.
            return new ActivityBottomLoginDialogBindingImpl(component, view);
          }
          // A tag that is present but names another layout is rejected with the received tag in
          // the message, so a view inflated from one layout cannot be bound with a different
          // layout's binding class.
          throw new IllegalArgumentException("The tag for activity_bottom_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILLOGIN: {
          if ("layout/activity_email_login_0".equals(tag)) {
            return new ActivityEmailLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGEPREVIEW: {
          if ("layout/activity_image_preview_0".equals(tag)) {
            return new ActivityImagePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTEMAIL: {
          if ("layout/activity_input_email_0".equals(tag)) {
            return new ActivityInputEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOVERSEALOGIN: {
          if ("layout/activity_oversea_login_0".equals(tag)) {
            return new ActivityOverseaLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_oversea_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHIRDLOGIN: {
          if ("layout/activity_third_login_0".equals(tag)) {
            return new ActivityThirdLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_third_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMLOGINDIALOG: {
          if ("layout/bottom_login_dialog_0".equals(tag)) {
            return new BottomLoginDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADINGMESSAGE: {
          if ("layout/dialog_loading_message_0".equals(tag)) {
            return new DialogLoadingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEWLOADING: {
          if ("layout/dialog_new_loading_0".equals(tag)) {
            return new DialogNewLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_new_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAIERASER: {
          if ("layout/fragment_ai_eraser_0".equals(tag)) {
            return new FragmentAiEraserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_eraser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAIERASERRESULT: {
          if ("layout/fragment_ai_eraser_result_0".equals(tag)) {
            return new FragmentAiEraserResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_eraser_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYVIP: {
          if ("layout/fragment_buy_vip_0".equals(tag)) {
            return new FragmentBuyVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYVIPNUMBER: {
          if ("layout/fragment_buy_vip_number_0".equals(tag)) {
            return new FragmentBuyVipNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_vip_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYVIPTIME: {
          if ("layout/fragment_buy_vip_time_0".equals(tag)) {
            return new FragmentBuyVipTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_vip_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCROPIMAGE: {
          if ("layout/fragment_crop_image_0".equals(tag)) {
            return new FragmentCropImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_crop_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFACEDETECT: {
          if ("layout/fragment_face_detect_0".equals(tag)) {
            return new FragmentFaceDetectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_face_detect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // Example trace: R.layout.fragment_main maps to code 25 and lands here; a view tagged
        // "layout/fragment_home_0" would pass the null check above and then throw below with that
        // tag in the message.
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOWALL: {
          if ("layout/fragment_photowall_0".equals(tag)) {
            return new FragmentPhotowallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photowall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICFIX: {
          if ("layout/fragment_pic_fix_0".equals(tag)) {
            return new FragmentPicFixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pic_fix is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICFIXPREVIEW: {
          if ("layout/fragment_pic_fix_preview_0".equals(tag)) {
            return new FragmentPicFixPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pic_fix_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMEMACHINE: {
          if ("layout/fragment_time_machine_0".equals(tag)) {
            return new FragmentTimeMachineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_time_machine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNREGISTER: {
          if ("layout/fragment_unregister_0".equals(tag)) {
            return new FragmentUnregisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unregister is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLE: {
          if ("layout/include_title_0".equals(tag)) {
            return new IncludeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDBACKIMAGE: {
          if ("layout/item_feedback_image_0".equals(tag)) {
            return new ItemFeedbackImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feedback_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEPERVIEW: {
          if ("layout/item_image_perview_0".equals(tag)) {
            return new ItemImagePerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_perview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOGINEDITTEXT: {
          if ("layout/layout_login_edit_text_0".equals(tag)) {
            return new LayoutLoginEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_login_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMATERIALPROGRESSBUTTON: {
          if ("layout/layout_material_progress_button_0".equals(tag)) {
            return new LayoutMaterialProgressButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_material_progress_button is invalid. Received: " + tag);
        }
        // Last of the 38 cases; every case either returns or throws, so control leaves the switch
        // only for a code that the static block never puts.
        case  LAYOUT_LAYOUTPICFIXGUIDE: {
          if ("layout/layout_picfix_guide_0".equals(tag)) {
            return new LayoutPicfixGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_picfix_guide is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle layoutId.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Lookup is by exact string equality, so a tag that differs only in case or suffix, such as
    // "layout/fragment_home_1", finds no entry.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing key is turned into 0
    // before returning.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to read, so it yields null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For a layout of this module the first view must still carry a tag, or RuntimeException is
    // thrown; when a tag is present, or the layout is unknown, the method returns null, because
    // this overload has no per-layout cases.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pelnemex.base.DataBinderMapperImpl());
    result.add(new com.pelnemex.core.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for binding variable ids 0 to 13; the ids are contiguous, and the capacity 14 matches
   * the fourteen puts below.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // After entry 0 ("_all"), the names run in alphabetical order, with each id one more than
      // the id before it.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "email");
      sKeys.put(3, "feedbackViewModel");
      sKeys.put(4, "fixType");
      sKeys.put(5, "isChina");
      sKeys.put(6, "isFunctionAvailable");
      sKeys.put(7, "isLogin");
      sKeys.put(8, "isOversea");
      sKeys.put(9, "isProcessing");
      sKeys.put(10, "loginType");
      sKeys.put(11, "viewEnabled");
      sKeys.put(12, "viewModel");
      sKeys.put(13, "vm");
    }
  }

  /**
   * Reverse table for getLayoutId: each tag string accepted by getDataBinder maps to its layout
   * resource id, with 38 entries in the same order as layoutCodes.
   */
  public static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the capacity 38 up to 64, whose resize threshold at the default load factor
     * 0.75 is 48, so the 38 puts below never trigger a resize.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Keys must stay exactly equal to the literals in the getDataBinder switch; a key that
      // differs there would still give getLayoutId a layout id, but getDataBinder would then
      // reject the same tag with IllegalArgumentException.
      sKeys.put("layout/activity_bottom_login_dialog_0", R.layout.activity_bottom_login_dialog);
      sKeys.put("layout/activity_email_login_0", R.layout.activity_email_login);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_image_preview_0", R.layout.activity_image_preview);
      sKeys.put("layout/activity_input_email_0", R.layout.activity_input_email);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_oversea_login_0", R.layout.activity_oversea_login);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_third_login_0", R.layout.activity_third_login);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/bottom_login_dialog_0", R.layout.bottom_login_dialog);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/dialog_loading_message_0", R.layout.dialog_loading_message);
      sKeys.put("layout/dialog_new_loading_0", R.layout.dialog_new_loading);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_ai_eraser_0", R.layout.fragment_ai_eraser);
      sKeys.put("layout/fragment_ai_eraser_result_0", R.layout.fragment_ai_eraser_result);
      sKeys.put("layout/fragment_buy_vip_0", R.layout.fragment_buy_vip);
      sKeys.put("layout/fragment_buy_vip_number_0", R.layout.fragment_buy_vip_number);
      sKeys.put("layout/fragment_buy_vip_time_0", R.layout.fragment_buy_vip_time);
      sKeys.put("layout/fragment_crop_image_0", R.layout.fragment_crop_image);
      sKeys.put("layout/fragment_face_detect_0", R.layout.fragment_face_detect);
      sKeys.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_photowall_0", R.layout.fragment_photowall);
      sKeys.put("layout/fragment_pic_fix_0", R.layout.fragment_pic_fix);
      sKeys.put("layout/fragment_pic_fix_preview_0", R.layout.fragment_pic_fix_preview);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/fragment_time_machine_0", R.layout.fragment_time_machine);
      sKeys.put("layout/fragment_unregister_0", R.layout.fragment_unregister);
      sKeys.put("layout/include_title_0", R.layout.include_title);
      sKeys.put("layout/item_feedback_image_0", R.layout.item_feedback_image);
      sKeys.put("layout/item_image_perview_0", R.layout.item_image_perview);
      sKeys.put("layout/layout_login_edit_text_0", R.layout.layout_login_edit_text);
      sKeys.put("layout/layout_material_progress_button_0", R.layout.layout_material_progress_button);
      // Last entry; the map now holds as many keys as layoutCodes, so each local code has one
      // accepted tag and one reverse entry.
      sKeys.put("layout/layout_picfix_guide_0", R.layout.layout_picfix_guide);
    }
  }
}

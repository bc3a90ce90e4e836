/*
 * Offers four buttons that each pick a video and then open a different editing screen. A button
 * stores a pick type from 0 to 3 in pickType and calls launchPicker, which only calls showAd from
 * AdFragment. The picker result callback, registered in initViews, keeps the first picked
 * MediaModel and its path, then reads pickType to choose the activity to start. initData also
 * posts a one-off video pick with request code 0. If no button was pressed, the default pickType
 * of 0 routes that result to ClippingTimeActivity. Views are looked up through a per-id cache that
 * onDestroyView empties.
 */
package com.renratro.editvedio.fragment;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.renratro.editvedio.R;
import com.renratro.editvedio.activty.ClippingSizeActivity;
import com.renratro.editvedio.activty.ClippingTimeActivity;
import com.renratro.editvedio.activty.EditVideoActivity;
import com.renratro.editvedio.activty.SpzmActivity;
import com.renratro.editvedio.ad.AdFragment;
import com.renratro.editvedio.entity.MediaModel;
import com.renratro.editvedio.entity.PickerMediaParameter;
import com.renratro.editvedio.entity.PickerMediaResutl;
import com.renratro.editvedio.view.PickerMediaContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Tab2Frament extends AdFragment {
   /**
    * Maps a view id to the found View. findCachedView fills it lazily, and onDestroyView empties
    * it so views from a destroyed hierarchy are not reused.
    */
   private HashMap viewCache;
   /**
    * Null until initViews registers it, which is why the runnable posted in initData checks it
    * before launching.
    */
   private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
   private String mediaPath = "";
   /**
    * 0 clip time, 1 clip size, 2 edit video, 3 spzm. A button click writes it and the result
    * callback reads it later, so it must be set before the picker returns.
    */
   private int pickType;
   public MediaModel mediaModel;

   public static final Context getHostContext(Tab2Frament fragment) {
      return fragment.context;
   }

   public static final ActivityResultLauncher getPickerLauncher(Tab2Frament fragment) {
      return fragment.pickerLauncher;
   }

   public static final int getPickType(Tab2Frament fragment) {
      return fragment.pickType;
   }

   public static final void setPickType(Tab2Frament fragment, int type) {
      fragment.pickType = type;
   }

   /**
    * Does not start the picker itself; it only calls showAd from the base class.
    */
   public static final void launchPicker(Tab2Frament fragment) {
      fragment.showAd();
   }

   public final String getMediaPath() {
      return this.mediaPath;
   }

   public final void setMediaPath(String path) {
      // Rejects null, so mediaPath never holds null.
      Intrinsics.checkNotNullParameter(path, "<set-?>");
      this.mediaPath = path;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_tab2;
   }

   @Override
   protected void initViews() {
      super.initViews();
      ((QMUIAlphaImageButton)this.findCachedView(R.id.btnClipSize)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The type is stored before launching because the result arrives later in a separate
            // callback, and this field is its only record of which button started the pick.
            Tab2Frament.setPickType(Tab2Frament.this, 1);
            Tab2Frament.launchPicker(Tab2Frament.this);
         }
      });
      ((QMUIAlphaImageButton)this.findCachedView(R.id.btnEditVideo)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Tab2Frament.setPickType(Tab2Frament.this, 2);
            Tab2Frament.launchPicker(Tab2Frament.this);
         }
      });
      ((QMUIAlphaImageButton)this.findCachedView(R.id.btnClipTime)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Tab2Frament.setPickType(Tab2Frament.this, 0);
            Tab2Frament.launchPicker(Tab2Frament.this);
         }
      });
      ((QMUIAlphaImageButton)this.findCachedView(R.id.btnSpzm)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Tab2Frament.setPickType(Tab2Frament.this, 3);
            Tab2Frament.launchPicker(Tab2Frament.this);
         }
      });
      this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResutl>() {
         @Override
         public final void onActivityResult(PickerMediaResutl it) {
            if (it.isPicker()) {
               // Only the first picked item is used. Model and path are stored before the switch
               // because case 3 reads getMediaModel and the other cases read getMediaPath.
               MediaModel first = it.getResultData().get(0);
               Tab2Frament.this.setMediaModel(first);
               Tab2Frament.this.setMediaPath(first.getPath());
               // Opens the screen that belongs to the button which started the pick
               switch(Tab2Frament.getPickType(Tab2Frament.this)) {
               case 0:
                  // The path travels as the intent extra paramsPath1; cases 0 to 2 differ only in
                  // the target activity.
                  Pair[] params = new Pair[]{TuplesKt.to("paramsPath1", Tab2Frament.this.getMediaPath())};
                  FragmentActivity activity = Tab2Frament.this.requireActivity();
                  org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, ClippingTimeActivity.class, params);
                  break;
               case 1:
                  params = new Pair[]{TuplesKt.to("paramsPath1", Tab2Frament.this.getMediaPath())};
                  activity = Tab2Frament.this.requireActivity();
                  org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, ClippingSizeActivity.class, params);
                  break;
               case 2:
                  params = new Pair[]{TuplesKt.to("paramsPath1", Tab2Frament.this.getMediaPath())};
                  activity = Tab2Frament.this.requireActivity();
                  org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, EditVideoActivity.class, params);
                  break;
               case 3:
                  // Unlike the other cases, this one hands the whole MediaModel and the fixed
                  // value 1 to SpzmActivity's own starter, together with the host context.
                  SpzmActivity.Companion.start(Tab2Frament.getHostContext(Tab2Frament.this), 1, Tab2Frament.this.getMediaModel());
               }
            }

         }
      });
   }

   @Override
   protected void initData() {
      super.initData();
      ((QMUIAlphaImageButton)this.findCachedView(R.id.btnSpzm)).post(new Runnable() {
         @Override
         public final void run() {
            ActivityResultLauncher launcher = Tab2Frament.getPickerLauncher(Tab2Frament.this);
            if (launcher != null) {
               launcher.launch((new PickerMediaParameter()).video().requestCode(0));
            }

         }
      });
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Returns the cached view for id, or looks it up under getView() and stores it. Before the view
    * exists, getView() is null and null is returned without caching. A null from findViewById is
    * stored, but the next call searches again because get then yields null.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Null until a successful pick sets it. In that case Intrinsics.throwUninitializedPropertyAccessException is called before returning.
    */
   public final MediaModel getMediaModel() {
      MediaModel model = this.mediaModel;
      if (model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("MediaModel");
      }

      return model;
   }

   public final void setMediaModel(MediaModel model) {
      Intrinsics.checkNotNullParameter(model, "<set-?>");
      this.mediaModel = model;
   }
}

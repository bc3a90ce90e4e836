/*
 * Tests the shared media picker with four buttons, each launching it with its own filter and
 * request code: 1 for one picture, 2 for up to 9 pictures, 3 for up to 9 videos, 4 for up to 9
 * audios. The launcher and its callback are registered in onAttach. The callback switches on the
 * returned request code and shows a tip anchored at the top bar, giving either the single
 * picture's path or a count of picked items. View lookups go through a per-id cache that
 * onDestroyView empties.
 */
package com.renratro.editvedio.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.renratro.editvedio.R;
import com.renratro.editvedio.base.BaseFragment;
import com.renratro.editvedio.entity.PickerMediaParameter;
import com.renratro.editvedio.entity.PickerMediaResutl;
import com.renratro.editvedio.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TestFragment extends BaseFragment {
   /**
    * Maps a view id to the found View; findCachedView fills it and clearViewCache empties it.
    */
   private HashMap viewCache;
   /**
    * Set in onAttach, so it is non-null by the time any button can be clicked.
    */
   private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

   public static final ActivityResultLauncher getPickerLauncher(TestFragment fragment) {
      return fragment.pickerLauncher;
   }

   /**
    * Forwards to showTip from BaseFragment, anchored at the given view.
    */
   public static final void showResult(TestFragment fragment, View view, String text) {
      fragment.showTip(view, text);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_test;
   }

   /**
    * Left empty; the title is set in initViews instead.
    */
   @Override
   protected void initTopBar() {
   }

   /**
    * Sets the top-bar title and wires four buttons that differ only in the picker parameters they
    * build.
    */
   @Override
   protected void initViews() {
      ((QMUITopBarLayout)this.findCachedView(R.id.topbar)).setTitle(R.string.app_name);
      ((Button)this.findCachedView(R.id.btnPickPicture)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The same guard appears in all four listeners: with no registered launcher, the click
            // does nothing.
            ActivityResultLauncher launcher = TestFragment.getPickerLauncher(TestFragment.this);
            if (launcher != null) {
               // Request code 1 pairs with case 1 in the callback, which reads only the first
               // item.
               launcher.launch((new PickerMediaParameter()).picture().requestCode(1));
            }

         }
      });
      ((Button)this.findCachedView(R.id.btnPickPictures)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ActivityResultLauncher launcher = TestFragment.getPickerLauncher(TestFragment.this);
            if (launcher != null) {
               // max(9) caps the selection; code 2 makes the callback report a count rather than a
               // path.
               launcher.launch((new PickerMediaParameter()).picture().max(9).requestCode(2));
            }

         }
      });
      ((Button)this.findCachedView(R.id.btnPickVideos)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ActivityResultLauncher launcher = TestFragment.getPickerLauncher(TestFragment.this);
            if (launcher != null) {
               launcher.launch((new PickerMediaParameter()).video().max(9).requestCode(3));
            }

         }
      });
      ((Button)this.findCachedView(R.id.btnPickAudios)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ActivityResultLauncher launcher = TestFragment.getPickerLauncher(TestFragment.this);
            if (launcher != null) {
               launcher.launch((new PickerMediaParameter()).audio().max(9).requestCode(4));
            }

         }
      });
   }

   /**
    * Empties the cache but keeps the map, so later lookups refill it.
    */
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Returns the cached view for id, or looks it up under getView() and stores it. While no view
    * exists, null is returned and nothing is cached.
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

   @Override
   public void onAttach(Context context) {
      // Rejects a null context before any registration happens.
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      // Registering in onAttach happens before the fragment is created, as the Activity Result API
      // requires of fragments.
      this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResutl>() {
         @Override
         public final void onActivityResult(PickerMediaResutl it) {
            // A pick that reports no result does nothing.
            if (it.isPicker()) {
               TestFragment fragment;
               QMUITopBarLayout topBar;
               // Codes other than 1 to 4 fall through the switch and show nothing.
               switch(it.getRequestCode()) {
               case 1:
                  fragment = TestFragment.this;
                  topBar = (QMUITopBarLayout)fragment.findCachedView(R.id.topbar);
                  // Shows the path of the first picked item.
                  TestFragment.showResult(fragment, topBar, it.getResultData().get(0).getPath());
                  break;
               case 2:
                  fragment = TestFragment.this;
                  topBar = (QMUITopBarLayout)fragment.findCachedView(R.id.topbar);
                  StringBuilder pictures = (new StringBuilder()).append("选择了");
                  // For example, picking 3 pictures shows 选择了3张图片.
                  TestFragment.showResult(fragment, topBar, pictures.append(it.getResultData().size()).append("张图片").toString());
                  break;
               case 3:
                  fragment = TestFragment.this;
                  topBar = (QMUITopBarLayout)fragment.findCachedView(R.id.topbar);
                  StringBuilder videos = (new StringBuilder()).append("选择了");
                  // Builds the same count message as case 2 with a different suffix; case 4 does
                  // the same for audio results.
                  TestFragment.showResult(fragment, topBar, videos.append(it.getResultData().size()).append("个视频").toString());
                  break;
               case 4:
                  fragment = TestFragment.this;
                  topBar = (QMUITopBarLayout)fragment.findCachedView(R.id.topbar);
                  StringBuilder audios = (new StringBuilder()).append("选择了");
                  TestFragment.showResult(fragment, topBar, audios.append(it.getResultData().size()).append("个音频").toString());
               }
            }

         }
      });
   }

   @Override
   public void onDestroyView() {
      // The cache is cleared after the view is destroyed, so lookups for the next view start
      // fresh.
      super.onDestroyView();
      this.clearViewCache();
   }
}

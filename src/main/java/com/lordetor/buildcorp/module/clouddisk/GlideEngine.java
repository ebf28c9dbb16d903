/*
 * Supplies PictureSelector with a Glide-backed picture loader through its static engine slot.
 * install sets the engine once and registers an activity lifecycle listener that puts a new engine
 * back whenever an activity resumes and finds the slot empty. Each load method passes the address
 * straight to Glide, cropping to fill the view for grid and folder cells.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture loader that the gallery picker (PictureSelector) draws its pictures with: Glide.
 * The picker refuses to open without one and drops it whenever its screens close, so it is handed
 * over at the app's start and again each time one of the app's screens comes back.
 */
public class GlideEngine implements ImageEngine {

    /**
     * To be called once with the application; calling it again would register a second lifecycle
     * listener.
     */
    public static void install(Application app) {
        PictureSelectionConfig.imageEngine = new GlideEngine();
        // Only onActivityResumed does work; the other callbacks are empty because the interface
        // requires them.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // An engine already in place is kept; a new one is made only when the slot is
                // null.
                if (PictureSelectionConfig.imageEngine == null) {
                    PictureSelectionConfig.imageEngine = new GlideEngine();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The long-image view and the completion callback are not used: the picture goes into the
     * plain ImageView, and the callback is never invoked.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the cell and cuts off whatever overflows, instead of leaving empty
        // bands.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}

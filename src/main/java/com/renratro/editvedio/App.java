/*
 * Keeps the running Application in a static field, null until onCreate runs, and hands out named
 * folders under the app's private files dir, creating each one on request.
 */
package com.renratro.editvedio;

import android.app.Application;

import java.io.File;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public String getImageDir() {
        return dir("image");
    }

    public String getVideoDir() {
        return dir("video");
    }

    public String getSaveDir() {
        return dir("save");
    }

    private String dir(String name) {
        File dir = new File(getFilesDir(), name);
        // When the folder already exists mkdirs just returns false, so repeated calls give the
        // same path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

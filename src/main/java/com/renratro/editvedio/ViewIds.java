package com.renratro.editvedio;

/**
 * The view ids that Tab2Frament and TestFragment look up.
 */
public final class ViewIds {
    public static final int topbar = R.id.topbar;
    public static final int btnPickPicture = R.id.btnPickPicture;
    public static final int btnPickPictures = R.id.btnPickPictures;
    public static final int btnPickVideos = R.id.btnPickVideos;
    public static final int btnPickAudios = R.id.btnPickAudios;
    public static final int btnClipSize = R.id.btnClipSize;
    public static final int btnEditVideo = R.id.btnEditVideo;
    public static final int btnClipTime = R.id.btnClipTime;
    public static final int btnSpzm = R.id.btnSpzm;
}

/* Stand-in for the callback of com.coder.ffmpeg, a native FFmpeg library that no registry here serves. */
package com.coder.ffmpeg.call;

public interface CommonCallBack {
    void onStart();

    void onProgress(int progress, long pts);

    void onCancel();

    void onComplete();

    void onError(int errorCode, String errorMsg);
}

/* Stand-in for the callback of a native video library (package d) that no registry here serves. */
package d;

public interface FfmpegCallback {
    void onSuccess();

    void onFailure(String message);
}

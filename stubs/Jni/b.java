/* Stand-in for the media-info call of a native video library (Jni.b) that no registry here serves: asks Debian's ffprobe. */
package Jni;

public class b {
    /** The duration of the media file in milliseconds, 0 when unknown. */
    public static long a(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).start();
            String out = new String(process.getInputStream().readAllBytes()).trim();
            process.waitFor();
            return (long) (Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Stand-in for the command runner of a native video library (package d) that no registry here serves:
 * it hands the command, split on spaces, to Debian's ffmpeg off the main thread.
 */
package d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c {
    /** duration (ms) is what the library measures progress against; this stand-in reports none. */
    public static void c(String cmd, long duration, FfmpegCallback callback) {
        new Thread(() -> {
            List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
            args.addAll(Arrays.asList(cmd.split(" ")));
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                String out = new String(process.getInputStream().readAllBytes());
                if (process.waitFor() == 0) callback.onSuccess();
                else callback.onFailure(out);
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
            }
        }).start();
    }
}

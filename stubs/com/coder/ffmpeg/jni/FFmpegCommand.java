/*
 * Stand-in for com.coder.ffmpeg's FFmpegCommand, a native FFmpeg library that no registry here serves:
 * it hands the work to Debian's ffmpeg and ffprobe.
 */
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegCommand {
    /** type 1: width, 2: height, 4: frame rate (whole number); null when unknown. */
    public static Integer getMediaInfo(String path, int type) {
        String entry = type == 1 ? "width" : type == 2 ? "height" : type == 4 ? "r_frame_rate" : null;
        if (entry == null) return null;
        try {
            String[] value = run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=" + entry, "-of", "csv=p=0", path)).trim().split("/");
            return value.length == 2 ? Math.round(Float.parseFloat(value[0]) / Float.parseFloat(value[1]))
                    : Integer.valueOf(value[0]);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /** Runs ffmpeg with the arguments after cmd[0] ("ffmpeg"), on the calling thread. */
    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        callBack.onStart();
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        args.addAll(Arrays.asList(cmd).subList(1, cmd.length));
        try {
            run(args);
            callBack.onComplete();
        } catch (IOException e) {
            callBack.onError(e instanceof ExitException ? ((ExitException) e).code : -1, e.getMessage());
        }
    }

    private static String run(List<String> args) throws IOException {
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes());
        try {
            int code = process.waitFor();
            if (code != 0) throw new ExitException(code, out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    private static class ExitException extends IOException {
        final int code;

        ExitException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

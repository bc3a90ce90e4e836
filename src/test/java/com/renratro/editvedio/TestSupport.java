/*
 * Helpers that shell out to ffmpeg and ffprobe on the host through run(), which fails the test on
 * a non-zero exit with the tool's output as the message. Generated files go to the app's cache
 * dir, and probe and frame read them back. awaitToast lets Robolectric's main looper run posted
 * work while another thread converts. player fakes the MediaPlayer a prepared VideoView would
 * deliver.
 */
package com.renratro.editvedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Test videos made and read with Debian's ffmpeg and ffprobe, and waiting for the app's background work. */
final class TestSupport {
    /** A 2 s, 160x120, 10 fps test video. */
    static File video(String name) throws Exception {
        File file = new File(App.getContext().getCacheDir(), name);
        // -y overwrites a file of the same name left by an earlier test, so calls can repeat.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    /** "WIDTHxHEIGHT,DURATION" of a video file. */
    static String probe(File file) throws Exception {
        // csv=p=0:s=x prints the stream as 160x120 and the duration on its own line; collapsing
        // the whitespace gives, for example, 160x120,2.000000.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height:format=duration",
                "-of", "csv=p=0:s=x", file.getPath()).trim().replaceAll("\\s+", ",");
    }

    /** The first frame as raw RGB bytes. */
    static byte[] frame(File file) throws Exception {
        // Output goes to stdout as "-" and stderr is not merged, so the bytes are pixels only:
        // width × height × 3, which is 57600 for a 160x120 frame.
        Process process = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", file.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] bytes = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        return bytes;
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the process; stderr is
        // merged in so a failure shows the tool's message.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Runs the main looper until the latest toast starts with the prefix; background work posts back there. */
    static String awaitToast(String prefix) throws Exception {
        // 600 rounds of 50 ms give about 30 s before failing; only the latest toast is checked, so
        // one replaced by a later toast is missed.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && text.startsWith(prefix)) return text;
            Thread.sleep(50);
        }
        fail("no toast " + prefix + ", last: " + ShadowToast.getTextOfLatestToast());
        // Never reached, since fail throws; the compiler still needs a return.
        return null;
    }

    /** What VideoView would hand its prepared listener for the test video; Robolectric decodes nothing. */
    static MediaPlayer player(int width, int height, int duration) {
        // Only these three getters are overridden; they return the given values whatever state the
        // player is in.
        return new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }

            @Override
            public int getDuration() {
                return duration;
            }
        };
    }
}

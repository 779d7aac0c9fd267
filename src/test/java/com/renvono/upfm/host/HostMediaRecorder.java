package com.renvono.upfm.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's MediaRecorder (registered in robolectric.properties): as a device's microphone and
 * encoder would, it writes data to the output file for the time it records, paused time left out;
 * Robolectric's writes nothing.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

    /** What a second of recording adds to the file (AAC at 64 kbit/s). */
    private static final int BYTES_PER_SECOND = 8000;

    private FileOutputStream output;
    private long since = -1;

    @Implementation
    protected void start() {
        super.start();
        try {
            output = new FileOutputStream(getOutputPath(), true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        since = System.nanoTime();
    }

    @Implementation
    protected void pause() {
        write();
    }

    @Implementation
    protected void resume() {
        since = System.nanoTime();
    }

    @Implementation
    protected void stop() {
        super.stop();
        write();
        try {
            output.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the data for the time since recording (re)started; the open file follows a rename, as on a device. */
    private void write() {
        if (since < 0) {
            return;
        }
        try {
            output.write(new byte[(int) ((System.nanoTime() - since) / 1_000_000L * BYTES_PER_SECOND / 1000)]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        since = -1;
    }
}

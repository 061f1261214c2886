// Stand-in for the CameraView library's camera preview: a device is not rebuilt here. The scene the
// lens sees is a picture file named by the system property "cameraview.picture"; takePicture hands
// that file's bytes to the callbacks, and hands nothing when the property is not set.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final String PICTURE_PROPERTY = "cameraview.picture";

    private final List<Callback> callbacks = new ArrayList<>();
    private int facing;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** No preview to open: the scene is read when a picture is taken. */
    public void start() {
    }

    public void stop() {
    }

    public void takePicture() {
        String picture = System.getProperty(PICTURE_PROPERTY);
        if (picture == null) {
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(picture));
        } catch (IOException e) {
            return;
        }
        // Callbacks run at once on the calling thread, where the real view delivers the picture
        // later.
        for (Callback callback : callbacks) {
            callback.onPictureTaken(this, data);
        }
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public abstract static class Callback {
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}

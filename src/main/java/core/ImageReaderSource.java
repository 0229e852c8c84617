package core;

import android.view.Surface;
import impl.ImageAvailableListener;
import java.util.concurrent.Executor;

/** An image reader: its size, format and surface, the latest image, and a listener for new ones. */
public interface ImageReaderSource {
    int getWidth();

    int getHeight();

    int getFormat();

    int getPlaneCount();

    Surface getSurface();

    ImageFrame acquireLatestImage();

    ImageFrame getLatestImage();

    void close();

    void closeSession();

    void addCaptureListener(ImageAvailableListener listener, Executor executor);

    default void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        addCaptureListener(listener, executor);
    }
}

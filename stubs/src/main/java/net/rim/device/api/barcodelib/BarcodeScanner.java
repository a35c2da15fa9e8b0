// Stand-in for the device's camera scanner: the picture in front of the camera is the image file
// named by the system property camera.image.
package net.rim.device.api.barcodelib;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import net.rim.device.api.ui.Field;

public class BarcodeScanner {
    private final BarcodeDecoder decoder;
    private final BarcodeDecoderListener listener;
    private final Field viewfinder = new Field("camera view") {};
    private final AtomicReference<Thread> scanning = new AtomicReference<>();

    public BarcodeScanner(BarcodeDecoder decoder, BarcodeDecoderListener listener) {
        this.decoder = decoder;
        this.listener = listener;
    }

    public VideoControl getVideoControl() {
        return new VideoControl();
    }

    public Field getViewfinder() {
        return viewfinder;
    }

    /** Throws where the camera can't start: no picture is named, or it can't be read. */
    public void startScan() throws IOException {
        frame();
        Thread thread = new Thread(this::scan);
        thread.setDaemon(true);
        scanning.set(thread);
        thread.start();
    }

    public void stopScan() {
        scanning.set(null);
    }

    // A frame about every 100 ms, until stopScan.
    private void scan() {
        Thread self = Thread.currentThread();
        while (scanning.get() == self) {
            try {
                Thread.sleep(100);
                String text = decoder.decode(frame());
                if (text != null && scanning.get() == self) {
                    listener.barcodeDecoded(text);
                }
            } catch (IOException | InterruptedException e) {
                // a frame lost while the picture is being changed
            }
        }
    }

    private static BufferedImage frame() throws IOException {
        BufferedImage frame = ImageIO.read(new File(System.getProperty("camera.image", "")));
        if (frame == null) {
            throw new IOException("not an image: " + System.getProperty("camera.image"));
        }
        return frame;
    }

    /** The camera's video control; the printed display has one size. */
    public static class VideoControl {
        public void setDisplayFullScreen(boolean fullScreen) {}
    }
}

// Stand-in for the device's barcode decoder: ZXing decodes each frame with the hints given.
package net.rim.device.api.barcodelib;

import com.google.zxing.*;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class BarcodeDecoder {
    private final Hashtable hints;

    public BarcodeDecoder(Hashtable hints) {
        this.hints = hints;
    }

    /** The text of the code in the frame, or null where it holds none that the hints allow. */
    @SuppressWarnings("unchecked")
    String decode(BufferedImage frame) {
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(frame))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}

// Stand-in for the device's barcode decoder listener.
package net.rim.device.api.barcodelib;

public interface BarcodeDecoderListener {
    void barcodeDecoded(String rawText);
}

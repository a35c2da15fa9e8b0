/*
 * Scans a barcode with the device camera and hands the decoded text to a script callback.
 * scanBarcode builds a BlackBerry BarcodeScanner once, using ZXing hints, and a full-screen
 * viewfinder screen for it, then reuses both on later calls. Each call starts the scan and pushes
 * the screen. When a code is decoded, the listener stops the scan, queues a pop of the screen and
 * passes the text to the stored callback. Pressing Escape stops the scan and pops the screen
 * without calling back. Errors are only printed.
 */
package com.wellato.blackberryffi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.konylabs.vm.Function;

import java.util.Hashtable;
import java.util.Vector;

import net.rim.device.api.barcodelib.BarcodeDecoder;
import net.rim.device.api.barcodelib.BarcodeDecoderListener;
import net.rim.device.api.barcodelib.BarcodeScanner;
import net.rim.device.api.system.Application;
import net.rim.device.api.system.Characters;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.Keypad;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.FullScreen;
import net.rim.device.api.ui.container.MainScreen;

public class CameraLib {

    // barcode scanner and screen
    private BarcodeScanner _scanner;
    /**
     * Package-private so the nested screen's key listener can pop it through its CameraLib
     * reference; it stays null until setup succeeds.
     */
    FullScreen _barcodeScreen;
    /**
     * Replaced on every scanBarcode call and read only when a code is decoded, so an earlier
     * scan's result goes to the latest callback.
     */
    private Function cb;
    
    public void scanBarcode(Function cb) {
        // the most recent callback receives the decoded result
        this.cb = cb;
        // If construction throws, the screen stays null and the next call tries the whole setup
        // again.
        if (_barcodeScreen == null) {
            // create barcode scanner and set decoder and listener
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            // Decoding is limited to these ten symbologies, and TRY_HARDER asks ZXing to spend
            // more effort on each frame.
            Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();

            formats.addElement(BarcodeFormat.QR_CODE);
            formats.addElement(BarcodeFormat.UPC_A);
            formats.addElement(BarcodeFormat.UPC_E);
            formats.addElement(BarcodeFormat.CODE_128);
            formats.addElement(BarcodeFormat.CODE_39);
            formats.addElement(BarcodeFormat.DATA_MATRIX);
            formats.addElement(BarcodeFormat.EAN_13);
            formats.addElement(BarcodeFormat.EAN_8);
            formats.addElement(BarcodeFormat.ITF);
            formats.addElement(BarcodeFormat.PDF_417);

            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BarcodeDecoder decoder = new BarcodeDecoder(hints);

            try {
                _scanner = new BarcodeScanner(decoder, new MyBarcodeDecoderListener());
                // The screen's constructor reads cameraLib._scanner, so the scanner must be
                // assigned before this line.
                _barcodeScreen = new MyBarcodeScannerViewScreen(this, _scanner);
            } catch (Exception e) {
                System.out.println("Could not initialize barcode scanner: " + e);
            }
        }
        // Runs on every call, restarting the same scanner. If setup failed above, the failure is
        // only printed here and the callback is never invoked.
        try {
            // start the barcode scanning
            _scanner.startScan();
            // pushScreen changes the UI, so it holds the event lock in case this is called off the
            // event thread.
            synchronized (Application.getEventLock()) {
                UiApplication.getUiApplication().pushScreen(_barcodeScreen);
            }
        } catch (Exception e) {
            System.out.println("Could not start scan: " + e);
            System.out.println("***" + e.getMessage());
        }

    }

    /**
     * Class for getting result from barcode scanning
     */
    public class MyBarcodeDecoderListener implements BarcodeDecoderListener {

        public void barcodeDecoded(final String rawText) {
            // stop the scan so the code is reported once; a stop failure is only logged
            try {
                _scanner.stopScan();
            } catch (Exception e) {
                System.out.println("Error stopping scan: " + e);
            }
            // hide barcode screen
            UiApplication.getUiApplication()
                    .invokeLater(new Runnable() {
                        // Queued with invokeLater, so the screen is popped on the event thread
                        // after this method returns, after the callback has run.
                        public void run() {
                            UiApplication.getUiApplication().popScreen(
                                    _barcodeScreen);
                        }
                    });
            try{
            	// The text goes unchanged as the only element of the argument array. Exceptions
            	// are caught, so the log line and invalidate still run.
            	cb.execute(new Object[]{rawText});
            }catch(Exception e){
            	System.out.println(">>>>>>>>>>>>>>>>>>LuaCallback invocation failed");
            	e.printStackTrace();
            	
            }
            System.out.println("rawText:" + rawText);
            _barcodeScreen.invalidate();
        }
    }

    /**
     * A simple main screen for displaying the barcode scanner viewfinder
     */
    static class MyBarcodeScannerViewScreen extends MainScreen {
        final CameraLib cameraLib;

        /**
         * Fullscreen video is set before the viewfinder is added. If either step throws, the
         * screen is still returned but may lack the viewfinder or the key listener.
         */
        public MyBarcodeScannerViewScreen(CameraLib cameraLib, BarcodeScanner scanner) {
            this.cameraLib = cameraLib;
            try {
                cameraLib._scanner.getVideoControl().setDisplayFullScreen(true);

                // add viewfinder
                add(cameraLib._scanner.getViewfinder());

                addKeyListener(new MyKeyListener());

            } catch (Exception e) {
                System.out.println("Error creating view screen: " + e);
            }
        }

        /**
         * Only keyDown acts. Every other handler returns false and leaves the event unhandled.
         */
        class MyKeyListener implements KeyListener {

            public boolean keyDown(int keyCode, int time) {
                // handle key down event
                if (Keypad.key(keyCode) == Characters.ESCAPE) {
                    // stop scan and exit when the escape key is pressed
                    try {
                        // Cancelling takes the same stop-and-pop path as a decode, but the
                        // callback is not called and cb keeps its value.
                        cameraLib._scanner.stopScan();
                    } catch (Exception e) {
                        System.out.println("Error stopping scan: " + e);
                    }
                    UiApplication.getUiApplication()
                            .invokeLater(new Runnable() {
                                public void run() {
                                    UiApplication.getUiApplication().popScreen(
                                            cameraLib._barcodeScreen);
                                }
                            });
                    // Returning true marks Escape as handled. Other keys return false.
                    return true;
                }
                return false;
            }

            public boolean keyRepeat(int keyCode, int time) {
                return false;
            }

            public boolean keyStatus(int keyCode, int time) {
                return false;
            }

            public boolean keyUp(int keyCode, int time) {
                return false;
            }

            public boolean keyChar(char key, int status, int time) {
                return false;
            }

        }
    }

}

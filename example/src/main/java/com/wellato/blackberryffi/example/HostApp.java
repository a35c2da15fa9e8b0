/*
 * Reads commands from standard input, one per line, and turns each into one call, as the app's VM
 * would make it. The first word picks a registration call, a camera scan, or an Escape key press
 * or click on the top screen, and the remaining words are its arguments. `start` must run first:
 * `pressKey` and `click` queue their work and block until the event thread it starts has run it.
 * Results and callbacks are printed, and each callback is tagged with the number of the line that
 * made it.
 */
package com.wellato.blackberryffi.example;

import com.konylabs.vm.Function;
import com.wellato.blackberryffi.CameraLib;
import com.wellato.blackberryffi.SampleFFIBlackberry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.MainScreen;

/** Plays the host app's part: each typed line is one call, as the app's VM makes it. */
public class HostApp {

    /** Creates the UiApplication, shows the app's own form and runs the event thread. */
    public static UiApplication start() {
        UiApplication app = new UiApplication();
        MainScreen form = new MainScreen();
        form.add(new LabelField("App form", 0));
        app.pushScreen(form);
        // `enterEventDispatcher` loops forever, so a daemon thread lets the JVM exit when `main`
        // returns at end of input.
        Thread eventThread = new Thread(app::enterEventDispatcher);
        eventThread.setDaemon(true);
        eventThread.start();
        return app;
    }

    public static void main(String[] args) throws Exception {
        UiApplication app = start();
        CameraLib camera = new CameraLib();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Blank lines are numbered too; they give `[""]`, match no case and do nothing.
        for (int lineNo = 1; (line = in.readLine()) != null; lineNo++) {
            String[] words = line.trim().split("\\s+");
            // Copied to an effectively final local so the lambda can capture it, because a
            // callback can print after later lines have been read.
            int number = lineNo;
            Function callback = result -> System.out.println("callback of line " + number + ": " + Arrays.toString(result));
            try {
                switch (words[0]) {
                    // For example, `register 3.5 Ann true Java Lua` passes 3.5, `"Ann"`, true and
                    // [Java, Lua]; any word other than "true" in any case gives false.
                    case "register" -> System.out.println(SampleFFIBlackberry.memberRegister(
                            Double.valueOf(words[1]), words[2], Boolean.valueOf(words[3]), languages(words)));
                    case "asyncregister" -> SampleFFIBlackberry.asyncmemberRegister(Double.valueOf(words[1]),
                            words[2], Boolean.valueOf(words[3]), languages(words), callback);
                    case "native" -> SampleFFIBlackberry.onJSClickActivity();
                    case "scan" -> camera.scanBarcode(callback);
                    // Whether a listener consumed the key is ignored here.
                    case "esc" -> app.pressKey(Characters.ESCAPE);
                    case "click" -> app.click();
                }
            } catch (Exception e) {
                // Too few words or a bad number throw here and are only printed, so reading goes
                // on.
                System.out.println("error: " + e);
            }
        }
    }

    private static Vector<String> languages(String[] words) {
        // Words from the fifth on are the languages; with exactly four words the `Vector` is
        // empty.
        return new Vector<>(Arrays.asList(words).subList(4, words.length));
    }
}

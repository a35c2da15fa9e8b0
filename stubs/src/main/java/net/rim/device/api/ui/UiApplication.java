// Stand-in for the device's UI application: one a process, with its stack of screens, which it
// prints as they are pushed and popped (the device's display), and the user's key presses and clicks.
package net.rim.device.api.ui;

import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import net.rim.device.api.system.Application;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.component.ButtonField;

public class UiApplication extends Application {
    private static UiApplication current;
    private final Stack<Screen> screens = new Stack<>();

    public UiApplication() {
        current = this;
    }

    public static UiApplication getUiApplication() {
        return current;
    }

    public synchronized void pushScreen(Screen screen) {
        screens.push(screen);
        System.out.println("push " + screen);
    }

    public synchronized void popScreen(Screen screen) {
        screens.remove(screen);
        System.out.println("pop " + screen + ", showing " + getActiveScreen());
    }

    public synchronized Screen getActiveScreen() {
        return screens.isEmpty() ? null : screens.peek();
    }

    /** A key press on the top screen, on the event thread; true when a key listener consumed it. */
    public boolean pressKey(char key) throws Exception {
        return onEventThread(() -> {
            for (KeyListener listener : getActiveScreen().keyListeners) {
                if (listener.keyDown(key << 16, 0)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A click on the top screen's button, on the event thread. */
    public boolean click() throws Exception {
        return onEventThread(() -> {
            for (Field field : getActiveScreen().fields) {
                if (field instanceof ButtonField) {
                    field.changeListener.fieldChanged(field, 0);
                    return true;
                }
            }
            return false;
        });
    }

    private boolean onEventThread(Callable<Boolean> input) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(input);
        invokeLater(task);
        return task.get();
    }
}

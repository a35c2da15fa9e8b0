// Stand-in for the device's screen: its fields in the order added, and its key listeners.
package net.rim.device.api.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.rim.device.api.system.KeyListener;

public abstract class Screen {
    final List<Field> fields = new CopyOnWriteArrayList<>();
    final List<KeyListener> keyListeners = new CopyOnWriteArrayList<>();

    public void add(Field field) {
        fields.add(field);
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    /** Asks for a repaint; the printed display has nothing to repaint. */
    public void invalidate() {}

    public String toString() {
        return getClass().getSimpleName() + " " + fields;
    }
}

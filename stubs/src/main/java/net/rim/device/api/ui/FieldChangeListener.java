// Stand-in for the device's field change listener.
package net.rim.device.api.ui;

public interface FieldChangeListener {
    void fieldChanged(Field field, int context);
}

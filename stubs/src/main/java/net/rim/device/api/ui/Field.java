// Stand-in for the device's UI field; it shows as its text.
package net.rim.device.api.ui;

public abstract class Field {
    public static final long USE_ALL_WIDTH = 1L << 32;
    private final Object text;
    FieldChangeListener changeListener;

    protected Field(Object text) {
        this.text = text;
    }

    public void setChangeListener(FieldChangeListener listener) {
        changeListener = listener;
    }

    public String toString() {
        return String.valueOf(text);
    }
}

// Stand-in for the device's keypad; a keycode holds its character in its upper 16 bits.
package net.rim.device.api.ui;

public final class Keypad {
    private Keypad() {}

    public static char key(int keycode) {
        return (char) (keycode >>> 16);
    }
}

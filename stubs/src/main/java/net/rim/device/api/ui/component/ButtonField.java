// Stand-in for the device's button.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class ButtonField extends Field {
    public ButtonField(String label) {
        super(label);
    }
}

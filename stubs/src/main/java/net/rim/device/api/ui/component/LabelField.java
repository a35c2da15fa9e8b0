// Stand-in for the device's label.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class LabelField extends Field {
    public LabelField(Object text, long style) {
        // This stub ignores style, while the device's LabelField applies it.
        super(text);
    }
}

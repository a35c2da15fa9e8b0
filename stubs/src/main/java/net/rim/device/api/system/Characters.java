// Stand-in for the device's character constants.
package net.rim.device.api.system;

public interface Characters {
    char ESCAPE = 27;
}

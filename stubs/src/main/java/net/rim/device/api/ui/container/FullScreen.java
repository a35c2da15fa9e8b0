// Stand-in for the device's full screen.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Screen;

public class FullScreen extends Screen {}

// Stand-in for the device's main screen.
package net.rim.device.api.ui.container;

public class MainScreen extends FullScreen {}

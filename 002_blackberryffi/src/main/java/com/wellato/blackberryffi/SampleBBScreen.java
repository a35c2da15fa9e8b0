/*
 * A native BlackBerry screen showing a label and a "go back" button, which it listens to itself.
 * Pressing the button pops whichever screen is active, returning the user to the screen
 * underneath.
 */
package com.wellato.blackberryffi;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.MainScreen;

public class SampleBBScreen extends MainScreen implements FieldChangeListener{
	public SampleBBScreen(){
		add(new LabelField("You Are in Native Screen." , LabelField.USE_ALL_WIDTH));
		ButtonField goBackButton =new CustomButtonField(this,"Go back To Kony App");
		add(goBackButton);
		// The screen is registered as the button's listener, so every button press arrives in
		// fieldChanged below.
		goBackButton.setChangeListener(this);
		
	}
	public void fieldChanged(Field field, int context) {
		// Screen stack changes are made while holding the application event lock, so they are
		// serialized with the UI event thread.
		synchronized (Application.getEventLock()) {
			UiApplication ui = UiApplication.getUiApplication();
			// When the press comes from this screen it is the active one, so this removes it.
			ui.popScreen(ui.getActiveScreen());
		}		
		//here is where the field change is handled. "field" is the field
		//that has been modified and is calling into this method
		
	}
	/**
	 * A button that keeps a reference to the screen passed to it at construction.
	 */
	static class CustomButtonField extends ButtonField
	{
		private final SampleBBScreen screen;
		
		CustomButtonField(SampleBBScreen sampleBBScreen, String label)
	    {
	        super(label);
	        screen=sampleBBScreen;
	    }
	}
	
}

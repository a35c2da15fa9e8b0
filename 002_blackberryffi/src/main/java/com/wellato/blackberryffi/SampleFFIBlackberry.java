/*
 * Static entry points for a Kony JavaScript layer. memberRegister returns the member's details as
 * one string separated by "<br>". asyncmemberRegister builds the same details as a Hashtable and
 * passes it to a JS callback. onJSClickActivity schedules SampleBBScreen to be pushed on the UI
 * thread.
 */
package com.wellato.blackberryffi;

import com.konylabs.vm.Function;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.UiApplication;

public class SampleFFIBlackberry {
		
		public static String memberRegister(Double experience,String name,Boolean married,Vector languages)
		{
			// returnInfoTable is an instance method, so a temporary instance is created for each
			// call.
			return new SampleFFIBlackberry().returnInfoTable(experience,name,married,languages);
		}
		
		public String returnInfoTable(Double experience,String name,Boolean married,Vector languages)
		{
			String langStr;
			// Vector.toString gives a bracketed list, e.g. languages Java and C become "[Java,
			// C]".
			langStr = languages.toString();
			String marriedStatus;
			// The Boolean is unboxed here, so a null married argument throws NullPointerException.
			if(married)
			{
				marriedStatus = "YES";	
			}
			else
			{
				marriedStatus = "NO";
			}
			Random rand = new Random();
			// nextInt(1000) yields 0 to 999, so registration numbers can repeat between calls.
			Integer regNo = new Integer(rand.nextInt(1000)); 
			return "You have been registered with:<br>Registration Number: "+regNo.toString()+"<br>Name: "+name+"<br>Experience: "+experience.toString()+"<br>Married: "+marriedStatus+"<br>Programming Languages Known: "+langStr;	
		}
		
		public static void asyncmemberRegister(Double experience,String name,Boolean married,Vector languages, Function callback)
		{
			String langStr;
			langStr = languages.toString();
			String marriedStatus;
			if(married)
			{
				marriedStatus = "YES";	
			}
			else
			{
				marriedStatus = "NO";
			}
			Random rand = new Random();
			Integer regNo = new Integer(rand.nextInt(1000));
			// Hashtable rejects null values, so a null name or experience throws here before the
			// callback runs.
			Hashtable returnHashTable = new Hashtable();
			returnHashTable.put("regNo",regNo);
			returnHashTable.put("experience",experience);
			returnHashTable.put("Name",name);
			returnHashTable.put("isMarried",marriedStatus);
			returnHashTable.put("progLang",langStr);
			try {
				// hand the result table to the JS callback
				callback.execute(new Object[] {returnHashTable});
			} catch (Exception e) {
				// Any exception from the callback is printed and swallowed, so the caller is not
				// told about it.
				e.printStackTrace();
			}
		}
	public static void onJSClickActivity(){

		final Application app = UiApplication.getUiApplication();
		// invokeLater queues the push on the event thread, so this method returns before the
		// screen appears.
		app.invokeLater(new Runnable() {
			public void run() {
				
				System.out.println("Pushing the blackberry screen");
		 		UiApplication.getUiApplication().pushScreen(new SampleBBScreen());		
		 		System.out.println("Pushed the blackberry screen");		
			}
		});
	}
}

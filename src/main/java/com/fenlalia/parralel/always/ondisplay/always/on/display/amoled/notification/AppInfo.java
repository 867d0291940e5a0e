/*
 * Plain holder for one app's icon bitmap, label, package name and app name, filled through setters
 * and read back through getters; NotiAppAdapter reads the package name and icon when it draws a
 * grid cell.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.graphics.Bitmap;

public class AppInfo {

	Bitmap icon;
	String label;
	String packageName;
	String appName;
	
	
	public Bitmap getIcon() {
		return icon;
	}
	public String getLabel() {
		return label;
	}
	public String getPackageName(){
		return packageName;
	}
	public String getAppName(){
		return appName;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setPackageName(String pn) {
		this.packageName = pn;
	}
	public void setAppName(String an) {
		this.appName = an;
	}
	
	
}

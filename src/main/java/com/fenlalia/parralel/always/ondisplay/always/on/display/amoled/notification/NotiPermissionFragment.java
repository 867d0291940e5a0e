/*
 * Shows the notification-access step. It scans running services for Luko_GetNotiService and takes
 * a running one as a sign that access is granted. When the service is found the button text
 * changes; otherwise the button opens the system notification listener settings. The same check
 * runs in onActivityCreated and again in onResume, so returning from the settings screen updates
 * the button.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class NotiPermissionFragment extends Fragment {

	Button grantButton;
	
		/**
		 * Matches the fully qualified class name against every running service entry;
		 * Integer.MAX_VALUE asks for the whole list.
		 */
		private boolean isNotiServiceRunning() {

			ActivityManager manager = (ActivityManager) 
					getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			for (RunningServiceInfo service : 
				manager.getRunningServices(Integer.MAX_VALUE)) {
				if (Luko_GetNotiService.class.getName().equals(
						service.service.getClassName())) {
					return true;
				}
			}
			return false;
		}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The button is looked up through the activity's view hierarchy rather than this
		// fragment's view, so btn_Notifi must be reachable from the activity by this point.
		grantButton = (Button) getActivity().findViewById(R.id.btn_Notifi);
		
		if(isNotiServiceRunning()) {
			String msg = "Noti Permission Granted";  //permission granted
			grantButton.setText(msg);
		} else {
			grantButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
				}
			});
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.luko_noti_permission,container,false);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// If the service starts running after a listener was set, that listener stays on the
		// button, so a tap still opens the settings.
		if(isNotiServiceRunning()) {
			String msg = "Noti Permission Granted";  //permission granted
			grantButton.setText(msg);
		} else {
			grantButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
				}
			});
		}
	}
	

}

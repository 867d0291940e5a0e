/*
 * Runs the phone-state permission step: the allow button requests READ_PHONE_STATE when it is
 * missing, and once it is held the fragment opens Luko_FirstActivity and finishes the host
 * activity. onResume repeats the check, so when the permission dialog closes and the activity
 * resumes, a granted permission moves on without a second tap.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_FirstActivity;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class PhoneStatePermissionFragment extends Fragment {


	Button allowButton;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		allowButton = (Button) getActivity().findViewById(R.id.btn_allow);
		allowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				{
					// Request code 120 is the value onRequestPermissionsResult tests for, so the
					// two must stay equal.
					ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_PHONE_STATE}, 120);
				}
				else{
					
						Intent intent = new Intent(getActivity(),Luko_FirstActivity.class);
						startActivity(intent);
						// Finishing the host takes this step off the back stack, so Back from
						// Luko_FirstActivity does not return here.
						getActivity().finish();
					
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.luko_fragment_step7,container,false);
		return view;
	}


	@Override
	public void onPause() {
		super.onPause();
		Log.i("iaminp"," 7 onpause");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 120 && grantResults.length > 0) {
			int grantResult = grantResults[0];
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("iaminp"," 7 onresune");
		// Reached on every resume, including the one after the permission dialog closes;
		// getActivity is non-null while the fragment is resumed.
		if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{
					Intent intent = new Intent(getActivity(),Luko_FirstActivity.class);
					startActivity(intent);
					getActivity().finish();
		}
	}

}

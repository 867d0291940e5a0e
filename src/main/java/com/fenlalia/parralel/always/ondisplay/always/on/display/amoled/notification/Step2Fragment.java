/*
 * Shows one guide step by inflating luko_fragment_step2 into the container without attaching it,
 * leaving the fragment manager to add the view; onActivityCreated adds nothing beyond the
 * superclass call.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class Step2Fragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.luko_fragment_step2,container,false);
		return view;
	}
}

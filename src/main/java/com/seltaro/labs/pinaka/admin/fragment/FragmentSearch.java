package com.seltaro.labs.pinaka.admin.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltaro.labs.pinaka.R;

/**
 * The admin's Search tab: the filters and report buttons, which EngineAdminMain handles.
 */
public class FragmentSearch extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}
}

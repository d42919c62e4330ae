/*
 * Hosts a title bar whose two radio buttons swap the fragment in FRAGMENT_PLACEHOLDER between the
 * material list and the collected-materials list. onCreateView inflates the container and shows
 * the material list first. initActionBar builds the title view, checks the button that matches
 * type, and points the left and right buttons at the upload and search screens. nowFragment
 * records the class now shown, so each switch can pass the outgoing class to
 * FragmentUitls.turnToFragment.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.UploadActivity;
import com.jalmedor.peipei.utils.FragmentUitls;
import com.jalmedor.peipei.utils.MFragment;

import org.rentatra.framework.app.BaseActivity;

public class DubbingIndexFragment extends MFragment {
	
	View rootView;
	/**
	 * Holds the class of the fragment now in the placeholder; it is null until the first show
	 * call.
	 */
	public Class nowFragment;
	private String type = "dubbing";
	
	
	@Override
	protected void initActionBar(BaseActivity activity) {
		
		// Action bar title view
		View titleView = LayoutInflater.from(context).inflate(R.layout.dubbing_title_view, null);
		setActionTitleView(activity, titleView);
		RadioGroup radioGroup = (RadioGroup) titleView.findViewById(R.id.dubbing_title_radiogroup);
		// The button is checked before the change listener is attached below, so restoring the tab
		// here does not start a fragment switch. Any type other than "dubbing" selects the second
		// button.
		if (type.equals("dubbing")) {
			((RadioButton) titleView.findViewById(R.id.dubbing_title_radiobtn1)).setChecked(true);
		}else {
			((RadioButton) titleView.findViewById(R.id.dubbing_title_radiobtn2)).setChecked(true);
		}
		
		setActionLeftBtn(activity, R.drawable.hot_upload_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.getInstance(context).gotoActivity(UploadActivity.class);
			}
		});

		setActionRightBtn(activity, R.drawable.hot_serch_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentHelper.getInstance(context).gotoActivity(DubbingSearchActivity.class);
			}
		});

		// set title change view
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case switches the fragment and then records type, so the tab is restored
				// the next time the action bar is built.
				switch (checkedId) {
				case R.id.dubbing_title_radiobtn1:
					showMaterial();
					type = "dubbing";
					break;
				case R.id.dubbing_title_radiobtn2:
					showCollect();
					type = "collect";
					break;

				default:
					break;
				}
				
			}
		});
		
	}
	
	private void showMaterial(){
		// turnToFragment gets the current class as the one to leave and the new class to show,
		// with no arguments bundle.
		FragmentUitls.turnToFragment((BaseActivity)context, nowFragment, DubbingMaterialFragment.class,
				R.id.FRAGMENT_PLACEHOLDER, null);
		nowFragment = DubbingMaterialFragment.class;
	}
	
	private void showCollect(){
		FragmentUitls.turnToFragment((BaseActivity)context, nowFragment, DubbingMaterialCollectFragment.class,
				R.id.FRAGMENT_PLACEHOLDER, null);
		nowFragment = DubbingMaterialCollectFragment.class;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.parent_fragment, container, false);

		// Each time the view is created the material list is shown, which matches type's starting
		// value of "dubbing".
		showMaterial();
		return rootView;
	}
	
}

/*
 * Shows the materials for one tag in a frame that switches between a newest fragment and a hottest
 * fragment, chosen by a radio group in the action bar title. onCreate reads the tag id from the
 * "id" extra and opens the newest fragment. Each switch passes that id to the fragment as "tag".
 * It also records the shown class in nowFragment, so the next switch knows which fragment it
 * replaces.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.utils.FragmentUitls;
import com.jalmedor.peipei.utils.MActivity;
import com.umeng.analytics.MobclickAgent;

public class DubbingTagActivity extends MActivity {

	Context context;

	/**
	 * Class of the fragment now in the frame. It is null until the first showNew and is passed to
	 * turnToFragment as the fragment being left.
	 */
	public Class nowFragment;

	/**
	 * Starts as "new", so the title opens with the first radio button checked, matching the
	 * fragment that init shows.
	 */
	String type = "new";
	String id = "";

	@Override
	protected void initActionBar() {
		enableActionBackBtn();
		LayoutInflater factory = LayoutInflater.from(this);
		final View titleView = factory.inflate(R.layout.dubbingtag_title_view, null);
		setActionTitleView(titleView); 
		RadioGroup titleradiogroup = (RadioGroup) titleView.findViewById(R.id.dubbingtag_title_radiogroup); 
		// The initial check is set before the listener is attached, so it does not trigger a
		// fragment switch.
		if (type.equals("new")) { 
			RadioButton redbtn = (RadioButton) titleView.findViewById(R.id.dubbingtag_title_radiobtn1); 
			redbtn.setChecked(true); 
		} else { 
			RadioButton redbtn = (RadioButton) titleView.findViewById(R.id.dubbingtag_title_radiobtn2); 
			redbtn.setChecked(true); 
		} 
		titleradiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
                                                                             @Override 
                                                                             public void onCheckedChanged(RadioGroup group, int checkedId) { 
                                                                                 switch (checkedId) { 
                                                                                     case R.id.dubbingtag_title_radiobtn1: 
                                                                                     	// The fragment is switched before type is updated;
                                                                                     	// type is read only when this title view is built.
                                                                                     	showNew();
                                                                                         type = "new"; 
                                                                                         break; 
                                                                                     case R.id.dubbingtag_title_radiobtn2: 
                                                                                     	showHot();
                                                                                         type = "hot"; 
                                                                                         break; 
                                                                                 } 
                                                                             } 
                                                                         } 
		); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dubbingtag_layout);
		ButterKnife.inject(this);
		context=this;
		init();
	}
	private void init(){
		// Requires the intent to carry extras. getExtras() returns null when there are none, and
		// the getString call would then fail.
		id=getIntent().getExtras().getString("id");
		showNew();
	}
	private void showNew(){
		Bundle bundle=new Bundle();
		bundle.putString("tag", id);
		 FragmentUitls.turnToFragment(this, nowFragment,
				 DubbingNewFragment.class,
				 R.id.dubbingtag_frame, bundle);
		 // nowFragment is updated only after turnToFragment, so that call still sees the fragment
		 // being replaced.
		 nowFragment=DubbingNewFragment.class;
	}
	private void showHot(){
		Bundle bundle=new Bundle();
		bundle.putString("tag", id);
		 FragmentUitls.turnToFragment(this, nowFragment,
				 DubbingHotFragment.class,
				 R.id.dubbingtag_frame, bundle);
		 nowFragment=DubbingHotFragment.class;
	}
	public void onResume() {
		super.onResume();
		// Start and end, and resume and pause, are reported in pairs so MobclickAgent can time
		// this screen.
		MobclickAgent.onPageStart("DubbingTagActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DubbingTagActivity");
		MobclickAgent.onPause(this);
	}

}

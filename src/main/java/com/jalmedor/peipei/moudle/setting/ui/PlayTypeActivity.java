/*
 * Lets the user choose one of three play modes, which is stored under the "playtype" preference as
 * "1", "2" or "3". onCreate binds the views, then init checks the button that matches the stored
 * value. Only after that does initEvent install the change listener, so restoring the saved choice
 * does not write it back. Each later selection saves the matching value at once.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.SharePrefenceUitl;

public class PlayTypeActivity extends MActivity {

    @InjectView(R.id.playtype_radiogroup)
    RadioGroup playtype_radiogroup;
    @InjectView(R.id.play_radiobtn1)
    RadioButton play_radiobtn1;
    @InjectView(R.id.play_radiobtn2)
    RadioButton play_radiobtn2;
    @InjectView(R.id.play_radiobtn3)
    RadioButton play_radiobtn3;

    Context context;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle("播放设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playtype_layout);
        ButterKnife.inject(this);
        context = this;
        init();
        initEvent();
    }

    private void init() {
        // A stored value other than "1", "2" or "3" leaves no button checked. Each branch reads
        // the preference again.
        if(SharePrefenceUitl.getInstance(context).get("playtype").equals("1")){
            play_radiobtn1.setChecked(true);
        }else if(SharePrefenceUitl.getInstance(context).get("playtype").equals("2")){
            play_radiobtn2.setChecked(true);
        }else if(SharePrefenceUitl.getInstance(context).get("playtype").equals("3")){
            play_radiobtn3.setChecked(true);
        }
    }

    private void initEvent() {
        playtype_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches none of the three buttons saves nothing.
                switch(checkedId){
                    case R.id.play_radiobtn1:
                        SharePrefenceUitl.getInstance(context).save("playtype","1");
                        break;
                    case R.id.play_radiobtn2:
                        SharePrefenceUitl.getInstance(context).save("playtype","2");
                        break;
                    case R.id.play_radiobtn3:
                        SharePrefenceUitl.getInstance(context).save("playtype","3");
                        break;
                }
            }
        });
    }
}

/*
 * Lets the user report a dubbing: a radio group picks one of three reasons, and the submit button
 * posts that choice for the dubbing whose did came in the intent. The checked-change listener only
 * updates report_id, and the submit handler reads it at click time. A loading dialog shows for the
 * length of the request, and the screen closes once the report succeeds.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.rentatra.framework.network.Net;

public class HotReportActivity extends MActivity {
    @InjectView(R.id.hotreport_radiogroup)
    RadioGroup hotreport_radiogroup;
    @InjectView(R.id.hotreport_submit)
    Button hotreport_submit;

    Context context;
    /**
     * Reason code, sent as itemid. It starts at 1, so a submit without touching the radio group
     * reports the first reason.
     */
    int report_id = 1;
    String did = "0";

    @Override
    protected void initActionBar() {
        setActionTitle("有问题?");
        enableActionBackBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotreport_layout);
        ButterKnife.inject(this);
        context = this;
        // The launching intent must carry extras. Without them getExtras() returns null and this
        // call throws.
        did = getIntent().getExtras().getString("did");
        initEvent();
    }

    private void initEvent() {
        hotreport_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The three buttons map to codes 1, 2 and 3. Any other checked id leaves report_id
                // as it was.
                switch (i) {
                    case R.id.hot_radiobtn1:
                        report_id = 1;
                        break;
                    case R.id.hot_radiobtn2:
                        report_id = 2;
                        break;
                    case R.id.hot_radiobtn3:
                        report_id = 3;
                        break;
                }
            }
        });
        hotreport_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialog.getInstance(context).show("加载中");
                HashMap<String, Object> map = new HashMap<>();
                // The request body holds the current user's id, the reported did and the chosen
                // reason, e.g. itemid 2 after the second button is picked.
                map.put("uid", UserAccountUtil.getUserId(context));
                map.put("did", did);
                map.put("itemid", report_id);
                Net.with(context).fetch("http://dubbing.example/api/report/dubbing", map, new TypeToken<MResult<Object>>() {
                        },
                        new QJNetUICallback<MResult<Object>>(context) {
                            @Override
                            public void onSuccess(MResult<Object> result) {
                                ToastUtil.showToast(context, "举报完成");
                                finish();
                            }

                            @Override
                            public void onCompleted(Exception e, MResult<Object> result) {
                                // The dialog is closed in onCompleted rather than onSuccess, so it
                                // also goes away when the request completes with an exception e.
                                super.onCompleted(e, result);
                                LoadingDialog.getInstance(context).dismiss();
                            }
                        });
            }
        });
    }
}

/*
 * Lets the user report a dubbing material by choosing one of five reasons and submitting it.
 * onCreate binds the views, reads the material's "mid" from the intent extras and wires the
 * listeners. The radio group turns the checked button into report_id, a number from 1 to 5. Submit
 * shows a loading dialog and sends uid, mid and itemid. A success shows a toast and closes the
 * screen, and onCompleted dismisses the dialog whatever the outcome.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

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

public class DubbingReportActivity extends MActivity {
    @InjectView(R.id.dubbingreport_radiogroup)
    RadioGroup dubbingreport_radiogroup;
    @InjectView(R.id.dubbingreport_submit)
    Button dubbingreport_submit;
    Context context;
    /**
     * Sent as itemid. It stays 4 unless a different button is checked.
     */
    int report_id = 4;
    /**
     * Replaced in onCreate with the "mid" intent extra.
     */
    String mid = "0";

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle("有问题？");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dubbingreport_layout);
        ButterKnife.inject(this);
        // Set before initEvent, because the listeners use it for the dialog, the user id and the
        // request.
        context = this;
        // The activity must be started with extras, because getExtras is read without a null
        // check.
        mid = getIntent().getExtras().getString("mid");
        initEvent();
    }

    private void initEvent() {
        dubbingreport_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Buttons 1 to 5 map to report_id 1 to 5. Any other id leaves report_id unchanged.
                switch (id) {
                    case R.id.dubbing_radiobtn1:
                        report_id = 1;
                        break;
                    case R.id.dubbing_radiobtn2:
                        report_id = 2;
                        break;
                    case R.id.dubbing_radiobtn3:
                        report_id = 3;
                        break;
                    case R.id.dubbing_radiobtn4:
                        report_id = 4;
                        break;
                    case R.id.dubbing_radiobtn5:
                        report_id = 5;
                        break;
                }
            }
        });
        dubbingreport_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the request and dismissed only in onCompleted.
                LoadingDialog.getInstance(context).show("加载中");
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", UserAccountUtil.getUserId(context));
                map.put("mid", mid);
                map.put("itemid", report_id);
                // The response body is parsed as MResult<Object>. Only its success matters here.
                Net.with(context).fetch("http://dubbing.example/api/report/material", map, new TypeToken<MResult<Object>>() {
                }, new QJNetUICallback<MResult<Object>>(context) {
                    @Override
                    public void onSuccess(MResult<Object> result) {
                        ToastUtil.showToast(context, "举报成功");
                        finish();
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<Object> result) {
                        super.onCompleted(e, result);
                        // The dialog is dismissed here rather than in onSuccess, so it also closes
                        // after a failed or refused request.
                        LoadingDialog.getInstance(context).dismiss();
                    }
                });
            }
        });
    }
}

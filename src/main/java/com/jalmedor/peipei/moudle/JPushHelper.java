/*
 * Receives push broadcasts, reads the JSON extra into a PushBean to get its type, and acts on the
 * broadcast's action. A custom message whose type is not "4" or "5" sends a local "ReceiveMessage"
 * broadcast. An opened notification is routed by its numeric type: 1 to 3 send "GetMessage" and
 * open MainActivity, 4 opens WebViewActivity with the push URL, 5 opens HotSpecialDetailActivity
 * with the bean's id. Registration and received-notification actions only log or do nothing.
 */
package com.jalmedor.peipei.moudle;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.jalmedor.peipei.PushBean;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.hot.ui.HotSpecialDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JPushHelper extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras even the action is ignored.
        if (bundle == null) {
            return;
        }
        String strExtra = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
        Gson gson = new Gson();
        PushBean pushBean = null;
        // A missing or malformed extra leaves pushBean and pushType null, so custom messages send
        // no broadcast and opened notifications return early.
        if (strExtra != null) {
            try {
                pushBean = gson.fromJson(strExtra, PushBean.class);
            } catch (JsonParseException e) {
                pushBean = null;
            }
        }
        String pushType = pushBean != null ? pushBean.getType() : null;
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration id is not handled
        } else if (cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE));
            // A plain string compare: "4" and "5" send nothing, while any other non-null type,
            // numeric or not, sends the broadcast.
            if (pushType != null && !pushType.equals("4") && !pushType.equals("5")) {
                Intent intent2 = new Intent();
                intent2.setAction("ReceiveMessage");
                context.sendBroadcast(intent2);
            }

        } else if (cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");

        } else if (cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Past this check pushBean is non-null, because pushType is only set from a parsed
            // bean, so getUrl and getDss below have a bean to read.
            if (pushType == null) {
                return;
            }
            Bundle bundle2 = new Bundle();
            // 打开自定义的Activity
            switch (parseType(pushType)) {
                // Cases 1 to 3 act the same: "GetMessage" goes out before MainActivity starts.
                // NEW_TASK is needed because a receiver's context is not an Activity.
                case 1:
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent4 = new Intent();
                    intent4.setAction("GetMessage");
                    context.sendBroadcast(intent4);
                    context.startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent5 = new Intent();
                    intent5.setAction("GetMessage");
                    context.sendBroadcast(intent5);
                    context.startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(context, MainActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent6 = new Intent();
                    intent6.setAction("GetMessage");
                    context.sendBroadcast(intent6);
                    context.startActivity(intent3);
                    break;
                // 跳转到H5页面
                case 4:
                    Intent webIntent = new Intent(context, WebViewActivity.class);
                    bundle2.putString("title", "");
                    bundle2.putString("url", pushBean.getUrl());
                    webIntent.putExtras(bundle2);
                    // SINGLE_TOP lets an instance already on top get the new intent instead of a
                    // fresh copy being stacked.
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webIntent);
                    break;
                // 跳转到专题详情
                case 5:
                    Intent specialIntent = new Intent(context, HotSpecialDetailActivity.class);
                    bundle2.putString("sid", pushBean.getDss());
                    specialIntent.putExtras(bundle2);
                    specialIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(specialIntent);
                    break;
                // parseType gives 0 for non-numeric text, so "abc" or any number outside 1 to 5
                // opens nothing.
                default:
                    break;
            }

        }
    }

    private int parseType(String type) {
        try {
            // Trimming first lets " 5 " parse to 5.
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initNotificationStyle(Context context) {
        // 设置自定义通知样式的代码片段
        CustomPushNotificationBuilder builder2 = new CustomPushNotificationBuilder(context,
                R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder2.statusBarDrawable = R.drawable.logo_statusbar;
        builder2.layoutIconDrawable = R.drawable.laucher_icon;
        LayoutInflater.from(context).inflate(R.layout.customer_notitfication_layout, null);

        // Registers this layout under builder id 2, kept apart from the id 1 style set up at
        // startup.
        cn.jpush.android.api.JPushInterface.setPushNotificationBuilder(2, builder2);
        // Limits the notifications shown at once to the latest one.
        cn.jpush.android.api.JPushInterface.setLatestNotificationNumber(context, 1);
    }

    private void notificationMethod(Context context) {
        NotificationManager mNotifyMR = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}

/*
 * Loads the signed-in user's messages a page at a time and sends message status updates to the
 * server. getMessage passes its MResult of ArrayList<Message> to the onUiRefreshListener held in
 * the reference from newRequest(). updateMessage sends its request without taking a reference and
 * ignores the reply. Instances come from a lazily created synchronized singleton.
 */
package com.jalmedor.peipei.moudle.ability;

import android.content.Context;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.moudle.message.bean.Message;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.rentatra.framework.network.Net;

/**
 * 消息能力
 */
public class MessageAbility extends BaseAbility {

    private static MessageAbility instance = null;

    private MessageAbility() {
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized MessageAbility getInstance() {
        if (instance == null) {
            instance = new MessageAbility();
        }
        return instance;
    }

    /**
     * 获取消息
     *
     * @param mContext
     * @param offset
     * @param size
     */
    public void getMessage(Context mContext, int offset, int size) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("uid", UserAccountUtil.getUserId(mContext));
        // offset is passed through unchanged; unlike FollowAbility's loaders, there is no header
        // flag that resets it to 0.
        parameter.put("offset", offset);
        parameter.put("size", size);
        Net.with(mContext).fetch("http://dubbing.example/api/message/alllist", parameter,
                new TypeToken<MResult<ArrayList<Message>>>() {
                },
                new QJNetUICallback<MResult<ArrayList<Message>>>(mContext) {

                    @Override
                    public void onError(Exception e, MResult<ArrayList<Message>> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<ArrayList<Message>> result) {
                        super.onCompleted(e, result);
                    }

                    @Override
                    public void onSuccess(MResult<ArrayList<Message>> result) {
                        // The listener is read from the reference when the response arrives, not
                        // when the request starts.
                        listener.get().onUiRefreshAfterSuccess(result);
                    }
                }
        );
    }

    /**
     * 更新消息
     *
     * @param mContext
     * @param ids
     */
    public void updateMessage(Context mContext, String ids) {
        // No newRequest() here, so no listener is tied to this call.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("uid", UserAccountUtil.getUserId(mContext));
        // ids is sent as msgid in a single string without parsing; its format is up to the caller.
        parameter.put("msgid", ids);
        Net.with(mContext).fetch("http://dubbing.example/api/message/upstatus", parameter,
                new TypeToken<MResult<ArrayList<Message>>>() {
                },
                new QJNetUICallback<MResult<ArrayList<Message>>>(mContext) {

                    @Override
                    public void onError(Exception e, MResult<ArrayList<Message>> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<ArrayList<Message>> result) {
                        super.onCompleted(e, result);
                    }

                    // Empty, so the reply is discarded and the caller learns nothing of success;
                    // errors get only QJNetUICallback's own handling.
                    @Override
                    public void onSuccess(MResult<ArrayList<Message>> result) {
                    }
                }
        );
    }

}

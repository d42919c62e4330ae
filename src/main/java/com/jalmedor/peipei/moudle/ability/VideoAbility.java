/*
 * Reports one play of a video to the server by its id as a fire-and-forget request: no listener
 * reference is taken and the reply is ignored. Instances come from a lazily created synchronized
 * singleton.
 */
package com.jalmedor.peipei.moudle.ability;

import android.content.Context;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.rentatra.framework.network.Net;

/**
 * 视频能力
 */
public class VideoAbility extends BaseAbility {

    private static VideoAbility instance = null;

    private VideoAbility() {
    }

    public static synchronized VideoAbility getInstance() {
        if (instance == null) {
            instance = new VideoAbility();
        }
        return instance;
    }

    /**
     * 添加播放次数
     *
     * @param mContext
     * @param did
     */
    public void addPlayCount(Context mContext, String did) {
        Map<String, Object> parameter = new HashMap<>();
        // Only did is sent, with no user id and no login check, so the call is made whether or not
        // a user is logged in.
        parameter.put("did", did);
        Net.with(mContext).fetch("http://dubbing.example/api/dubbing/playcount", parameter,
                new TypeToken<MResult<Object>>() {
                },
                new QJNetUICallback<MResult<Object>>(mContext) {

                    @Override
                    public void onError(Exception e, MResult<Object> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<Object> result) {
                        super.onCompleted(e, result);
                    }

                    // Empty, so a counted play causes no UI update; errors get only
                    // QJNetUICallback's own handling.
                    @Override
                    public void onSuccess(MResult<Object> result) {
                    }
                }
        );
    }
}

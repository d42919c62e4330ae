/*
 * Drives Net.fetch against the server that TestSupport.server() starts. A login with the right
 * password must reach onSuccess with uid "1". A login the server refuses must skip onSuccess and
 * show the server's message as a toast instead.
 */
package org.rentatra.framework.network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void fetchGoesToNetServerAndSortsTheReply() {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callbacks store a reply the test can read. It
        // also shows that the refused fetch never succeeded: its onSuccess would null the slot, so
        // the final getResultCount() call still finds the first reply.
        final MResult<JsonObject>[] success = new MResult[1];
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", "13800000001");
        params.put("password", "e14fcd72fc01736928c70c08a0328de5");
        Net.with(activity).fetch("https://app.example/api/user/login", params, new TypeToken<MResult<JsonObject>>() {
        }, new QJNetUICallback<MResult<JsonObject>>(activity) {
            @Override
            public void onSuccess(MResult<JsonObject> result) {
                success[0] = result;
            }
        });
        // fetch does not hand back the reply, so the test polls until the callback has stored it.
        TestSupport.waitUntil(() -> success[0] != null);
        assertEquals("1", success[0].getResults().get("uid").getAsString());

        // a refusal is not a success: the server's text is toasted
        params.put("password", "wrong");
        Net.with(activity).fetch("https://app.example/api/user/login", params, new TypeToken<MResult<JsonObject>>() {
        }, new QJNetUICallback<MResult<JsonObject>>(activity) {
            @Override
            public void onSuccess(MResult<JsonObject> result) {
                success[0] = null;
            }
        });
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, success[0].getResultCount());
    }
}

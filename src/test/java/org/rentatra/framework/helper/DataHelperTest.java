package org.rentatra.framework.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalmedor.peipei.TestSupport;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.helper.data.DataFetcher;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
    private static final String URL = "http://app.example/api/message/switchlist";

    private static Map<?, ?> load(boolean refresh, int page) {
        TestSupport.server();
        final Object[] got = new Object[1];
        DataFetcher<Map<?, ?>> fetcher = new DataFetcher<Map<?, ?>>() {
            public void fetchData(Map<?, ?> result) {
                got[0] = result;
            }

            public void requestTimeOut() {
            }
        };
        Map<String, Object> params = Collections.<String, Object>singletonMap("uid", "2");
        if (refresh) {
            DataHelper.refreshData(RuntimeEnvironment.getApplication(), URL, params, page, null, fetcher);
        } else {
            DataHelper.fetchDataWithCache(RuntimeEnvironment.getApplication(), URL, params, page, null, fetcher);
        }
        TestSupport.waitUntil(() -> got[0] != null);
        return (Map<?, ?>) got[0];
    }

    @Test
    public void netResultsReachTheFetcherAndOnlyPageOneIsCached() {
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences(Uri.encode(URL), Context.MODE_PRIVATE);
        assertEquals("1", load(true, 2).get("flag3"));
        assertFalse(cache.contains(URL));
        assertEquals("1", load(false, 1).get("flag1"));
        assertTrue(cache.getString(URL, "").contains("\"flag5\":\"1\""));
        assertTrue(Long.parseLong(cache.getString(URL + "_time", "0")) > 0);
    }
}

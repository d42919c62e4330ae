/*
 * Loads data for a url from the network or from a cache and hands it to a DataFetcher. refreshData
 * always goes to the network. fetchDataWithCache takes the cache path only when hasCache is true,
 * which it never is as written, so it also reaches loadNetData. A network reply is read into
 * Result, and for page 1 its results are saved as JSON in shared preferences named after the url
 * before being shown. The cache path shows data parsed from the ext string rather than from those
 * preferences.
 */
package org.rentatra.framework.helper;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.rentatra.framework.helper.data.DataFetcher;
import org.rentatra.framework.network.IResult;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.network.NetUICallback;
import org.rentatra.framework.utils.JsonUtils;
import org.rentatra.framework.utils.SharedPreferenceUtils;

public class DataHelper {
    private static DataHelper instance;

    /**
     * Every method here is static, so this instance holds no state of its own.
     */
    public static DataHelper getInstance() {
        if (instance == null) {
            instance = new DataHelper();
        }

        return instance;
    }

    /**
     * With page 1, the reply also overwrites the saved JSON and time for this url.
     */
    public static <T> void refreshData(Context appContext, String url,
            Map<String, Object> params, int page, String ext,
            DataFetcher<T> fetcher) {
        // 注意：刷新，一定不加载缓存，直接加载网络数据
        loadNetData(appContext, url, params, page, fetcher);
    }

    /**
     * 智能加载数据，带有缓存<br>
     * 智能：先判断缓存是否存在，如果缓存存在，则显示缓存，否则显示网络<br>
     */
    public static <T> void fetchDataWithCache(Context appContext, String url,
            Map<String, Object> params, int page, String ext,
            DataFetcher<T> fetcher) {
        // 检查是否有缓存
        if (hasCache(url)) {
            // Not reached while hasCache returns false.
            loadCacheData(appContext, url, params, page, ext, fetcher);
        } else {
            loadNetData(appContext, url, params, page, fetcher);
        }
    }

    /**
     * 加载缓存数据<br>
     * 缓存过期时再请求网络
     */
    private static <T> void loadCacheData(Context appContext, String url,
            Map<String, Object> params, int page, String ext,
            DataFetcher<T> fetcher) {
        // ext is treated as the JSON to show; it is parsed into T and shown before any expiry
        // check.
        T result = JsonUtils.jsonToObject(ext, new TypeToken<T>() {
        });
        displayData(fetcher, result);

        // isCacheExpired returns false, so on this path the parsed ext is the only result the
        // fetcher gets.
        if (isCacheExpired()) {
            loadNetData(appContext, url, params, page, fetcher);
        }
    }

    private static <T> void loadNetData(Context appContext, String url,
            Map<String, Object> params, final int page,
            final DataFetcher<T> fetcher) {
        // The TypeToken tells the fetch to parse the reply as Result<T>; only getResults() of it
        // is passed on.
        Net.with(appContext).fetch(url, params,
                new TypeToken<Result<T>>() {
                }, new NetUICallback<Result<T>>(appContext) {
                    @Override
                    public void onSuccess(Result<T> result) {
                        // Only the first page is stored, so the saved entry for a url holds page 1
                        // alone; page 2 and later are shown but not saved.
                        if (page == 1) {
                            saveCache(appContext, url, result.getResults());
                        }
                        // Runs after saving, whether or not the page was cached.
                        displayData(fetcher, result.getResults());
                    }
                });
    }

    /**
     * 存储data变成的json数据到存储中<br>
     * key: url<br>
     * value: json<br>
     * key : url_time<br>
     * value：System.currentTimeMillis()<br>
     */
    private static <T> void saveCache(Context appContext, String url, T data) {
        // The preferences file is named after the url (encoded, as a file name holds no '/'), and
        // it holds two keys: the url for the JSON and url + "_time" for the save time in
        // milliseconds.
        SharedPreferenceUtils spUtils = SharedPreferenceUtils.getInstance(
                appContext, Uri.encode(url));
        String json = JsonUtils.objectToJson(data);
        spUtils.save(url, json);
        spUtils.save(url + "_time", String.valueOf(System.currentTimeMillis()));
    }

    private static <T> void displayData(DataFetcher<T> fetcher, T result) {
        // A null fetcher makes this throw NullPointerException.
        fetcher.fetchData(result);
    }

    /**
     * 尚未实现，始终返回false
     */
    private static boolean hasCache(String url) {
        return false;
    }

    /**
     * Returns false in all cases, like isCached.
     */
    private static boolean isCacheLoaded() {
        return false;
    }

    private static boolean isCached() {
        return false;
    }

    /**
     * 缓存是否过期，尚未实现，始终返回false
     */
    private static boolean isCacheExpired() {
        return false;
    }

    /**
     * The reply as Gson reads it: {@link IResult} is an interface, which Gson cannot create.
     */
    private static class Result<T> implements IResult<T> {
        /**
         * With Gson's default naming, each field is filled from the JSON key of the same name.
         */
        private String errorStr;
        private int errorCode;
        private int resultCount;
        private T results;
        private int score;

        public String errorStr() {
            return errorStr;
        }

        public int errorCode() {
            return errorCode;
        }

        public int resultCount() {
            return resultCount;
        }

        public T getResults() {
            return results;
        }

        public int score() {
            return score;
        }
    }
}

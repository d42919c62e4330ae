/*
 * Builds Ion requests through one path: load redirects the URL with resolve, logs it when log()
 * was called, and adds the application headers and then the per-call headers. The fetch methods
 * then fill the body as a form, as multipart or as both, and have Ion parse the reply into the
 * TypeToken's type before calling the callback. resolve is static and is also used for images, so
 * images follow the same net.server redirection. with creates a new instance on each call, so
 * log() affects only requests issued later on that instance.
 */
package org.rentatra.framework.network;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URI;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.rentatra.framework.BaseApplication;

/**
 * Network entry point over Ion. When the system property net.server holds an origin such as
 * http://127.0.0.1:8080, every URL is sent to that origin with its own path and query.
 */
public class Net {
    private static final String TAG = "Net";
    private final Context context;
    /**
     * Set by log() and read by load for each request built afterwards.
     */
    private boolean log;

    private Net(Context context) {
        this.context = context;
    }

    public static Net with(Context context) {
        return new Net(context);
    }

    public Net log() {
        this.log = true;
        return this;
    }

    /**
     * The URL as written, or its path and query on the origin that net.server names.
     */
    public static String resolve(String url) {
        // The property is read on every call, so changing it takes effect for the next request.
        String server = System.getProperty("net.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // URI.create throws IllegalArgumentException on a malformed url, but only when net.server
        // is set. Scheme, host, port and fragment are dropped, and the raw path and query keep
        // their percent-escapes: path /api/list with query p=1 becomes the server origin +
        // "/api/list?p=1".
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }

    /**
     * Posts the parameters as a form.
     */
    public <T> void fetch(String url, Map<String, Object> params, TypeToken<T> type, NetUICallback<T> callback) {
        // Passing null headers means only the application headers are sent.
        Builders.Any.B request = load("POST", url, null);
        addForm(request, params);
        request.as(type).setCallback(callback);
    }

    /**
     * Posts the parameters as multipart; File values go as file parts.
     */
    public <T> void fetchMulti(String url, Map<String, Object> params, TypeToken<T> type, NetUICallback<T> callback) {
        Builders.Any.B request = load("POST", url, null);
        addMultipart(request, params);
        request.as(type).setCallback(callback);
    }

    public <T extends IResult> void fetch(IMetadata<T> metadata, INetCallback<T> callback) {
        Builders.Any.B request = load(metadata.getMethod(), metadata.getUrl(), metadata.getHeader());
        if (metadata.getUserAgent() != null) {
            request.setHeader("User-Agent", metadata.getUserAgent());
        }
        // Multipart parameters are added before form parameters, and both maps are applied when
        // both are present.
        addMultipart(request, metadata.getMultiParameters());
        addForm(request, metadata.getParameters());
        request.as(metadata.getType()).setCallback(callback);
    }

    private static void addForm(Builders.Any.B request, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                // String.valueOf sends a null value as the text "null".
                request.setBodyParameter(p.getKey(), String.valueOf(p.getValue()));
            }
        }
    }

    private static void addMultipart(Builders.Any.B request, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                // instanceof is false for null, so a null value goes out as the text part "null".
                if (p.getValue() instanceof File) {
                    request.setMultipartFile(p.getKey(), (File) p.getValue());
                } else {
                    request.setMultipartParameter(p.getKey(), String.valueOf(p.getValue()));
                }
            }
        }
    }

    private Builders.Any.B load(String method, String url, NameValuePair[] extraHeaders) {
        String target = resolve(url);
        if (log) {
            Log.d(TAG, method + " " + target);
        }
        Builders.Any.B request = Ion.with(context).load(method, target);
        // Application-wide headers are added only when the application object is a
        // BaseApplication.
        if (context.getApplicationContext() instanceof BaseApplication) {
            for (NameValuePair h : ((BaseApplication) context.getApplicationContext()).getHttpHeaders()) {
                request.setHeader(h.getName(), h.getValue());
            }
        }
        // Per-call headers are set after the application headers.
        if (extraHeaders != null) {
            for (NameValuePair h : extraHeaders) {
                request.setHeader(h.getName(), h.getValue());
            }
        }
        return request;
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(resolve(url), imageView);
    }
}

package org.rentatra.framework;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.NameValuePair;

/**
 * Application base: sets up the image loader and declares what every request and crash report
 * needs from the app.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Done once at start, so the image loader is set up before any screen loads an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public abstract String getCrashReportUri();

    public abstract String[] getCrashReportUriBasicAuth();

    /**
     * Headers sent with every request made through Net.
     */
    public abstract NameValuePair[] getHttpHeaders();
}

package org.rentatra.framework.network;

import android.content.Context;
import android.widget.Toast;

/**
 * Callback for a request started from a screen: failures are toasted, results go to onSuccess.
 */
public abstract class NetUICallback<T> implements INetCallback<T> {
    protected Context mContext;

    public NetUICallback(Context ctx) {
        this.mContext = ctx;
    }

    public abstract void onSuccess(T result);

    @Override
    public void onCompleted(Exception e, T result) {
        // A null result counts as a failure even without an exception, so onSuccess never receives
        // null.
        if (e != null || result == null) {
            onError(e, result);
        } else {
            onSuccess(result);
        }
    }

    public void onError(Exception e, T result) {
        toastError(e, result);
    }

    public void toastError(Exception e, T result) {
        // With a null context, nothing is shown.
        if (mContext != null) {
            Toast.makeText(mContext, handleError(e, result), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server's error text when there is one, otherwise a network failure message.
     */
    public static <T> String handleError(Exception e, T result) {
        // Only IResult results can carry a server message. The exception never changes the text.
        if (result instanceof IResult && ((IResult) result).errorStr() != null) {
            return ((IResult) result).errorStr();
        }
        return "网络连接失败，请稍后重试";
    }
}

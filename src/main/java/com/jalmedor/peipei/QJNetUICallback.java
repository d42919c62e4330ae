/*
 * Sends a finished network call to one outcome: onError for an exception or null result, onSuccess
 * for code 0, a login toast for code 50, the server's error text otherwise.
 */
package com.jalmedor.peipei;

import android.app.Activity;
import android.content.Context;

import com.jalmedor.peipei.utils.ToastUtil;

import org.rentatra.framework.network.IResult;
import org.rentatra.framework.network.NetUICallback;

public abstract class QJNetUICallback<T extends IResult> extends NetUICallback<T> {
    private static final String TAG = QJNetUICallback.class.getSimpleName();

    public QJNetUICallback(Context ctx) {
        super(ctx);
    }

    /**
     * True for a null result, a null results list or a count of zero.
     */
    protected boolean isResultEmpty(T result) {
        return result == null || result.getResults() == null || result.resultCount() == 0;
    }

    @Override
    public void onCompleted(Exception e, T result) {
        if (e != null || result == null) {
            onError(e, result);
        } else if (result.errorCode() == 0) {
            onSuccess(result);
        } else if (result.errorCode() == 50) {
            // 50: not logged in
            if (mContext != null && mContext instanceof Activity) {
                ToastUtil.showToast(mContext, "请登录");
            }
        } else {
            // Non-zero codes call neither onSuccess nor onError.
            ToastUtil.showToast(mContext, result.errorStr());
        }
    }

}

package org.rentatra.framework.network;

import com.koushikdutta.async.future.FutureCallback;

/**
 * 网络请求回调接口
 */
public interface INetCallback<T> extends FutureCallback<T> {
}

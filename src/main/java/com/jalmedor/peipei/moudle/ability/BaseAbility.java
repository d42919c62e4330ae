package com.jalmedor.peipei.moudle.ability;

import com.jalmedor.peipei.MResult;

import java.util.concurrent.atomic.AtomicReference;

public class BaseAbility<T>{
    protected onUiRefreshListener mOnUiRefreshListener;
    // Callers set the listener right after they start a request, so it belongs to that request:
    // a later request on this shared instance does not take over an earlier one's reply.
    private AtomicReference<onUiRefreshListener> mLastRequest = new AtomicReference<>();

    public interface onUiRefreshListener{
        void onUiRefreshAfterSuccess(MResult result);

        /** The request failed or was refused; only a caller with something to undo needs it. */
        default void onUiRefreshAfterFailure(){
        }
    }

    /** Called first in each request; its reply goes to the listener set after it. */
    protected AtomicReference<onUiRefreshListener> newRequest(){
        // A new holder per request, seeded with the current listener: a later
        // setOnUiRefreshListener fills only the newest holder, and earlier requests keep replying
        // to theirs.
        mLastRequest = new AtomicReference<>(mOnUiRefreshListener);
        return mLastRequest;
    }

    /**
     * This listener also becomes the default for requests started afterwards.
     */
    public void setOnUiRefreshListener(onUiRefreshListener l){
        mOnUiRefreshListener=l;
        mLastRequest.set(l);
    }
}

package com.jalmedor.peipei.moudle.ability;

import com.jalmedor.peipei.MResult;

public class BaseAbility<T>{
    protected onUiRefreshListener mOnUiRefreshListener;

    public interface onUiRefreshListener{
        void onUiRefreshAfterSuccess(MResult result);
    }

    public void setOnUiRefreshListener(onUiRefreshListener l){
        mOnUiRefreshListener=l;
    }
}

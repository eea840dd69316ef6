/*
 * IM SDK callback that ignores both outcomes, for calls whose success or failure needs no
 * follow-up.
 */
package com.valrador.meidou.av;

import com.tencent.TIMCallBack;

class EmptyCallBack implements TIMCallBack {
final AvActivity activity;
    EmptyCallBack(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(int code, String desc) {

    }


    @Override
    public void onSuccess() {

    }
}

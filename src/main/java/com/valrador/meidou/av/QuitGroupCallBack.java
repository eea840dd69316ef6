/*
 * Result callback for leaving the chat group: failures are traced with their code and message, and
 * success does nothing.
 */
package com.valrador.meidou.av;

import com.tencent.TIMCallBack;

class QuitGroupCallBack implements TIMCallBack {
final AvActivity activity;
    QuitGroupCallBack(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(int errCode, String errMsg) {
        activity.trace("退群失败:" + errCode + ":" + errMsg);
    }


    @Override
    public void onSuccess() {

    }
}

/*
 * Holds the context and a shared Gson, and registers one global listener bound to itself when
 * constructed.
 */
package com.valrador.meidou.application;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;

public class ImMessageRegistrar {

    Context context;
    Gson gson = new Gson();
    TIMMessageListener messageListener = new ImGlobalMessageListener(this);

        public ImMessageRegistrar(Context context) {
        this.context = context;
        // Runs after context is assigned; the listener reads context only when messages arrive.
        registerListener();
    }

    void registerListener() {
        TIMManager.getInstance().addMessageListener(messageListener);
    }



}

/*
 * Lets a plugin view ask its host to hide, show or stop it.
 */
package com.valrador.meidou.widget.plugin;

public interface PluginCallBack {

    void hideView();

    void showView();

    void stopPlugin();

}

// Stand-in for the zyh "downuplibrary" upload library (not published): a listener to extend,
// overriding only the callbacks wanted.
package com.zyh.downuplibrary.interfaces;

import java.io.File;

public class SimpleFileLoadingListener implements FileLoadingListener {
    @Override
    public void onLoadingComplete(String uri, File file, String json) {
    }

    @Override
    public void onLoadingFailed(String uri, String reason) {
    }
}

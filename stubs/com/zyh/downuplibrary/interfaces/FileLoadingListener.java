// Stand-in for the zyh "downuplibrary" upload library (not published): the upload callbacks.
package com.zyh.downuplibrary.interfaces;

import java.io.File;

public interface FileLoadingListener {
    /** The server answered; `json` is its body, `file` the first file sent. */
    void onLoadingComplete(String uri, File file, String json);

    void onLoadingFailed(String uri, String reason);
}

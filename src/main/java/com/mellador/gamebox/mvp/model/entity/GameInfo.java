/*
 * Serializable description of a game that is passed in intent extras. getLocalFilePath maps its
 * download url to a file in the app's files directory.
 */
package com.mellador.gamebox.mvp.model.entity;

import android.text.TextUtils;

import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.service.DownloadService;

import java.io.File;
import java.io.Serializable;

public class GameInfo implements Serializable {
    /**
     * Fixed so that serialized instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = -2111996823230478442L;
    public String gameId;
    public String packageName;
    public String name;
    public String description;
    public String coverUrl;
    public String iconUrl;
    public String downloadUrl;
    public long fileSize;
    public String[] screenshots;
    public int size;
    public float rating;
    public int playCount;
    public int status;
    public int versionCode;
    public boolean installable = true;

    /**
     * Returns the absolute path only if a file named after the url's last segment exists. A null
     * or empty url, or a missing file, gives "".
     */
    public String getLocalFilePath() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return "";
        }
        String filename = DownloadService.getFileName(downloadUrl);
        String filesDirPath = App.getInstance().getFilesDirPath();
        File file = new File(filesDirPath, filename);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }
}

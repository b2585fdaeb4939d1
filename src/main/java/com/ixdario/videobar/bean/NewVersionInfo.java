package com.ixdario.videobar.bean;

import java.io.Serializable;

/**
 * The newest version announced by the server. md5 is not saved by ConfigPrefs.
 */
public class NewVersionInfo implements Serializable {
    public int versionCode;
    public String remark;
    public String downloadUrl;
    public boolean needDownload;
    public boolean mustUpdate;
    public String md5;
}

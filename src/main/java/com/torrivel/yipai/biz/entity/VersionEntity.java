package com.torrivel.yipai.biz.entity;

/**
 * The newest app version (version_getVersion).
 */
public class VersionEntity {

    public int versionCode;
    public String url;
    public String content;
    public boolean force;
}

package com.brabevel.watercamera.SQL;

/**
 * A photo taken with a version-A camera: the path of its picture.
 */
public class HistoryBean {
    private String imgpath;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}

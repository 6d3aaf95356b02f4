package com.brabevel.watercamera.SQL;

/**
 * A saved crop: the path of its picture.
 */
public class ImgSrcBean {
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

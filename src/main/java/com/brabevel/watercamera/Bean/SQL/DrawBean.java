package com.brabevel.watercamera.Bean.SQL;

/**
 * A saved work: its picture, the drawn picture and the source picture.
 */
public class DrawBean {
    private Long id;
    private String imgPath;
    private String drawPath;
    private String srcPath;

    public DrawBean(Long id, String imgPath, String drawPath, String srcPath) {
        this.id = id;
        this.imgPath = imgPath;
        this.drawPath = drawPath;
        this.srcPath = srcPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getDrawPath() {
        return drawPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}

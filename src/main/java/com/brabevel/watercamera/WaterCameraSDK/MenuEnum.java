/*
 * Lists MainActivity's menu tiles: each constant holds an icon drawable, a label and a background
 * drawable. A tile's position is the constant's ordinal, which the home tests rely on when they
 * tap tiles 0 to 3.
 */
package com.brabevel.watercamera.WaterCameraSDK;

import com.brabevel.watercamera.R;

/**
 * The tiles of MainActivity's menu, in their order.
 */
public enum MenuEnum {
    /**
     * All four tiles share the same background drawable.
     */
    Camera(R.drawable.menu_camera, "实时拍照", R.drawable.menu_bg),
    Text(R.drawable.menu_text, "相册水印", R.drawable.menu_bg),
    Masic(R.drawable.menu_masic, "马赛克(会员)", R.drawable.menu_bg),
    RemoveBg(R.drawable.menu_removebg, "智能抠图", R.drawable.menu_bg);

    private final int img;
    private final String name;
    private final int bg;

    MenuEnum(int img, String name, int bg) {
        this.img = img;
        this.name = name;
        this.bg = bg;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getBg() {
        return bg;
    }
}

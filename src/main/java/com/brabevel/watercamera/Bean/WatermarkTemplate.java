/*
 * Immutable value holding one watermark style. All six fields are set once by the constructor and
 * only read back through getters.
 */
package com.brabevel.watercamera.Bean;

/**
 * A built-in watermark style: colours, font size (sp) and background alpha (0-255).
 */
public class WatermarkTemplate {
    /**
     * Nothing here keeps id unique across templates.
     */
    private final int id;
    private final String name;
    private final int backgroundColor;
    private final int textColor;
    private final int fontSize;
    private final int backgroundAlpha;

    /**
     * Values are stored as given, with no range check: an alpha of 300 or a font size of 0 is kept
     * unchanged.
     */
    public WatermarkTemplate(int id, String name, int backgroundColor, int textColor, int fontSize,
                             int backgroundAlpha) {
        this.id = id;
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.backgroundAlpha = backgroundAlpha;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }
}

/*
 * Holds a fixed in-memory list of six watermark templates, built once when the single shared
 * instance is created, and answers lookups by id, count and display name. Callers reach it through
 * getInstance. The order set in initTemplates is also the order of getAllTemplates and
 * getTemplateNames, so names[i] belongs to the template at index i.
 */
package com.brabevel.watercamera.WaterCameraSDK;

import android.graphics.Color;

import com.brabevel.watercamera.Bean.WatermarkTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed manager.
     */
    private static volatile TemplateManager sInstance;
    private List<WatermarkTemplate> mTemplates;

    private TemplateManager() {
        initTemplates();
    }

    public static TemplateManager getInstance() {
        if (sInstance == null) {
            synchronized (TemplateManager.class) {
                if (sInstance == null) {
                    sInstance = new TemplateManager();
                }
            }
        }
        return sInstance;
    }

    private void initTemplates() {
        mTemplates = new ArrayList<>();
        mTemplates.add(new WatermarkTemplate(1, "默认", 0xFF000000, 0xFFFFFFFF, 15, 128));
        mTemplates.add(new WatermarkTemplate(2, "工程风", 0xFF000000, Color.parseColor("#FFEB3B"), 18, 180));
        mTemplates.add(new WatermarkTemplate(3, "简约风", 0xFFFFFFFF, Color.parseColor("#333333"), 14, 200));
        mTemplates.add(new WatermarkTemplate(4, "科技风", Color.parseColor("#2196F3"), 0xFFFFFFFF, 15, 200));
        mTemplates.add(new WatermarkTemplate(5, "复古风", Color.parseColor("#795548"), Color.parseColor("#FFF8E1"), 16, 180));
        mTemplates.add(new WatermarkTemplate(6, "透明风", 0x00000000, 0xFFFFFFFF, 15, 0));
    }

    public List<WatermarkTemplate> getAllTemplates() {
        // Returns the live list itself, so a caller that adds or removes entries changes what
        // every later lookup sees.
        return mTemplates;
    }

    public WatermarkTemplate getTemplate(int templateId) {
        for (WatermarkTemplate template : mTemplates) {
            if (template.getId() == templateId) {
                return template;
            }
        }
        // An unknown id, such as 0 or 7, yields the first template (id 1) rather than null, so
        // callers need no null check.
        return mTemplates.get(0);
    }

    public int getTemplateCount() {
        return mTemplates.size();
    }

    public String[] getTemplateNames() {
        String[] names = new String[mTemplates.size()];
        for (int i = 0; i < mTemplates.size(); i++) {
            names[i] = mTemplates.get(i).getName();
        }
        return names;
    }
}

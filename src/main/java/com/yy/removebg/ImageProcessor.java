/*
 * Converts between bitmaps and the model's tensor layout. preprocess scales a picture to the fixed
 * 320x320 input and emits planar RGB floats in [0, 1]. resizeMask samples a square output mask
 * back up or down to any target size with bilinear interpolation. Neither method keeps any state.
 */
package com.yy.removebg;

import android.graphics.Bitmap;

/**
 * 图片处理器
 * 负责图片预处理和后处理
 */
class ImageProcessor {
    
    /**
     * The SDK also passes this value to the inference code as the tensor's height and width, so
     * both sides always agree.
     */
    static final int INPUT_SIZE = 320;  // 模型输入尺寸 (U2NETP使用320x320)
    
    /**
     * 预处理：将Bitmap转换为模型输入格式
     * @param bitmap 输入图片
     * @return 归一化后的浮点数组 (CHW格式)
     */
    static float[] preprocess(Bitmap bitmap) {
        // 1. 缩放到模型输入尺寸
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, INPUT_SIZE, INPUT_SIZE, true);
        
        // 2. 获取像素数组
        int[] pixels = new int[INPUT_SIZE * INPUT_SIZE];
        resized.getPixels(pixels, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
        
        // 3. 转换为归一化的浮点数组 (RGB, CHW格式)
        float[] input = new float[3 * INPUT_SIZE * INPUT_SIZE];
        int idx = 0;
        
        for (int h = 0; h < INPUT_SIZE; h++) {
            for (int w = 0; w < INPUT_SIZE; w++) {
                // idx walks the pixels row-major, matching h * INPUT_SIZE + w.
                int pixel = pixels[idx++];
                
                // 提取RGB并归一化到[0, 1]
                int r = (pixel >> 16) & 0xFF;
                int g = (pixel >> 8) & 0xFF;
                int b = pixel & 0xFF;
                
                // U2NETP模型: 简单归一化到 [0, 1]
                input[h * INPUT_SIZE + w] = r / 255.0f;  // R通道
                input[INPUT_SIZE * INPUT_SIZE + h * INPUT_SIZE + w] = g / 255.0f;  // G通道
                input[2 * INPUT_SIZE * INPUT_SIZE + h * INPUT_SIZE + w] = b / 255.0f;  // B通道
            }
        }
        
        // createScaledBitmap can hand back the same object when the bitmap is already 320x320.
        // This check keeps the caller's bitmap from being recycled.
        if (resized != bitmap) {
            resized.recycle();
        }
        
        return input;
    }
    
    /**
     * 将模型输出的掩码调整到原始图片尺寸
     * @param mask 320x320的掩码
     * @param maskSize 掩码边长
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 调整后的掩码
     */
    static float[] resizeMask(float[] mask, int maskSize, int targetWidth, int targetHeight) {
        float[] resized = new float[targetWidth * targetHeight];
        
        // A scale below 1 means upsampling. For example, a 640-wide target gives 0.5, so each
        // target column advances half a mask column.
        float scaleX = (float) maskSize / targetWidth;
        float scaleY = (float) maskSize / targetHeight;
        
        for (int y = 0; y < targetHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                // 双线性插值
                float srcX = x * scaleX;
                float srcY = y * scaleY;
                
                int x0 = (int) srcX;
                int y0 = (int) srcY;
                // srcX stays below maskSize because x is at most targetWidth - 1, so x0 is always
                // valid. x1 and y1 are clamped at the last row or column, where the sample
                // degenerates to v00.
                int x1 = Math.min(x0 + 1, maskSize - 1);
                int y1 = Math.min(y0 + 1, maskSize - 1);
                
                float dx = srcX - x0;
                float dy = srcY - y0;
                
                float v00 = mask[y0 * maskSize + x0];
                float v10 = mask[y0 * maskSize + x1];
                float v01 = mask[y1 * maskSize + x0];
                float v11 = mask[y1 * maskSize + x1];
                
                // Example: srcX = 10.5 and srcY = 4.0 give dx = 0.5 and dy = 0, so the value is
                // the average of columns 10 and 11 in row 4.
                float value = (1 - dx) * (1 - dy) * v00 +
                              dx * (1 - dy) * v10 +
                              (1 - dx) * dy * v01 +
                              dx * dy * v11;
                
                resized[y * targetWidth + x] = value;
            }
        }
        
        return resized;
    }
}

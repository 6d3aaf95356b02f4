/*
 * Public entry point that chains the helpers: each operation checks its inputs, gets a full-size
 * mask (scale and normalize, run the model, resize the mask to the picture), then applies an
 * effect. The mask is cached together with the bitmap reference and its size, so later effects on
 * the same bitmap object skip inference. The fields are shared across calls with no
 * synchronization. initialize must be called before any operation, and release drops the model and
 * the cache.
 */
package com.yy.removebg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

/**
 * YY Remove Background SDK
 * 主要入口类
 * 
 * SDK功能：
 * 1. 自动识别图片前景主体
 * 2. 去除背景
 * 3. 更换背景色
 * 4. 更换背景为模糊效果
 * 5. 创建线稿效果
 * 
 * 使用示例：
 * ```java
 * YYRemoveBgSDK sdk = new YYRemoveBgSDK();
 * sdk.initialize(context);
 * Bitmap result = sdk.removeBackground(input);
 * ```
 */
public class YYRemoveBgSDK {
    private static final String TAG = "YYRemoveBgSDK";
    /**
     * Used only by the transparent-background removal; the blur path applies its own fixed 0.5
     * cut.
     */
    private static final float THRESHOLD = 0.5f;
    
    private ModelInference modelInference;
    private Context context;
    
    // 缓存
    private Bitmap cachedInput;
    private float[] cachedMask;
    private int cachedWidth;
    private int cachedHeight;
    
    /**
     * 初始化SDK
     * @param ctx Android Context
     * @throws Exception 初始化失败
     */
    public void initialize(Context ctx) throws Exception {
        if (ctx == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        
        // This stored application context is the one later passed to RenderScript by
        // blurBackground.
        this.context = ctx.getApplicationContext();
        this.modelInference = new ModelInference();
        // If loading fails here, modelInference is already non-null. Later calls then pass the
        // initialization check and fail inside runInference with "Model not loaded".
        this.modelInference.initialize(context);
        
        Log.i(TAG, "SDK initialized successfully");
    }
    
    /**
     * 自动去除背景（核心功能）
     * @param input 输入图片
     * @return 背景已去除的图片（透明背景）
     * @throws Exception 处理失败
     */
    public Bitmap removeBackground(Bitmap input) throws Exception {
        if (input == null) {
            throw new IllegalArgumentException("Input bitmap cannot be null");
        }
        
        if (modelInference == null) {
            throw new IllegalStateException("SDK not initialized. Call initialize() first.");
        }
        
        int originalWidth = input.getWidth();
        int originalHeight = input.getHeight();
        
        // 1. 预处理：调整大小和归一化
        float[] preprocessed = ImageProcessor.preprocess(input);
        
        // 2. 模型推理
        float[] mask = modelInference.runInference(preprocessed, ImageProcessor.INPUT_SIZE);
        
        // 3. 后处理：调整掩码到原始尺寸
        mask = ImageProcessor.resizeMask(mask, ImageProcessor.INPUT_SIZE, originalWidth, originalHeight);
        
        // 4. 缓存掩码
        cachedInput = input;
        cachedMask = mask;
        cachedWidth = originalWidth;
        cachedHeight = originalHeight;
        
        // 5. 应用遮罩生成结果
        return applyMaskForRemoval(input, mask);
    }
    
    /**
     * 更换背景色
     * @param input 输入图片
     * @param bgColor 新背景色 (ARGB)
     * @return 更换背景后的图片
     * @throws Exception 处理失败
     */
    public Bitmap changeBackground(Bitmap input, int bgColor) throws Exception {
        if (input == null) {
            throw new IllegalArgumentException("Input bitmap cannot be null");
        }
        
        if (modelInference == null) {
            throw new IllegalStateException("SDK not initialized. Call initialize() first.");
        }
        
        // 生成或使用缓存的掩码
        ensureMaskGenerated(input);
        
        // 应用新背景色
        return BackgroundProcessor.replaceSolidColor(input, cachedMask, bgColor);
    }
    
    /**
     * 更换背景 - 渐变背景
     * @param input 输入图片
     * @param startColor 起始颜色 (ARGB)
     * @param endColor 结束颜色 (ARGB)
     * @return 更换背景后的图片
     * @throws Exception 处理失败
     */
    public Bitmap changeBackgroundGradient(Bitmap input, int startColor, int endColor) throws Exception {
        if (input == null) {
            throw new IllegalArgumentException("Input bitmap cannot be null");
        }
        
        if (modelInference == null) {
            throw new IllegalStateException("SDK not initialized. Call initialize() first.");
        }
        
        ensureMaskGenerated(input);
        return BackgroundProcessor.replaceGradient(input, cachedMask, startColor, endColor);
    }
    
    /**
     * 背景模糊
     * @param input 输入图片
     * @param blurRadius 模糊半径 (1-25)
     * @return 背景模糊后的图片
     * @throws Exception 处理失败
     */
    public Bitmap blurBackground(Bitmap input, float blurRadius) throws Exception {
        if (input == null) {
            throw new IllegalArgumentException("Input bitmap cannot be null");
        }
        
        if (modelInference == null) {
            throw new IllegalStateException("SDK not initialized. Call initialize() first.");
        }
        
        if (context == null) {
            throw new IllegalStateException("Context is null");
        }
        
        ensureMaskGenerated(input);
        
        // 限制模糊半径范围
        blurRadius = Math.max(1, Math.min(25, blurRadius));
        
        return BackgroundProcessor.blurBackground(context, input, cachedMask, blurRadius);
    }
    
    /**
     * 创建线稿样式
     * @param input 输入图片
     * @param edgeThreshold 边缘检测阈值 (0.0-1.0)
     * @param lineWidth 线宽 (0-5)
     * @return 线稿样式图片
     * @throws Exception 处理失败
     */
    public Bitmap createLineArt(Bitmap input, float edgeThreshold, int lineWidth) throws Exception {
        if (input == null) {
            throw new IllegalArgumentException("Input bitmap cannot be null");
        }
        
        if (modelInference == null) {
            throw new IllegalStateException("SDK not initialized. Call initialize() first.");
        }
        
        ensureMaskGenerated(input);
        
        // 限制参数
        edgeThreshold = Math.max(0.0f, Math.min(1.0f, edgeThreshold));
        // A lineWidth of 0 skips mask smoothing entirely, and 5 means five 3x3 averaging passes.
        lineWidth = Math.max(0, Math.min(5, lineWidth));
        
        return BackgroundProcessor.createLineArt(input, cachedMask, edgeThreshold, lineWidth);
    }
    
    /**
     * 确保掩码已生成
     */
    private void ensureMaskGenerated(Bitmap input) throws Exception {
        // Inference runs only when there is no mask, or it was made for another picture or size.
        if (cachedMask == null || cachedInput != input ||
            cachedWidth != input.getWidth() ||
            cachedHeight != input.getHeight()) {
            
            int originalWidth = input.getWidth();
            int originalHeight = input.getHeight();
            
            float[] preprocessed = ImageProcessor.preprocess(input);
            float[] mask = modelInference.runInference(preprocessed, ImageProcessor.INPUT_SIZE);
            mask = ImageProcessor.resizeMask(mask, ImageProcessor.INPUT_SIZE, originalWidth, originalHeight);
            
            cachedInput = input;
            cachedMask = mask;
            cachedWidth = originalWidth;
            cachedHeight = originalHeight;
        }
    }
    
    /**
     * 应用遮罩进行背景去除
     */
    private Bitmap applyMaskForRemoval(Bitmap original, float[] mask) {
        int width = original.getWidth();
        int height = original.getHeight();
        
        // 读取原始像素
        int[] originalPixels = new int[width * height];
        original.getPixels(originalPixels, 0, width, 0, 0, width, height);
        
        // 应用遮罩并设置透明背景
        int[] resultPixels = new int[width * height];
        for (int i = 0; i < originalPixels.length; i++) {
            int pixel = originalPixels[i];
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            
            // 应用遮罩
            float maskValue = mask[i];
            // Above the threshold the alpha stays soft, so 0.8 gives 204. At 0.4 the computed 102
            // is replaced by 0, leaving a hard cut at 0.5.
            int alpha = Math.max(0, Math.min(255, Math.round(255 * maskValue)));
            
            // 在阈值以下的区域完全透明
            if (maskValue < THRESHOLD) {
                alpha = 0;
            }
            
            resultPixels[i] = Color.argb(alpha, r, g, b);
        }
        
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(resultPixels, 0, width, 0, 0, width, height);
        return result;
    }
    
    /**
     * 释放SDK资源
     * 应在不再使用SDK时调用
     */
    public void release() {
        // With modelInference null, every operation throws IllegalStateException until initialize
        // is called again.
        if (modelInference != null) {
            modelInference.release();
            modelInference = null;
        }
        
        // These are dropped only as references; the caller's bitmap is not recycled.
        cachedInput = null;
        cachedMask = null;
        context = null;
        
        Log.i(TAG, "SDK released");
    }
}

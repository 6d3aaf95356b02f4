/*
 * Builds new images from an original bitmap and a per-pixel float mask, where the mask is read
 * row-major by the same index as the bitmap's pixels and must hold at least width*height values.
 * The solid-colour and gradient methods paint a background, then draw the original over it with
 * each pixel's alpha taken from the mask. The blur method blurs the whole picture with
 * RenderScript and picks blurred or original pixels by a 0.5 cut. The line-art method smooths the
 * mask and runs a Sobel filter over it. No state is kept between calls, and every successful path
 * returns a new ARGB_8888 bitmap, leaving the original untouched.
 */
package com.yy.removebg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * 背景处理器
 * 实现更换背景色和模糊背景功能
 */
class BackgroundProcessor {
    private static final String TAG = "YYRemoveBG";
    
    /**
     * 更换背景色
     * @param original 原始图片
     * @param mask Alpha通道遮罩
     * @param color 新背景色 (ARGB)
     * @return 新背景图片
     */
    static Bitmap replaceSolidColor(Bitmap original, float[] mask, int color) {
        int width = original.getWidth();
        int height = original.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        
        // 1. 绘制新背景色
        canvas.drawColor(color);
        
        // 2. 读取原始像素
        int[] original_pixels = new int[width * height];
        original.getPixels(original_pixels, 0, width, 0, 0, width, height);
        
        // 3. 应用Alpha遮罩
        int[] fg_pixels = new int[width * height];
        for (int i = 0; i < original_pixels.length; i++) {
            int original_pixel = original_pixels[i];
            int r = Color.red(original_pixel);
            int g = Color.green(original_pixel);
            int b = Color.blue(original_pixel);
            
            // 应用遮罩
            int alpha = Math.max(0, Math.min(255, Math.round(mask[i] * 255)));
            fg_pixels[i] = Color.argb(alpha, r, g, b);
        }
        
        // 4. 绘制前景
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(fg_pixels, 0, width, 0, 0, width, height);
        // With a null paint the draw blends source-over, so a pixel with alpha 179 shows about 70%
        // of the original colour and 30% of the background.
        canvas.drawBitmap(foreground, 0, 0, null);
        
        // The temporary foreground is only needed for the draw above; recycling it frees its pixel
        // memory, and result does not depend on it.
        foreground.recycle();
        return result;
    }
    
    /**
     * 更换背景色 - 渐变版本
     */
    static Bitmap replaceGradient(Bitmap original, float[] mask, 
                                   int startColor, int endColor) {
        int width = original.getWidth();
        int height = original.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        
        // 创建渐变背景
        Paint paint = new Paint();
        // The gradient runs vertically from startColor at the top row to endColor at the bottom,
        // and the rectangle covers exactly that span.
        paint.setShader(new LinearGradient(0, 0, 0, height, startColor, endColor, 
            Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        
        // 应用前景
        int[] original_pixels = new int[width * height];
        original.getPixels(original_pixels, 0, width, 0, 0, width, height);
        
        int[] fg_pixels = new int[width * height];
        for (int i = 0; i < original_pixels.length; i++) {
            int original_pixel = original_pixels[i];
            int r = Color.red(original_pixel);
            int g = Color.green(original_pixel);
            int b = Color.blue(original_pixel);
            
            // Uses the same mask-to-alpha mapping as replaceSolidColor, so 0.7 again becomes alpha
            // 179.
            int alpha = Math.max(0, Math.min(255, Math.round(mask[i] * 255)));
            fg_pixels[i] = Color.argb(alpha, r, g, b);
        }
        
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(fg_pixels, 0, width, 0, 0, width, height);
        canvas.drawBitmap(foreground, 0, 0, null);
        
        foreground.recycle();
        return result;
    }
    
    /**
     * 模糊背景
     * @param context Context用于RenderScript
     * @param original 原始图片
     * @param mask Alpha通道遮罩
     * @param blurRadius 模糊半径 (1-25)
     * @return 背景模糊后的图片
     */
    static Bitmap blurBackground(Context context, Bitmap original, 
                                  float[] mask, float blurRadius) {
        // Without a context the method returns the caller's own bitmap object rather than a copy,
        // so callers cannot assume the result is a separate bitmap.
        if (context == null) {
            Log.e(TAG, "Context is null, cannot blur background");
            return original;
        }
        
        int width = original.getWidth();
        int height = original.getHeight();
        
        // 应用高斯模糊到整个图片
        Bitmap blurred;
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, original);
            // The output allocation takes the input's type, so it has the same dimensions and
            // element layout as the original.
            Allocation output = Allocation.createTyped(rs, input.getType());
            
            // U8_4 matches four 8-bit channels per pixel. The intrinsic accepts radii up to 25,
            // and the SDK clamps the radius to 1..25 before calling this method.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setRadius(blurRadius);
            blurScript.setInput(input);
            blurScript.forEach(output);
            
            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            output.copyTo(blurred);
            
            input.destroy();
            output.destroy();
            blurScript.destroy();
        } catch (Exception e) {
            Log.e(TAG, "RenderScript blur failed, using original", e);
            // On any failure the original object itself comes back, the same as in the
            // null-context case.
            return original;
        } finally {
            // Destroying the context also frees what was made in it, on a failure too.
            if (rs != null) rs.destroy();
        }
        
        // 混合前景和模糊背景
        int[] original_pixels = new int[width * height];
        original.getPixels(original_pixels, 0, width, 0, 0, width, height);
        
        int[] blur_pixels = new int[width * height];
        blurred.getPixels(blur_pixels, 0, width, 0, 0, width, height);
        
        int[] result_pixels = new int[width * height];
        // The choice per pixel is binary, with no blending: a value above 0.5 keeps the sharp
        // original pixel, and exactly 0.5 or below takes the blurred one.
        for (int i = 0; i < original_pixels.length; i++) {
            // 根据遮罩混合像素
            if (mask[i] > 0.5f) {
                // 前景 - 原始像素
                result_pixels[i] = original_pixels[i];
            } else {
                // 背景 - 模糊像素
                result_pixels[i] = blur_pixels[i];
            }
        }
        
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(result_pixels, 0, width, 0, 0, width, height);
        
        // blurred is only a source for blur_pixels, so it can be freed once those are copied.
        blurred.recycle();
        return result;
    }
    
    /**
     * 创建线稿样式
     * @param original 原始图片
     * @param mask Alpha通道遮罩
     * @param edgeThreshold 边缘检测阈值
     * @param lineWidth 线宽 (0-5)
     * @return 线稿图片
     */
    static Bitmap createLineArt(Bitmap original, float[] mask, 
                                 float edgeThreshold, int lineWidth) {
        int width = original.getWidth();
        int height = original.getHeight();
        
        // 简化的边缘检测
        float[] smoothedMask = smoothMask(mask, width, height, lineWidth);
        float[] edges = detectEdges(smoothedMask, width, height);
        
        // 创建线稿
        int[] pixels = new int[width * height];
        
        for (int i = 0; i < pixels.length; i++) {
            float edge = edges[i];
            
            // 白底黑线
            if (edge > edgeThreshold) {
                pixels[i] = 0xFF000000;  // 黑色边缘
            } else {
                pixels[i] = 0xFFFFFFFF;  // 白色背景
            }
        }
        
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
    
    /**
     * 平滑遮罩
     */
    private static float[] smoothMask(float[] mask, int width, int height, int radius) {
        // A radius of 0 returns the caller's array itself. detectEdges only reads it, so it is not
        // modified.
        if (radius <= 0) {
            return mask;
        }
        
        // Each pass reads from result and writes into a fresh temp array, so values averaged
        // within the same pass never feed back into their neighbours.
        float[] result = mask.clone();
        
        for (int iter = 0; iter < radius; iter++) {
            // temp starts zero-filled and only interior pixels are written, so the first and last
            // rows and columns become 0 after every pass.
            float[] temp = new float[width * height];
            for (int y = 1; y < height - 1; y++) {
                for (int x = 1; x < width - 1; x++) {
                    float sum = 0;
                    int count = 0;
                    
                    for (int ky = -1; ky <= 1; ky++) {
                        for (int kx = -1; kx <= 1; kx++) {
                            sum += result[(y + ky) * width + (x + kx)];
                            count++;
                        }
                    }
                    
                    // count is always 9 here. For example, a lone 1.0 among eight zeros averages
                    // to 1/9, about 0.111.
                    temp[y * width + x] = sum / count;
                }
            }
            result = temp;
        }
        
        return result;
    }
    
    /**
     * 简单的边缘检测（使用Sobel算子）
     */
    private static float[] detectEdges(float[] mask, int width, int height) {
        float[] edges = new float[width * height];
        
        // gx responds to change from left to right and gy to change from top to bottom; the centre
        // row or column weighs 2.
        int[][] sobelX = {{-1, 0, 1}, {-2, 0, 2}, {-1, 0, 1}};
        int[][] sobelY = {{-1, -2, -1}, {0, 0, 0}, {1, 2, 1}};
        
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                float gx = 0, gy = 0;
                
                for (int ky = -1; ky <= 1; ky++) {
                    for (int kx = -1; kx <= 1; kx++) {
                        float maskValue = mask[(y + ky) * width + (x + kx)];
                        gx += maskValue * sobelX[ky + 1][kx + 1];
                        gy += maskValue * sobelY[ky + 1][kx + 1];
                    }
                }
                
                // For a sharp vertical step from 0 to 1, gx = 1 + 2 + 1 = 4, which is capped to
                // 1.0. A mask smoothed into a gentle ramp gives smaller magnitudes, which a higher
                // threshold can then drop.
                float magnitude = (float) Math.sqrt(gx * gx + gy * gy);
                // Border pixels are never visited, so their edge value stays 0 and they are always
                // drawn white.
                edges[y * width + x] = Math.min(1.0f, magnitude);
            }
        }
        
        return edges;
    }
}

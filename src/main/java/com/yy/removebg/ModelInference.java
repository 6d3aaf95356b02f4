/*
 * Wraps an ONNX Runtime session for the model stored in the app's assets. initialize must come
 * first: it keeps the application context, gets the shared environment, reads the whole model into
 * memory and builds the session. runInference then wraps a flat NCHW float array as a tensor, runs
 * it, and flattens the first channel of the first output into a size*size array. release closes
 * the session, and isLoaded gates both loading and inference.
 */
package com.yy.removebg;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.Map;

/**
 * 模型推理引擎
 * 使用ONNX Runtime加载和运行U2NetP模型
 */
class ModelInference {
    private static final String TAG = "YYRemoveBG";
    private static final String MODEL_FILE = "u2netp.onnx";
    
    /**
     * The environment from getEnvironment is shared, and release does not close it.
     */
    private OrtEnvironment env;
    private OrtSession session;
    private Context appContext;
    /**
     * Set only after a session is created. Cleared by release, after which runInference throws
     * until the model is loaded again.
     */
    private boolean isLoaded = false;
    
    /**
     * 初始化ONNX Runtime
     */
    void initialize(Context context) throws Exception {
        this.appContext = context.getApplicationContext();
        env = OrtEnvironment.getEnvironment();
        loadModel();
    }
    
    /**
     * 加载ONNX模型
     */
    private void loadModel() throws Exception {
        // A repeated initialize keeps the existing session instead of loading the model a second
        // time.
        if (isLoaded) {
            return;
        }
        
        // 1. 创建会话配置 (closed once the session is made)
        try (OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions()) {
            sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
            sessionOptions.setIntraOpNumThreads(4);
            
            // 2. 从assets加载模型文件
            byte[] modelData = loadModelFromAssets(MODEL_FILE);
            
            // 3. 创建会话
            session = env.createSession(modelData, sessionOptions);
            isLoaded = true;
            
            Log.i(TAG, "Model loaded successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to load model", e);
            // Rethrowing makes initialize fail with isLoaded still false.
            throw e;
        }
    }
    
    /**
     * 从Assets加载模型文件
     */
    private byte[] loadModelFromAssets(String modelName) throws Exception {
        // 打开或读取过程中的任何异常都包装为同一个异常
        try (InputStream is = appContext.getAssets().open(modelName);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            // Reads chunk by chunk until read returns -1, so the whole model ends up in memory as
            // one byte array for createSession.
            byte[] data = new byte[16384]; // 16KB 缓冲区
            int bytesRead;
            while ((bytesRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, bytesRead);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            throw new Exception("Model file not found: " + modelName, e);
        }
    }
    
    /**
     * 执行推理
     * @param input 预处理后的输入数据 (1x3x320x320)
     * @param size 输入尺寸 (320)
     * @return 预测掩码 (320x320，单通道)
     */
    float[] runInference(float[] input, int size) throws Exception {
        if (!isLoaded) {
            throw new IllegalStateException("Model not loaded");
        }
        
        OnnxTensor inputTensor = null;
        OrtSession.Result result = null;
        try {
            // 1. 创建输入张量
            long[] shape = {1, 3, size, size};  // NCHW格式
            FloatBuffer floatBuffer = FloatBuffer.wrap(input);
            inputTensor = OnnxTensor.createTensor(env, floatBuffer, shape);
            
            // 2. 运行推理
            // U2NETP模型的输入名称是 "input.1"
            Map<String, OnnxTensor> inputs = Collections.singletonMap("input.1", inputTensor);
            result = session.run(inputs);
            
            // 3. 获取输出 (1x1x320x320)
            float[][][][] outputArray = (float[][][][]) result.get(0).getValue();
            
            // 4. 转换为1D数组
            float[] mask = new float[size * size];
            for (int h = 0; h < size; h++) {
                for (int w = 0; w < size; w++) {
                    mask[h * size + w] = outputArray[0][0][h][w];
                }
            }
            
            return mask;
        } catch (OrtException e) {
            // Only OrtException is wrapped here; other exceptions, such as a failed cast,
            // propagate unchanged. The finally block still closes the tensor and the result.
            throw new Exception("Inference failed: " + e.getMessage(), e);
        } finally {
            // 5. 清理资源 (on every path)
            if (inputTensor != null) inputTensor.close();
            if (result != null) result.close();
        }
    }
    
    /**
     * 释放资源
     */
    void release() {
        try {
            if (session != null) {
                session.close();
                session = null;
            }
            // After release, initialize can be called again to reload, since isLoaded is false.
            isLoaded = false;
        } catch (OrtException e) {
            Log.e(TAG, "Error releasing resources", e);
        }
    }
}

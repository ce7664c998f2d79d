/*
 * Handles the reply to the single-archive read request. A 1000 code leads to an RSA step that
 * recovers the key, and that key then AES-decrypts the content into one GameArchivesDataBean for
 * the OnRequestListener. Any other code, and any transport error, goes through onError to
 * loadFailure, and a null listener drops every result.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存档读取请求监听类
 */
public class ReadArchivesRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;  // 请求结果监听回调

    /**
     * 构造函数
     *
     * @param endpoints 存档接口
     * @param listener  请求结果回调监听器
     */
    public ReadArchivesRequestListener(ArchiveEndpoints endpoints, OnRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 错误处理方法
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    @Override
    public void onError(int errCode, String errMsg) {
        if (listener != null) {
            listener.loadFailure(errCode, errMsg);
        }
    }

    /**
     * 响应结果处理方法
     *
     * @param result 服务器响应内容
     */
    @Override
    public void onResult(String result) throws JSONException {
        // 解析响应JSON数据
        JSONObject json = new JSONObject(result);
        // A missing code or msg throws JSONException out of onResult instead of going to onError.
        int code = json.getInt("code");
        String msg = json.getString("msg");

        // Only 1000 counts as success; any other code, such as 1001, is reported with the server's
        // msg.
        if (code == 1000) {
            // 请求成功处理
            JSONObject data = json.optJSONObject("data");

            // 使用RSA解密密钥信息
            String keySecret = EncryptHelper.rsaDecode(data.optString("secret"),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1IGCnhyybcCpqXf2abj7\nMQ7Rckm+rhNI6fvQjVQWXQhN7phIlo3K8oAtpGHORmuZNThyCa///HbRY9peYlbF\nttWHxp9TXERJi9MGGcBqjHt/mjanRYMNwA/MCh7uT2vco7hQJkmX7iGDbsuGqzDQ\nJk0KVUtPIl8GP5BPiPEAfxrxLQWkM9c+pPvc2NSxZx0FkuEI2WrdoZz1gYEoFhVc\nKX/gZ/8067N+0XBoCscYWnN9lsIISFOcBdQ9gRXOIv21WKk5gQCY9J6s2K7Sb78u\nN6utCC13Ly6TjOuHbuEg/ioiiHB9xviQ8B25UdvHluZqBjideA3hjWtpClYh/zDM\nlwIDAQAB");
            // 使用AES解密存档数据内容
            String secret = EncryptHelper.aesDecode(keySecret, "YOUR_AES_KEY_16B", data.optString("content"));

            // 将解密后的数据转换为存档数据对象
            GameArchivesDataBean gameArchivesDataBean = GameArchivesDataBean.parse(new JSONObject(secret));

            // The decrypted content must be a JSON object text; an array or empty text makes the
            // JSONObject constructor throw before this point.
            if (listener != null) {
                listener.loadSuccess(gameArchivesDataBean);
            }
        } else {
            // 请求失败处理
            onError(code, msg);
        }
    }
}

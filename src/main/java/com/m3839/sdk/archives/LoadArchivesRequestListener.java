/*
 * Handles the reply to the archive list request. It checks the result code, decrypts the payload
 * in two steps and hands a list of GameArchivesDataBean to the OnRequestListener. Transport errors
 * and non-1000 codes both reach loadFailure through onError, and a null listener drops every
 * result.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存档加载请求监听类
 */
public class LoadArchivesRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;  // 请求结果监听回调

    /**
     * 构造函数
     *
     * @param endpoints 存档接口
     * @param listener  请求结果回调监听器
     */
    public LoadArchivesRequestListener(ArchiveEndpoints endpoints, OnRequestListener listener) {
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
        // getInt and getString throw JSONException if code or msg is missing, so a malformed reply
        // leaves onResult as an exception instead of reaching onError.
        int code = json.getInt("code");
        String msg = json.getString("msg");

        // 1000 is the only success code; any other value, such as 1001, goes to onError with the
        // server's msg.
        if (code == 1000) {
            // 请求成功处理
            JSONObject data = json.optJSONObject("data");

            // 使用RSA解密密钥信息
            String keySecret = EncryptHelper.rsaDecode(data.optString("secret"),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1IGCnhyybcCpqXf2abj7\nMQ7Rckm+rhNI6fvQjVQWXQhN7phIlo3K8oAtpGHORmuZNThyCa///HbRY9peYlbF\nttWHxp9TXERJi9MGGcBqjHt/mjanRYMNwA/MCh7uT2vco7hQJkmX7iGDbsuGqzDQ\nJk0KVUtPIl8GP5BPiPEAfxrxLQWkM9c+pPvc2NSxZx0FkuEI2WrdoZz1gYEoFhVc\nKX/gZ/8067N+0XBoCscYWnN9lsIISFOcBdQ9gRXOIv21WKk5gQCY9J6s2K7Sb78u\nN6utCC13Ly6TjOuHbuEg/ioiiHB9xviQ8B25UdvHluZqBjideA3hjWtpClYh/zDM\nlwIDAQAB");
            // 使用AES解密存档数据列表内容
            String secret = EncryptHelper.aesDecode(keySecret, "YOUR_AES_KEY_16B", data.optString("content"));

            // 处理解密后的存档列表数据
            List<GameArchivesDataBean> gameArchivesDataBeans = new ArrayList<>();
            // The RSA-decoded secret is passed as the first AES argument, and the decrypted
            // content must be JSON array text, or this constructor throws JSONException.
            JSONArray jsonArray = new JSONArray(secret);
            int itemCount = jsonArray.length();
            // 遍历JSON数组并转换为存档数据对象
            for (int i = 0; i < itemCount; i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed on to parse.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                gameArchivesDataBeans.add(GameArchivesDataBean.parse(jsonObject));
            }

            // An empty array still reaches loadSuccess, as an empty list.
            if (listener != null) {
                listener.loadSuccess(gameArchivesDataBeans);
            }
        } else {
            // 请求失败处理
            onError(code, msg);
        }
    }
}

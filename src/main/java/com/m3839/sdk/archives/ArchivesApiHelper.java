/*
 * Builds the parts an archive request needs: a random alphanumeric string, a header map that
 * identifies the app, game, user state and SDK version, and an AES-encrypted JSON body made from a
 * parameter map. The three static methods share no state. getCommonHeaders reads the context and
 * game id from CommonMananger and the API config from GlobalManager, so both must be initialised
 * before it is called.
 */
package com.m3839.sdk.archives;

import android.content.Context;
import android.util.Pair;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归档API请求辅助类
 */
public class ArchivesApiHelper {

    /**
     * 生成指定长度的随机字符串（包含大小写字母和数字）
     *
     * @param length 目标字符串长度
     * @return 随机生成的字符串
     */
    public static String randomString(int length) {
        // One Random picks the character class for each position, while letters come from
        // Math.random and digits from a fresh Random.
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();

        // 循环生成每个字符
        for (int i = 0; i < length; i++) {
            // nextInt(3) yields 0, 1 or 2, so each position is an uppercase letter, a lowercase
            // letter or a digit, and the default branch is never reached.
            int randomType = random.nextInt(3);

            // 根据随机类型生成不同字符
            switch (randomType) {
                case 0:
                    // 生成大写字母 A-Z
                    int randomUpper = (int) Math.round(Math.random() * (90 - 65) + 65);
                    // Math.random()*25+65 lies in [65, 90), and rounding maps it into 65..90, the
                    // codes of 'A' to 'Z'; for example 0.5 gives 77.5, which rounds to 78, 'N'.
                    stringBuilder.append((char) randomUpper);
                    break;
                case 1:
                    // 生成小写字母 a-z
                    int randomLower = (int) Math.round(Math.random() * (122 - 97) + 97);
                    // The same rounding over 97..122 gives 'a' to 'z'.
                    stringBuilder.append((char) randomLower);
                    break;
                case 2:
                    // 生成数字 0-9
                    stringBuilder.append(new Random().nextInt(10));
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + randomType);
            }
        }

        // A length of zero or less skips the loop and returns an empty string.
        return stringBuilder.toString();
    }

    /**
     * 获取归档API请求通用头部信息
     *
     * @return 包含通用请求头的Map
     */
    public static Map getCommonHeaders() {
        Map<String, Object> header = new HashMap<>();
        String sha1, encryptSha1;

        Context context = CommonMananger.getInstance().getContext();

        // 获取应用签名信息
        sha1 = AppUtils.getSignInfo(context);
        LogUtils.i("ArchivesApiHelper", "sha1 = " + sha1);

        // 对签名信息进行MD5加密
        encryptSha1 = EncryptHelper.md5(sha1 + ":1.0.1.0");
        LogUtils.i("ArchivesApiHelper", "encryptSha1 = " + encryptSha1);

        // 构建请求头
        header.put("PKGSHA", encryptSha1);
        header.put("PKGGID", CommonMananger.getInstance().getGameId());

        // 获取并编码用户状态信息
        String state = EncryptHelper.b64Encode(SharedDataUtil.getUserState());
        LogUtils.i("ArchivesApiHelper", "State = " + PreferencesUtils.getUserState(CommonMananger.getInstance().getContext()));
        // KBU carries the Base64 form of the user state taken from SharedDataUtil.
        header.put("KBU", state);
        LogUtils.i("ArchivesApiHelper", "KBU = " + state);

        header.put("SDKVERSION", "1.0.1.0");
        header.put("PKGNAME", context.getPackageName());

        // 线上测试环境添加特殊头部
        if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigOnlineTest) {
            // Only the online-test config adds this extra header, whose name and value come from
            // the archive host's envHeader pair.
            Pair<String, String> headerPair = GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().envHeader;
            header.put(headerPair.first, headerPair.second);
        }
        // A new map is built on every call, so a caller can add entries without affecting other
        // requests.
        return header;
    }

    /**
     * 加密请求参数
     *
     * @param cont   加密所用的第一个参数
     * @param params 待加密的参数Map
     * @return AES加密后的字符串
     */
    public static String encryptParams(String cont, Map<String, Object> params) {
        try {
            // 将Map转换为JSON对象
            JSONObject jsonObject = new JSONObject();
            // Entries are copied as they are, so an empty map encrypts the text '{}', and a null
            // value leaves its key out of the JSON.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            // 使用AES加密JSON字符串
            return EncryptHelper.aesEncode(cont, "YOUR_AES_KEY_16B", jsonObject.toString());
        } catch (JSONException e) {
            // A JSONException, for example from a null key or a non-finite number, is only logged,
            // and the method then returns an empty string instead of throwing.
            LogUtils.i("ArchivesApiHelper", e.getMessage());
        }
        return "";
    }
}

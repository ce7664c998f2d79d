/*
 * Wraps JDK digests and ciphers and Android Base64 behind string-in, string-out helpers. The
 * digest and cipher methods catch any exception and return an empty string, so callers cannot tell
 * a failure from an empty result. AES runs in CBC mode with PKCS5 padding, taking the key and IV
 * as the UTF-8 bytes of the given strings. RSA uses PKCS1 padding with an X.509 public key parsed
 * by publicKey.
 */
package com.m3839.sdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具：md5、Base64、AES/CBC、RSA 公钥加解密。失败时返回空字符串。
 */
public class EncryptHelper {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x gives two lowercase hex digits per
                // byte, so the 16-byte MD5 digest becomes 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String b64Encode(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String b64Decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is turned into an empty
            // string; the decoded bytes are read as UTF-8.
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String aesEncode(String key, String iv, String text) {
        try {
            byte[] out = aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String aesDecode(String key, String iv, String text) {
        try {
            byte[] out = aes(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher aes(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES needs a key of 16, 24 or 32 bytes and CBC needs a 16-byte IV; any other length makes
        // init throw, and the caller turns that into an empty string.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /**
     * 用公钥（X.509，Base64，可含换行）加密，结果为 Base64
     */
    public static String rsaEncode(String text, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
            // PKCS1 padding leaves key size minus 11 bytes for input, for example 245 bytes with a
            // 2048-bit key; longer text makes doFinal throw and the method return an empty string.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用公钥解开对应私钥加密的 Base64 数据
     */
    public static String rsaDecode(String data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey(publicKey));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static PublicKey publicKey(String key) throws Exception {
        // All whitespace is removed first, so a key split over lines still decodes. The input must
        // still be the bare Base64 body, because header lines are not removed.
        byte[] encoded = Base64.decode(key.replaceAll("\\s", ""), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}

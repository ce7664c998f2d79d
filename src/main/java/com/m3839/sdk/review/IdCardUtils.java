/*
 * Computes a check character from 17 digits: each digit is multiplied by its WEIGHTS entry, the
 * products are summed and taken mod 11, and the remainder is looked up in CHECK_CODES, except
 * remainder 2, which gives "X".
 */
package com.m3839.sdk.review;

public class IdCardUtils {

    public static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
    public static final int[] CHECK_CODES = { 1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2 };

    public static String computeCheckCode(String idCard) {
        int[] id = new int[18];
        int modulus = 0;
        if (idCard.length() == 18) {
            idCard = idCard.substring(0, 17);
        }
        // An 18-character input loses its last character first, and any non-digit throws
        // NumberFormatException. Seventeen zeros give a sum of 0 and the result "1", as every
        // other length does.
        if (idCard.length() == 17) {
            for (int i = 0; i < 17; i++) {
                id[i] = Integer.parseInt(idCard.substring(i, i + 1));
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += WEIGHTS[i] * id[i];
            }
            modulus = sum % 11;
        }
        // other lengths fall through with a modulus of 0
        return modulus == 2 ? "X" : String.valueOf(CHECK_CODES[modulus]);
    }
}

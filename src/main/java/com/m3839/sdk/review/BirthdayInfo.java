/*
 * Immutable; both values are set once in the constructor.
 */
package com.m3839.sdk.review;

/**
 * 实名认证结果中的生日与年龄
 */
public class BirthdayInfo {
    public final String birthday;
    public final int age;

    public BirthdayInfo(String birthday, int age) {
        this.birthday = birthday;
        this.age = age;
    }
}

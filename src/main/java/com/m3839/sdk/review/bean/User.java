/*
 * Holds a logged-in user: id, name and token are fixed at construction, while birthday stays null
 * and age stays 0 until their setters fill them in.
 */
package com.m3839.sdk.review.bean;

/**
 * 登录的用户；实名后带生日与年龄
 */
public class User {
    private final String userId;
    private final String userName;
    private final String token;
    private String birthday;
    private int age;

    public User(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns 0 until setAge is called, so an unset age cannot be told apart from a stored 0.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}

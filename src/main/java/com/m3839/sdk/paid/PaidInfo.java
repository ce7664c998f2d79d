/*
 * Result of a license check, filled in by PaidResultListener. When only the user id is known,
 * antiStatus keeps its default of "0" and the other fields stay null.
 */
package com.m3839.sdk.paid;

public class PaidInfo {
    public String userId;
    public String token;
    public String nick;
    public String antiStatus = "0";
    public String code;
    public String gameId;

    public PaidInfo(String userId){
        this.userId = userId;
    }

    // 第三、四个参数未使用
    public PaidInfo(String userId, String token, String timestamp,
                     String extension, String nick, String antiStatus) {
        this.userId = userId;
        this.token = token;
        this.nick = nick;
        this.antiStatus = antiStatus;
    }
}

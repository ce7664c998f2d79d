/*
 * Pairs a result code with a message. Each factory method returns a new instance for one fixed
 * code, from 2000 to 2004, so callers compare getCode against the public constants rather than the
 * message text.
 */
package com.m3839.sdk.common.bean;

/**
 * 回调给游戏的结果码与说明
 */
public class CommonRespCodeBean {

    public static final int CODE_LOGIN_SUCCESS = 2000;
    public static final int CODE_PARAM = 2001;
    public static final int CODE_NETWORK = 2002;
    public static final int CODE_INIT_NOT = 2003;
    public static final int CODE_EXIT_GAME = 2004;

    /**
     * Both fields are final, so an instance cannot change after it is built.
     */
    private final int code;
    private final String msg;

    public CommonRespCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static CommonRespCodeBean errorLoginSuccess() {
        return new CommonRespCodeBean(CODE_LOGIN_SUCCESS, "登录成功");
    }

    public static CommonRespCodeBean errorParam() {
        return new CommonRespCodeBean(CODE_PARAM, "参数错误");
    }

    public static CommonRespCodeBean errorNetwork() {
        return new CommonRespCodeBean(CODE_NETWORK, "网络异常，请检查网络");
    }

    public static CommonRespCodeBean errorInitNot() {
        return new CommonRespCodeBean(CODE_INIT_NOT, "SDK 未初始化");
    }

    public static CommonRespCodeBean errorExitGame() {
        return new CommonRespCodeBean(CODE_EXIT_GAME, "退出游戏");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Stand-in for the review server. Accounts (a sign-in service, plain): register keeps the name and
 * password, login checks them and gives a new token, which makes the user's older token fail the
 * login check. Play time (plain): the heartbeat answers from the player's real-name record and the
 * time played since the first heartbeat; the real-name endpoint checks the name and the id's check
 * character and answers the birthday and age read from the id. Billing is not rebuilt: every order
 * is answered unpaid unless a test marked it paid; an amount the player's age does not allow is
 * answered with a code from 2309 to 2312.
 */
package com.m3839.stubs;

import com.m3839.sdk.review.IdCardUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ReviewServerStub {

    public static final int CODE_NAME_TAKEN = 1002;
    public static final int CODE_BAD_PASSWORD = 1001;
    public static final int CODE_LOGGED_IN_ELSEWHERE = 1003;
    public static final int CODE_UNPAID = 2001;

    static final class Account {
        final String id;
        final String password;
        volatile String token;

        Account(String id, String password) {
            this.id = id;
            this.password = password;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> byId = new ConcurrentHashMap<>();
    /** Birthdays from the real-name records, by user id. */
    final Map<String, LocalDate> birthdays = new ConcurrentHashMap<>();
    final Map<String, Long> firstHeartbeat = new ConcurrentHashMap<>();
    final Set<String> noticed = ConcurrentHashMap.newKeySet();
    final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** A minor's daily allowance, in seconds. */
    public volatile int minorAllowance = 3600;
    public final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();

    /** A test's own call: the order counts as paid from now on. */
    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** A test's own call: stores a real-name record as the real-name endpoint would. */
    public void setRealName(String userId, String idCard) {
        birthdays.put(userId, birthday(idCard));
    }

    static LocalDate birthday(String idCard) {
        return LocalDate.of(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)),
                Integer.parseInt(idCard.substring(12, 14)));
    }

    static JSONObject popup(int type, int moment, String content, String... buttons) throws Exception {
        JSONObject popup = new JSONObject().put("type", type).put("moment", moment).put("content", content);
        JSONArray array = new JSONArray();
        for (int i = 0; i + 1 < buttons.length; i += 2) {
            array.put(new JSONObject().put("name", buttons[i]).put("func", buttons[i + 1]));
        }
        return popup.put("buttons", array);
    }

    private static String data(Object data) {
        return new JSONObject(Map.of("code", 1000, "msg", "ok", "data", data)).toString();
    }

    void register(StubServer server) {
        server.route("/review/register", request -> {
            String name = request.param("userName");
            Account account = new Account("u" + (accounts.size() + 1), request.param("password"));
            if (name.isEmpty() || accounts.putIfAbsent(name, account) != null) {
                return StubServer.answer(CODE_NAME_TAKEN, "用户名已被注册");
            }
            byId.put(account.id, account);
            return signIn(name, account);
        });
        server.route("/review/login", request -> {
            Account account = accounts.get(request.param("userName"));
            if (account == null || !account.password.equals(request.param("password"))) {
                return StubServer.answer(CODE_BAD_PASSWORD, "用户名或密码错误");
            }
            return signIn(request.param("userName"), account);
        });
        server.route("/review/checkLogin", request -> {
            Account account = byId.get(request.param("userId"));
            return account != null && request.param("token").equals(account.token)
                    ? StubServer.answer(1000, "ok") : StubServer.answer(CODE_LOGGED_IN_ELSEWHERE, "账号已在其他设备登录");
        });
        server.route("/review/heartbeat", request -> heartbeat(request.param("userId")));
        server.route("/review/realName", request -> {
            String idCard = request.param("idCard");
            if (request.param("realName").isEmpty() || !idCard.matches("\\d{17}[\\dXx]")
                    || !idCard.substring(17).equalsIgnoreCase(IdCardUtils.computeCheckCode(idCard))) {
                return StubServer.answer(1102, "姓名或身份证号有误");
            }
            LocalDate birthday = birthday(idCard);
            birthdays.put(request.param("userId"), birthday);
            return data(Map.of("birthday", birthday.toString(), "age", age(birthday)));
        });
        server.route("/review/recharge", request -> {
            Account account = byId.get(request.param("userId"));
            if (account == null || !request.param("token").equals(account.token)) {
                return StubServer.answer(CODE_LOGGED_IN_ELSEWHERE, "登录已失效");
            }
            String error = ageLimit(request.param("userId"), Integer.parseInt(request.param("money")));
            if (error != null) {
                return error;
            }
            return paidOrders.contains(request.param("orderId"))
                    ? StubServer.answer(1000, "支付成功") : StubServer.answer(CODE_UNPAID, "订单未支付");
        });
    }

    private String signIn(String name, Account account) {
        account.token = UUID.randomUUID().toString();
        return data(Map.of("id", account.id, "name", name, "token", account.token));
    }

    static int age(LocalDate birthday) {
        return Period.between(birthday, LocalDate.now()).getYears();
    }

    private String ageLimit(String userId, int money) {
        LocalDate birthday = birthdays.get(userId);
        if (birthday == null) {
            return StubServer.answer(2312, "未实名认证的账号不能充值");
        }
        int age = age(birthday);
        if (age < 8) {
            return StubServer.answer(2309, "未满8周岁的用户不能充值");
        }
        if (age < 16 && money > 50) {
            return StubServer.answer(2310, "未满16周岁的用户单次充值不能超过50元");
        }
        if (age < 18 && money > 100) {
            return StubServer.answer(2311, "未满18周岁的用户单次充值不能超过100元");
        }
        return null;
    }

    private String heartbeat(String userId) throws Exception {
        heartbeats.merge(userId, 1, Integer::sum);
        JSONObject answer = new JSONObject().put("interval", 60).put("offline", new JSONObject().put("type", 0))
                .put("countdown", new JSONArray()).put("pop_config", new JSONArray());
        LocalDate birthday = birthdays.get(userId);
        if (birthday == null) {
            answer.put("pop_config", new JSONArray().put(popup(1, 0, "根据国家规定，游戏用户需要进行实名认证",
                    "去实名", "wssfxx", "退出游戏", "exit_game")));
        } else if (age(birthday) < 18) {
            long start = firstHeartbeat.computeIfAbsent(userId, k -> System.currentTimeMillis());
            int remaining = minorAllowance - (int) ((System.currentTimeMillis() - start) / 1000);
            if (remaining <= 0) {
                answer.put("pop_config", new JSONArray().put(popup(1, 0, "今日游戏时间已用完", "退出游戏", "exit_game")));
            } else {
                answer.put("time_remaining", remaining);
                JSONArray countdown = new JSONArray();
                for (int moment : List.of(300, 60, 10)) {
                    if (moment < remaining) {
                        countdown.put(popup(2, moment, "剩余游戏时间 " + moment + " 秒"));
                    }
                }
                answer.put("countdown", countdown);
                if (noticed.add(userId)) {
                    answer.put("pop_config", new JSONArray()
                            .put(popup(1, 0, "未成年人今日剩余游戏时间 " + remaining + " 秒", "我知道了", "exit_popup"))
                            .put(popup(2, 0, "剩余游戏时间 " + remaining + " 秒")));
                }
            }
        }
        return data(answer);
    }
}

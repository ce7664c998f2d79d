/*
 * Collects a real name and an 18-character ID number, checks the ID's last character against the
 * check code IdCardUtils computes, and posts both with the user and game ids to the real-name URL.
 * On a 1000 answer with a data object it closes itself and the manager's anti-addiction dialog,
 * publishes the birthday and age on the SubjectBus, and reports state 0 through the ReviewManager.
 * Any other answer, or a transport error, is shown as a toast and the dialog stays open. listener
 * must be a RealNameCallback, and initView must have bound the views before submit runs.
 */
package com.m3839.sdk.review.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.event.SubjectBus;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.review.ApiHeaders;
import com.m3839.sdk.review.BirthdayInfo;
import com.m3839.sdk.review.HeartbeatApi;
import com.m3839.sdk.review.IdCardUtils;
import com.m3839.sdk.review.R;
import com.m3839.sdk.review.RealNameCallback;
import com.m3839.sdk.review.RealNameTextWatcher;
import com.m3839.sdk.review.ReviewManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 实名认证：姓名与身份证号，校验位正确才提交
 */
public class RealNameDialog extends AbstractDialog {

    public interface RealNameListener {
    }

    public String userName;
    public RealNameListener listener;

    public EditText realNameInput;
    public EditText idCardInput;
    public View submitButton;

    public RealNameDialog() {
        setTitle("实名认证");
    }

    @Override
    public int getLayoutId() {
        return R.layout.review_real_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setCanceledOnTouchOutside(false);
        realNameInput = (EditText) findViewById(R.id.hykb_edit_real_name);
        idCardInput = (EditText) findViewById(R.id.hykb_edit_id_card);
        submitButton = findViewById(R.id.hykb_btn_submit);
        // One watcher instance, given this dialog, listens to both fields, so an edit in either
        // one reaches the same RealNameTextWatcher.
        RealNameTextWatcher watcher = new RealNameTextWatcher(this);
        realNameInput.addTextChangedListener(watcher);
        idCardInput.addTextChangedListener(watcher);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * 身份证号须为 18 位，末位与计算出的校验位一致
     */
    public static boolean isValidIdCard(String idCard) {
        // The length check runs first, so substring(17) only ever sees 18-character input; a
        // NumberFormatException from computing the check code counts as invalid, and case is
        // ignored, so a letter check character matches in either case.
        try {
            return idCard.length() == 18 && idCard.substring(17).equalsIgnoreCase(IdCardUtils.computeCheckCode(idCard));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final void submit() {
        // Only the ID number is validated here; the real name is sent trimmed, as entered.
        String realName = realNameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();
        if (!isValidIdCard(idCard)) {
            ToastUtil.showToast(getContext(), "身份证号码有误，请重新输入");
            return;
        }
        // listener is cast to RealNameCallback to reach its ReviewManager, which is kept final so
        // the anonymous answer listener below can use it.
        final ReviewManager manager = ((RealNameCallback) listener).manager;
        HashMap<String, Object> params = new HashMap<>();
        // userId comes from the manager, while userName is the field the caller set on this
        // dialog.
        params.put("userId", manager.userId);
        params.put("userName", userName);
        params.put("realName", realName);
        params.put("idCard", idCard);
        params.put("gameId", CommonMananger.getInstance().getGameId());
        GlobalManager.getInstance().getHttpManager().requestPost(HeartbeatApi.realNameUrl, params,
                ApiHeaders.buildHeaders(), new SimpleHttpRequestListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A transport error only shows its message, and the dialog stays open so
                        // the user can submit again.
                        ToastUtil.showToast(getContext(), message);
                    }

                    @Override
                    public void onResult(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.optJSONObject("data");
                        // getInt throws JSONException when code is missing, which leaves onResult;
                        // a null data object is handled like a refusal and shows the server's msg.
                        if (json.getInt("code") != 1000 || data == null) {
                            ToastUtil.showToast(getContext(), json.optString("msg"));
                            return;
                        }
                        // This dialog and the manager's anti-addiction dialog are both closed
                        // before the birthday event is posted and the state is reported.
                        dismiss();
                        manager.dismissAntiDialog();
                        // Subscribers on the review_real_name_birthday key receive a BirthdayInfo;
                        // missing fields fall back to the defaults of optString and optInt.
                        SubjectBus.get().post("review_real_name_birthday",
                                new BirthdayInfo(data.optString("birthday"), data.optInt("age")));
                        // 实名后立即上报，刷新防沉迷状态
                        manager.notifyState(0);
                    }
                });
    }
}

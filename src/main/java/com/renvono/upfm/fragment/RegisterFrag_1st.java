/*
 * Collects the mobile number, SMS code and password for the first registration step, fills the
 * request from RegisterAct.getRegisterRequest, then asks RegisterAct to submit. The three edit
 * fields share one TextWatcher, which copies the mobile into the request and turns the next button
 * on or off. requestAuthCode sets a 60-second count, redraws the resend label, starts a
 * java.util.Timer with a RegisterCountdownTask, and then asks the activity to send the code.
 * tickCountdown redraws the label and counts down, and at zero it stops the timer. onResume
 * restores the mobile from the request and clears the password.
 */
package com.renvono.upfm.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.RegisterAct;
import com.renvono.upfm.activity.UserAgreementAct;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFrag_1st extends BaseFragment implements TextWatcher, View.OnClickListener {
    private RegisterAct activity;

    /**
     * This step writes the mobile, user name, SMS code and password into this request.
     * RegisterFrag_2nd obtains the request through the same call to add its profile fields.
     */
    private final UserProfile userInfo = RegisterAct.getRegisterRequest();
    private EditText mobileEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private TextView getAuthCodeView;
    private TextView agreementView;
    private Button nextButton;

    /**
     * Created lazily by startTimer and set back to null by stopTimer. A cancelled Timer or
     * TimerTask cannot be scheduled again, so the nulling forces new objects for the next
     * countdown.
     */
    @SuppressWarnings("unused")
    private Timer timer = null;
    @SuppressWarnings("unused")
    private TimerTask timerTask = null;
    /**
     * Seconds left before a resend is allowed; 0 means no countdown is shown.
     */
    private int countdown = 0;

    /**
     * The first tick comes one second after scheduling, and then one more every second.
     */
    final private int initialDelay = 1 * 1000;// 延时执行的时间(ms)
    final private int period = 1 * 1000;// 循环间隔时间(ms)

    public RegisterFrag_1st() {
        super();
        handler = new RegisterHandler(this);
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode(String phoneNum) {
        // An invalid number only shows a toast, and neither the countdown nor the request is
        // started.
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            activity.showToast(getString(R.string.register_error_mobile_num));
            return;
        }

        LogUtil.logObjectInfo(this, "重新获取验证码按钮");

        // codeSent changes the idle label from "get" to "get again". From 60, the label shows (60)
        // at once. The first tick redraws (60) and drops the count to 59. The tick at 60 s shows
        // (1) and reaches 0, and the tick at 61 s stops the timer and restores the clickable
        // label.
        codeSent = true;
        countdown = 60;
        updateAuthButton(countdown);
        startTimer();

        activity.requestAuthCode(phoneNum);
    }

    private void hideKeyboard() {
        mobileEdit.clearFocus();
        authCodeEdit.clearFocus();
        passwordEdit.clearFocus();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(authCodeEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new RegisterCountdownTask(this);
        }

        if (timer != null && timerTask != null) {
            // Scheduling a task that is already scheduled throws IllegalStateException. While the
            // count is above 0 the label is set unclickable, which keeps the click path from
            // starting a second schedule.
            timer.schedule(timerTask, initialDelay, period);

        }
    }

    private boolean codeSent = false;

    /**
     * There are three states. While counting, the label is gray and unclickable and shows the
     * remaining seconds. After a code was sent, it is blue and reads "get again". Before any send,
     * it is blue and reads "get".
     */
    private void updateAuthButton(int countdown) {
        if (countdown > 0) {
            getAuthCodeView.setClickable(false);
            Resources res = activity.getResources();

            getAuthCodeView.setTextColor(res.getColor(R.color.label_gray));
            getAuthCodeView.setText(res.getString(R.string.label_get_auth_code_again) + "(" + countdown
                    + ")");
        } else {
            if (codeSent) {
                getAuthCodeView.setClickable(true);
                Resources res = activity.getResources();
                getAuthCodeView.setTextColor(res.getColor(R.color.label_blue));
                getAuthCodeView.setText(res.getString(R.string.label_get_auth_code_again));
            } else {
                getAuthCodeView.setClickable(true);
                Resources res = activity.getResources();
                getAuthCodeView.setTextColor(res.getColor(R.color.label_blue));
                getAuthCodeView.setText(res.getString(R.string.label_get_auth_code));
            }

        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Called both by tickCountdown at zero and by onDestroy. The caller redraws the label when
     * needed.
     */
    private void resetCountdown() {
        countdown = 0;
        stopTimer();
    }

    private void updateNextButton() {
        String mobile = mobileEdit.getText().toString(), authCode = authCodeEdit.getText().toString(), psw = passwordEdit
                .getText().toString();
        // Next is enabled only when the number passes isPhoneNumber, the code is non-blank and the
        // password passes isValidPassword. onClick repeats the number and password checks so it
        // can show specific toasts.
        if (StringUtils.isPhoneNumber(mobile) && !StringUtils.isBlank(authCode)
                && StringUtils.isValidPassword(psw)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

    }

    final void tickCountdown() {
        // The count is shown before it is decremented, so each value from 60 down to 1 is
        // displayed for one tick.
        if (countdown <= 0) {
            resetCountdown();
            updateAuthButton(0);
        } else {
            updateAuthButton(countdown);
            countdown--;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        mobileEdit = findView(R.id.frag_regist_1_mbphone_num_et);
        mobileEdit.addTextChangedListener(this);

        authCodeEdit = findView(R.id.frag_regist_1_auth_code_et);
        authCodeEdit.addTextChangedListener(this);

        passwordEdit = findView(R.id.frag_regist_1_login_psw_et);
        passwordEdit.addTextChangedListener(this);

        getAuthCodeView = findView(R.id.frag_regist_1_get_again_btn_tv);
        // codeSent is still false here, so the label starts with the plain "get" text.
        updateAuthButton(0);
        getAuthCodeView.setOnClickListener(this);

        nextButton = findView(R.id.frag_regist_1_next_btn);
        nextButton.setOnClickListener(this);

        agreementView = findView(R.id.frag_regist_1_user_agreement_btntv);
        final String strs = "注册即表示同意<u><font color='#4A90E2'>《用户协议》</font></u>";
        agreementView.setText(Html.fromHtml(strs));
        agreementView.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every field uses this watcher, so any edit copies the current mobile into the request,
        // where onResume reads it back.
        userInfo.setUser_mobile(mobileEdit.getText().toString());
        updateNextButton();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {

        String phoneNum;
        switch (v.getId()) {
        case R.id.frag_regist_1_get_again_btn_tv:
            phoneNum = mobileEdit.getText().toString();
            requestAuthCode(phoneNum);
            break;

        case R.id.frag_regist_1_next_btn:
            phoneNum = mobileEdit.getText().toString();

            String authCode = authCodeEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            if (!StringUtils.isPhoneNumber(phoneNum)) {
                activity.showToast(getString(R.string.register_error_mobile_num));
                break;
            }

            if (!StringUtils.isValidPassword(password)) {
                activity.showToast(getString(R.string.register_error_psw));
                break;
            }

            // The user name is set to the mobile number here; the second step later overwrites it
            // with the nickname.
            userInfo.setUser_name(phoneNum);
            userInfo.setUser_mobile(phoneNum);
            userInfo.setSms_code(authCode);
            userInfo.setUser_password(password);
            activity.submitRegister();
            break;

        case R.id.frag_regist_1_user_agreement_btntv:
            Intent intent = new Intent(activity, UserAgreementAct.class);
            activity.startActivity(intent);
            break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.frag_regist_1st);
        activity = (RegisterAct) getActivity();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps the timer from ticking after the fragment is
        // destroyed.
        resetCountdown();
    }

    /**
     * Assigned once, in the constructor, with this fragment.
     */
    final RegisterHandler handler;

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text fires afterTextChanged, which writes the same mobile back into the
        // request. The password is cleared in both the request and the field on every resume, so
        // it must be typed again. The login button is shown on this step, and RegisterFrag_2nd
        // hides it.
        mobileEdit.setText(userInfo.getUser_mobile());

        userInfo.setUser_password("");
        passwordEdit.setText("");
        activity.setLoginButtonVisible(true);

        updateNextButton();
    }

}

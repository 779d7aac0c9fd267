/*
 * A two-step feedback screen where step one collects contact details and step two collects a title
 * and body. Both steps share one container and are swapped with fragment replace calls. One
 * Article object, created in onCreate, accumulates the data: saveContact stores the contact fields
 * and moves to step two, and submitAdvice adds the title and body, then sends the article through
 * SystemApi with request code 10. The reply returns through onSuccess or onError, which clear the
 * spinner. Back steps from the advice step to the profile step, or closes the screen from the
 * profile step.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.service2.SystemApi;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Article;
import com.renvono.upfm.model.ArticleAttr;
import com.renvono.upfm.fragment.AdviceFrag_1;
import com.renvono.upfm.fragment.AdviceFrag_2;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

/**
 * 意见反馈页面
 */
public class AdviceAct extends BaseActivity implements ResponseCallback,
        TopBarListener {
    /**
     * Null whenever no spinner is up, because dismissProgress resets it after dismissing.
     */
    private ProgressDialog progressDialog;
    private TopBar topBar;

    /**
     * Both fragments are created on first use and then reused, so returning to a step shows the
     * same instance again.
     */
    private AdviceFrag_1 profileFragment;
    private AdviceFrag_2 adviceFragment;

    /**
     * currentStep records which fragment is in the container, and onBackClick reads it to decide
     * between stepping back and finishing.
     */
    public final int STEP_PROFILE = 1;
    public final int STEP_ADVICE = 2;
    private int currentStep = STEP_PROFILE;

    /**
     * Created in onCreate before initViews, so saveContact and submitAdvice depend on onCreate
     * having run.
     */
    private Article advice;

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_advice_topbar);

        initTopBar();

        // Must come after topBar is found, because the step method sets the title on it.
        showProfileStep();
    }

    /**
     * 显示第一步，即填写个人信息。
     */
    private void showProfileStep() {
        if (profileFragment == null) {
            profileFragment = new AdviceFrag_1();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_advice_container_fl, profileFragment)
                .commit();
        topBar.setTitle(getResources().getString(R.string.title_fill_profile));
        currentStep = STEP_PROFILE;
    }

    /**
     * 显示第二步，即输入意见。
     */
    private void showAdviceStep() {
        if (adviceFragment == null) {
            adviceFragment = new AdviceFrag_2();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_advice_container_fl, adviceFragment)
                .commit();
        topBar.setTitle(getResources().getString(R.string.title_give_advice));
        currentStep = STEP_ADVICE;
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        topBar.setEventListener(this);
        topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
    }

    /**
     * 显示进度条对话框
     */
    public void showProgress() {
        // A new dialog is built only when none exists or the old one is no longer showing, so
        // repeated calls while it is up keep a single spinner.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(AdviceAct.this);
            progressDialog.setMessage(getResources().getString(
                    R.string.hint_waiting_dialog));
            progressDialog.show();
        }
    }

    /**
     * 网络连接成功的处理。
     */
    @Override
    public void onSuccess(Object response, int requestCode) {
        // Dismissing first means every return path below leaves no spinner behind.
        dismissProgress();
        ApiResponse apiRes = (ApiResponse) response;
        String errorMsg;

        if (apiRes == null) {
            errorMsg = getResources().getString(
                    R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + errorMsg);
            showToast(errorMsg);
            return;
        }

        // A nonzero code is a server-side failure. For example, code 3 with a blank message shows
        // hint_error_unknow instead of an empty toast.
        if (apiRes.getCode() != 0) {
            errorMsg = apiRes.getMsg();
            if (StringUtils.isBlank(errorMsg)) {
                errorMsg = getResources().getString(R.string.hint_error_unknow);
            }

            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + errorMsg);
            showToast(errorMsg);
            return;
        }

        // Only code 10, the submitAdvice request, is acted on: the server message is shown and the
        // screen closes.
        switch (requestCode) {
            case 10:
                showToast(apiRes.getMsg());
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 网络连接失败的处理。
     */
    @Override
    public void onError(Object result, int requestCode, int errorCode) {
        // Every call, whatever result and errorCode hold, hides the spinner and shows the
        // network-unavailable dialog.
        dismissProgress();
        showSingleButtonDialog(
                getResources().getString(R.string.hint_error_net_unavailable),
                new AdviceNetErrorDismissListener(this));
    }

    /**
     * 中间件：提交意见。
     */
    public void submitAdvice(String title, String content) {
        // Validation runs before showProgress, so a blank title or body never raises the spinner.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            showSingleButtonDialog("标题或正文不能为空", new AdviceDismissListener(this));
            return;
        }
        showProgress();

        advice.setTitle(title);
        advice.setContent(content);
        // Request code 10 routes the reply to case 10 in onSuccess.
        SystemApi.getInstance().submitSuggestion(advice,
                10, this);
    }

    /**
     * 中间件：保存联系方式。
     */
    public void saveContact(String qq, String weixin, String mobile) {
        // A fresh attr is built on each save, so a field left blank this time is not carried over
        // from an earlier save; blank inputs stay unset.
        ArticleAttr attr = new ArticleAttr();

        if (!StringUtils.isBlank(qq)) {
            attr.setQq(qq);
        }

        if (!StringUtils.isBlank(weixin)) {
            attr.setWeixin(weixin);
        }

        if (!StringUtils.isBlank(mobile)) {
            attr.setMobile(mobile);
        }

        this.advice.setAttr(attr);

        showAdviceStep();
    }

    /**
     * 关闭进度条对话框。
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * The audio button has no action on this screen.
     */
    @Override
    public void onAudioClick(View view) {
    }

    @Override
    public void onBackClick(View view) {
        // From the advice step, back returns to the profile step and keeps the data already stored
        // in advice.
        if (currentStep == STEP_ADVICE) {
            showProfileStep();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advice);

        advice = new Article();

        initViews();
    }

}

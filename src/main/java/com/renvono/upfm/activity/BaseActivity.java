/*
 * A base activity for the app's screens. onCreate registers each activity with the application's
 * activity manager, and finish removes it. Dialog helpers build on the application's current
 * activity rather than on this one. The back key can be redirected to a listener, and pause and
 * resume are reported to Baidu StatService.
 */
package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.util.netstate.NetStateUtil;

/**
 * 为所有Activity提供公用的方法的基类。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * While null, the back key gets the default FragmentActivity handling in onKeyDown.
     */
    private ActionCallback backKeyListener;

    /**
     * 设置返回按键监听器。
     */
    public void setBackKeyListener(ActionCallback backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    /**
     * 在页面底部显示Toast
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示对话框
     */
    public void showMessageDialog(String content, OnClickListener callback) {
        showDialog(null, content, callback);
    }

    /**
     * 显示对话框
     */
    public void showDialog(String title, String content,
                           OnClickListener callback) {
        // The builder uses the activity the application reports as current, which may be another
        // activity than this.
        AlertDialog.Builder builder = new AlertDialog.Builder(getUpApp()
                .getCurrentActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        // Both buttons share one callback, which tells them apart through the which argument that
        // DialogInterface.OnClickListener receives.
        builder.setPositiveButton(R.string.label_dialog_btn_positive, callback);
        builder.setNegativeButton(R.string.label_dialog_btn_negative, callback);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        // Any exception from show is printed and swallowed, so the caller continues.
        try {
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg as the message; no title is set.
     */
    public void showSingleButtonDialog(String msg, OnClickListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getUpApp()
                .getCurrentActivity());
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.label_dialog_btn_positive, callback);
        // Unlike showDialog, this stays cancelable by default and show is not wrapped in a try.
        builder.create().show();
    }

    /**
     * Same as showSingleButtonDialog, but with a title.
     */
    public void showTitledSingleButtonDialog(String title, String msg,
                                             OnClickListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getUpApp()
                .getCurrentActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.label_dialog_btn_positive, callback);
        builder.create().show();
    }

    public UpApplication getUpApp() {
        // The cast requires the manifest's application class to be UpApplication.
        return (UpApplication) getApplication();
    }

    /**
     * 当前网络是否可用。<br>
     * 包含：Wifi、3G、2G、WiMax等。
     *
     * @return 网络是否可用
     */
    public boolean isNetworkAvailable() {
        return NetStateUtil.isNetworkAvailable(this);
    }

    /**
     * 判断当前Wifi是否可用。
     *
     * @return 是否可用。
     */
    public boolean isWifiAvailable() {
        return NetStateUtil.isWifiAvailable(this);
    }

    @Override
    public void finish() {
        // The activity is removed from the manager before the framework finishes it.
        getUpApp().getActivityManager().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, for every subclass that calls super.
        getUpApp().getActivityManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When a listener is set, it consumes the back key and true is returned, so the
                // default back behaviour, such as finishing, does not run.
                if (backKeyListener == null) {
                    result = super.onKeyDown(keyCode, event);
                } else {
                    backKeyListener.onAction();
                    result = true;
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause and resume goes to StatService for page statistics.
        StatService.onPause(BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}

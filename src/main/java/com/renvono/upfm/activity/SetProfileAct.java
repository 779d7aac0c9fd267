/*
 * Shows the user's profile in two tabs, a basic-info fragment and an account fragment swapped in
 * one container, and handles the pickers those tabs rely on. Each time the screen resumes it shows
 * a waiting dialog and fetches the current user from UpBusUser; the reply replaces the user taken
 * from the intent and brings up the basic tab. Avatar changes run as a chain of activity results:
 * selectLocalAvatar opens the gallery, the chosen image goes to the system crop activity through
 * startAvatarZoom, and the cropped bitmap is written to a temporary JPEG and handed to the basic
 * fragment. Values picked for single fields also return here and are pushed into that fragment.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.bus.UpBusUser;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.fragment.SetProfileAccountFrag;
import com.renvono.upfm.fragment.SetProfileBasicFrag;
import com.renvono.upfm.global.Constant;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.ImageUtils;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.sdcard.SDCardUtil;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置个人资料界面
 * 
 */
public class SetProfileAct extends BaseActivity implements TopBarListener,
        UpHttpRespListener {

    /**
     * Codes 10 to 12 identify activity results in onActivityResult; 13 is the request ID of the
     * user-info fetch, checked in onHttpResponse.
     */
    public static final int REQ_CODE_SELECT_INFO = 10;

    public static final int REQ_CODE_SELECT_AVATAR = 11;

    public static final int REQ_CODE_ZOOM_AVATAR = 12;

    public static final int REQ_CODE_GET_USER_INFO = 13;

    private TopBar topBar;

    private Context context;

    private ProgressDialog progressDialog;

    private RelativeLayout basicRl;

    private RelativeLayout accountRl;

    private View basicSelectedView;

    private View accountSelectedView;

    private SetProfileBasicFrag basicFrag;

    private SetProfileAccountFrag accountFrag;

    private UserInfo myUserInfo;

    private UpBusUser busUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_profile);

        context = this;
        busUser = UpBusUser.getInstance();

        Intent intent = getIntent();
        // Null if the launcher put no USER_INFO extra; it is read only when a tab fragment is
        // first created, and by then a fetch may have replaced it.
        myUserInfo = (UserInfo) intent.getSerializableExtra("USER_INFO");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // This runs on every resume, including the return from the gallery or the crop screen, so
        // the user info is fetched again each time; the null check in showWaitingDialog keeps a
        // pending request from stacking a second dialog.
        showWaitingDialog();
        busUser.getMyUserInfo(REQ_CODE_GET_USER_INFO, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a non-OK code and are dropped here, so each branch below
        // handles only a completed pick.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_SELECT_INFO:
                int which = data.getIntExtra("which", -1);
                // The which extra selects the field: 1 sex, 2 age, 3 constellation, 4 status, 5
                // city; for example, which = 3 sends the result string to setConstellationTv,
                // while -1 or any other value changes nothing.
                switch (which) {
                    case 1:
                        basicFrag.setSexTv(data.getStringExtra("result"));
                        break;
                    case 2:
                        basicFrag.setAgeTv(data.getStringExtra("result"));
                        break;
                    case 3:
                        basicFrag.setConstellationTv(data.getStringExtra("result"));
                        break;
                    case 4:
                        basicFrag.setStatusTv(data.getStringExtra("result"));
                        break;
                    case 5:
                        basicFrag.setCityTv(data.getStringExtra("result"));
                        break;
                }
                break;

            case REQ_CODE_SELECT_AVATAR:
                // 选择好图片之后对图片进行截取
                String imgPath = ImageUtils.getRealPathFromUri(this, data.getData());
                // The gallery returns a content URI, which is resolved to a file path and then
                // turned into a file URI for the crop activity; a path that cannot be resolved
                // ends the chain with only a log entry.
                if (StringUtils.isBlank(imgPath)) {
                    LogUtil.logObjectError(this, "本地相册获取不到图片的绝对路径");
                    break;
                }
                LogUtil.logObjectInfo(this, data.getData().toString());
                LogUtil.logObjectInfo(this, imgPath);
                startAvatarZoom(Uri.fromFile(new File(imgPath)));
                break;

            case REQ_CODE_ZOOM_AVATAR:
                // 截取好图片后保存
                if (data == null) {
                    break;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The bitmap sits under the data extra because startAvatarZoom asks the crop
                    // activity for return-data; it is saved only when the basic fragment exists.
                    Bitmap avataBitmap = extras.getParcelable("data");
                    if (basicFrag != null) {
                        File avatarTmpDir = new File(SDCardUtil.getInstance().getAvatarTmpSaveDir(
                                this));
                        if (!avatarTmpDir.exists()) {
                            avatarTmpDir.mkdirs();
                        }
                        // Naming the file by the current time in milliseconds gives each crop a
                        // new file, so earlier temporary avatars are not overwritten.
                        File tmpFile = new File(avatarTmpDir, System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(tmpFile);
                            // The bitmap is written as JPEG at quality 90; the fragment gets the
                            // bitmap and file path only after compress and flush return without an
                            // exception, otherwise the stack trace is printed and the avatar stays
                            // unchanged.
                            avataBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.flush();
                            LogUtil.logObjectInfo(this, "头像保存成功:" + tmpFile.getAbsolutePath());
                            basicFrag.setAvatar(avataBitmap, tmpFile.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally whether or not writing failed; an
                            // error while closing is only printed.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * No fragment is attached here; the container stays empty until a tab is tapped or the
     * user-info reply calls showBasicFrag. Each tab pairs a tap area with an indicator view, and
     * tapping one makes its own indicator visible and the other one invisible.
     */
    private void initView() {
        topBar = (TopBar) findViewById(R.id.act_set_profile_topbar);
        basicRl = (RelativeLayout) findViewById(R.id.act_set_profile_basic_rl);
        accountRl = (RelativeLayout) findViewById(R.id.act_set_profile_account_rl);
        setTopBar();

        basicSelectedView = findViewById(R.id.act_set_profile_basic_selected_v);
        accountSelectedView = findViewById(R.id.act_set_profile_account_selected_v);

        basicRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                basicSelectedView.setVisibility(View.VISIBLE);
                accountSelectedView.setVisibility(View.INVISIBLE);
                showBasicFrag();
            }
        });

        accountRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                basicSelectedView.setVisibility(View.INVISIBLE);
                accountSelectedView.setVisibility(View.VISIBLE);
                showAccountFrag();
            }
        });
    }

    private void setTopBar() {
        topBar.setEventListener(this);
        topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(getResources().getString(R.string.title_set_profile));
    }

    /**
     * Opens any app that can supply an image; the pick arrives in onActivityResult as
     * REQ_CODE_SELECT_AVATAR and continues into cropping.
     */
    public void selectLocalAvatar() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQ_CODE_SELECT_AVATAR);
    }

    /**
     * A null uri only logs an error and starts nothing; otherwise the system crop action is asked
     * for a 1:1 crop scaled to the avatar size in Constant, with the bitmap returned in the result
     * extras, and the result arrives as REQ_CODE_ZOOM_AVATAR.
     */
    public void startAvatarZoom(Uri uri) {
        if (uri == null) {
            LogUtil.logObjectError(this, "The image uri is not null.");
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", Constant.AVATAR_WIDTH);
            intent.putExtra("outputY", Constant.AVATAR_HEIGHT);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQ_CODE_ZOOM_AVATAR);
        }
    }

    /**
     * Only a null field leads to a new dialog, so once one is shown no other appears until
     * hideWaitingDialog dismisses it and clears the field.
     */
    public void showWaitingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.hint_waiting_dialog));
            progressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showBasicFrag() {
        // Each tab fragment is built once from whatever myUserInfo holds at that moment; a later
        // fetch reassigns the field but does not rebuild the fragment.
        if (basicFrag == null) {
            basicFrag = SetProfileBasicFrag.newInstance(myUserInfo);
        }
        // replace removes whichever tab fragment currently fills the container; a fragment that
        // already fills it stays, since replacing it with itself would leave the container empty.
        if (!basicFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_set_profile_container_fl, basicFrag).commit();
        }
    }

    private void showAccountFrag() {
        if (accountFrag == null) {
            accountFrag = SetProfileAccountFrag.newInstance(myUserInfo);
        }
        if (!accountFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act_set_profile_container_fl, accountFrag).commit();
        }
    }

    @Override
    public void onBackClick(View backBtn) {
        finish();
    }

    @Override
    public void onAudioClick(View audioBtn) {

    }

    /**
     * There are four outcomes: a null result, a non-zero code (server message or a generic
     * fallback), code 0 with null content, and success. The first three log and toast with the
     * request code and leave the current tab as it is.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onHttpResponse(Object result, int requestId) {
        hideWaitingDialog();
        ApiResponse<Object> upResult = (ApiResponse<Object>) result;
        if (upResult == null) {
            String errStr = getResources().getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestId + ":" + errStr);
            showToast(errStr);
        } else if (upResult.getCode() != 0) {
            String errStr = upResult.getMsg();
            if (StringUtils.isBlank(errStr)) {
                errStr = getResources().getString(R.string.hint_error_unknow);
            }
            LogUtil.logObjectError(this, "request code = " + requestId + ":" + errStr);
            showToast(errStr);
        } else if (upResult.getContent() == null) {
            String errStr = getResources().getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestId + ":" + errStr);
            showToast(errStr);
        } else {
            switch (requestId) {
                case REQ_CODE_GET_USER_INFO:
                    // The fetched user overrides the one passed in the intent, and the basic tab
                    // is shown and marked as selected.
                    myUserInfo = (UserInfo) upResult.getContent();
                    basicSelectedView.setVisibility(View.VISIBLE);
                    accountSelectedView.setVisibility(View.INVISIBLE);
                    showBasicFrag();
                    break;
            }
        }
    }

    /**
     * Network-level failures dismiss the waiting dialog and show one network-unavailable dialog
     * whose button only closes it; errCode is not consulted.
     */
    @Override
    public void onHttpResponseWithError(Object result, int requestId, int errCode) {
        hideWaitingDialog();
        showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}

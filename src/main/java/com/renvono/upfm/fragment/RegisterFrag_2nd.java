/*
 * Collects the nickname, sex, city, signature and avatar for the second registration step, and
 * copies them into the request from RegisterAct.getRegisterRequest. When the arguments carry a
 * user_name, the form is prefilled from them and the avatar at user_image is loaded. Completing on
 * that path calls activity.uploadAvatar with avatarFile instead of submitProfile. Sex and city are
 * picked in SelectUserInfoAct, and setSexText and setCityText write the chosen text into the rows.
 * The complete button is enabled only while the nickname is non-blank.
 */
package com.renvono.upfm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.RegisterAct;
import com.renvono.upfm.activity.SelectUserInfoAct;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage2.StoragePaths;
import com.renvono.upfm.widget.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;

public class RegisterFrag_2nd extends BaseFragment implements TextWatcher, View.OnClickListener {

    private DisplayImageOptions imageOptions;
    private RegisterAct activity;

    Bundle args;
    /**
     * These values are read from the arguments in onCreate. A non-null userName selects the
     * prefilled path in both initViews and the complete action.
     */
    String userName, userSex, userCity, userImage, userId, userAuth;
    /**
     * Both are set by saveAvatar to the JPEG it last named. avatarFile is passed to uploadAvatar
     * on the prefilled path.
     */
    String avatarPath;
    File avatarFile;
    RoundImageView avatarView;
    private ImageView avatarAddView;
    private EditText nicknameEdit;
    private EditText signEdit;

    private RelativeLayout sexRow;
    private RelativeLayout cityRow;
    private TextView sexText;
    private TextView cityText;
    private Button completeButton;

    /**
     * The bitmap currently shown in avatarView, kept so it can be recycled when it is replaced or
     * on destroy.
     */
    private Bitmap avatarBitmap;

    private void hideKeyboard() {
        nicknameEdit.clearFocus();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
    }

    @Override
    public void initViews() {
        super.initViews();

        avatarView = findView(R.id.frag_regist_2_avatar_rimg);
        avatarAddView = findView(R.id.frag_regist_2_avatar_add_img);

        nicknameEdit = findView(R.id.frag_regist_2_nickname_et);
        // The watcher is attached before the nickname is prefilled below, so that setText runs
        // updateCompleteButton and a prefilled nickname enables the button.
        nicknameEdit.addTextChangedListener(this);

        signEdit = findView(R.id.frag_regist_2_one_word_et);

        sexRow = (RelativeLayout) findView(R.id.frag_regist_2_sex_btn_rl);
        cityRow = (RelativeLayout) findView(R.id.frag_regist_2_city_btn_rl);
        sexText = findView(R.id.frag_regist_2_sex_dtl_tv);
        cityText = findView(R.id.frag_regist_2_city_dtl_tv);
        completeButton = findView(R.id.frag_regist_2_complete_btn);
        completeButton.setEnabled(false);

        if (userName != null) {
            ImageLoader.getInstance().loadImage(userImage, imageOptions, new RegisterAvatarLoadListener(this));
            nicknameEdit.setText(userName);
            cityText.setText(userCity);
            System.out.println("args!=null");
            System.out.println("Bundle" + args);
            // "1" or "m" shows 男, and "2" or "f" shows 女. Any other value leaves the sex text as
            // the layout has it.
            if (userSex.equals("1") || userSex.equals("m")) {
                sexText.setText("男");
            } else if (userSex.equals("2") || userSex.equals("f")) {
                sexText.setText("女");
            }

        }

        avatarAddView.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    /**
     * Writes the bitmap into the avatar temp directory as a 256 by 256 JPEG at quality 90, named
     * by the current millisecond time, and creates the directory if it is missing.
     * extractThumbnail scales and center-crops, so a 1024 by 768 source becomes 256 by 256 taken
     * from its central 768 by 768 square.
     */
    public void saveAvatar(Bitmap avatar) {
        StoragePaths sp = StoragePaths.getInstance();
        File pDir = new File(sp.avatarTmpDir(activity));
        if (!pDir.exists()) {
            pDir.mkdirs();
        }

        // avatarFile and avatarPath are set before the write, so they name the new file even when
        // the write fails and the exception is only printed.
        avatarFile = new File(pDir, System.currentTimeMillis() + ".jpg");
        avatarPath = avatarFile.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(avatarFile);
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(avatar, 256, 256);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            LogUtil.logObjectInfo(activity, "头像保存成功:" + avatarFile.getAbsolutePath());

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setSexText(String sex) {
        this.sexText.setText(sex);
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.updateCompleteButton();
    }

    public void updateCompleteButton() {
        if (!StringUtils.isBlank(nicknameEdit.getText().toString())) {
            completeButton.setEnabled(true);
        } else {
            completeButton.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The view is switched to the default drawable before the old bitmap is recycled, so it never
     * draws a recycled bitmap. The new bitmap is then held here until it is replaced or onDestroy
     * runs.
     */
    public void setAvatar(Bitmap avatar) {
        if (this.avatarBitmap != null) {
            avatarView.setImageResource(R.drawable.avatar_default);
            this.avatarBitmap.recycle();
            this.avatarBitmap = null;
        }

        this.avatarBitmap = avatar;
        avatarView.setImageBitmap(avatar);
    }

    public void setCityText(String city) {
        this.cityText.setText(city);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        hideKeyboard();

        Intent intent;
        switch (v.getId()) {
        case R.id.frag_regist_2_avatar_add_img:
            activity.pickAvatarFromGallery();
            break;

        case R.id.frag_regist_2_sex_btn_rl:

            intent = new Intent(activity, SelectUserInfoAct.class);
            // Both pickers use request code 22 and differ only in the "which" extra, 1 for sex and
            // 5 for city, so 22 alone does not tell them apart.
            intent.putExtra("which", 1);
            activity.startActivityForResult(intent, 22);
            break;

        case R.id.frag_regist_2_city_btn_rl:
            intent = new Intent(activity, SelectUserInfoAct.class);
            intent.putExtra("which", 5);
            activity.startActivityForResult(intent, 22);
            break;

        case R.id.frag_regist_2_complete_btn:
            UserProfile userInfo = RegisterAct.getRegisterRequest();

            String nickname = nicknameEdit.getText().toString();

            if (StringUtils.isBlank(nickname)) {
                activity.showToast(getString(R.string.hint_error_nickname_empty_err));
                break;
            }

            // The limit counts UTF-16 chars via String.length, so 17 or more is rejected with a
            // toast.
            if (nickname.length() > 16) {
                LogUtil.logObjectError(this, "昵称字数超长" + nickname.length());
                activity.showToast(activity.getString(R.string.register_error_nickname_over_max_len));
                break;
            }
            userInfo.setUser_name(nickname);

            String sex = sexText.getText().toString();

            // The sex is stored as 1 for 男, 2 for 女 and 0 otherwise, read from the row text.
            // Whatever sets that text must therefore use exactly these strings.
            if (sex.equals("男")) {
                userInfo.setUser_sex(1);
            } else if (sex.equals("女")) {
                userInfo.setUser_sex(2);
            } else {
                userInfo.setUser_sex(0);
            }

            userInfo.setUser_city(cityText.getText().toString());
            userInfo.setUser_sign(signEdit.getText().toString());

            // The prefilled path uploads avatarFile, which keeps its default null if saveAvatar
            // never ran. Otherwise the profile is submitted directly.
            if (userName != null) {
                activity.uploadAvatar(avatarFile);
            } else {
                activity.submitProfile();
            }

            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.frag_regist_2nd);

        // While loading and for an empty URI, the default avatar is shown. Images are cached in
        // memory and on disk, decoded as RGB_565, and faded in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_default)
                                .showImageForEmptyUri(R.drawable.avatar_default)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .considerExifParams(true)
                                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                                .build();

        activity = (RegisterAct) getActivity();
        args = getArguments();
        if (args != null) {
            userName = args.getString("user_name");
            userSex = args.getString("user_sex");
            userCity = args.getString("user_city");
            userImage = args.getString("user_image");
            userId = args.getString("user_id");
            userAuth = args.getString("user_auth");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.logObjectError(this, "onDestroy");

        // This uses the same order as setAvatar: the view drops the bitmap before it is recycled.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarView.setImageResource(R.drawable.avatar_default);
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // Rechecks the nickname so the button state matches the field when the step is shown
        // again.
        this.updateCompleteButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the login button, which RegisterFrag_1st shows when it resumes.
        activity.setLoginButtonVisible(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}

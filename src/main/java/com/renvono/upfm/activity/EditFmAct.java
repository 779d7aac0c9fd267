/*
 * Activity screen that creates a new radio program or edits an existing one, chosen by whether the
 * launch intent carries a serialized "PROGRAM" extra. onCreate reads that extra and calls
 * initViews, which fills the form and builds the category rows, either from the static audioTypes
 * list or after SystemApi delivers it to onSuccess with request code 100. A cover goes through
 * gallery pick (result 10) and crop (result 11), and is then written as a full cover file and a
 * thumbnail whose paths are kept in coverPath and thumbPath; category choices come back with
 * result 20 into selectedColumnIds. createProgram and updateProgram validate the form, show a
 * progress dialog and send a ProgramDraft with request code 12, after which onSuccess opens
 * ProgramDtlAct and finishes this page.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.Constant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Column;
import com.renvono.upfm.model.ColumnGroup;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramDraft;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.SystemApi;
import com.renvono.upfm.util.ImageUtils;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage2.StoragePaths;
import com.renvono.upfm.widget.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑电台信息页面,包括创建电台和修改电台信息.
 */
public class EditFmAct extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /* UI相关 */
    private TopBar topBar;                                  // 顶部标题栏
    /**
     * Holds one inflated row per top-level group from index 1 onward; it is hidden when there are
     * fewer than two groups.
     */
    private LinearLayout typeContainer;                     // 分类选择View的容器
    /**
     * Slot i-1 holds the detail TextView of the row for group i, so the text returned with result
     * 20 can be written into the matching row.
     */
    private TextView subTypeViews[];                        // 分类选择View对象数组,
    private TableRow coverBtnRow;                           // 选择电台封面按钮所在的表格行
    EditText nameEdit;                                      // 电台名称编辑框
    EditText introEdit;                                     // 电台的简介内容编辑框
    private ImageView coverImg;                             // 封面选择的按钮上的图标

    /* 加载框相关 */
    private ProgressDialog progressDialog;                  // 网络请求等待框

    private LayoutInflater inflater;                        // XML布局加载器
    private ProgramManager programService;                  // 电台信息业务类对象
    /**
     * Static, so it outlives this activity: once loaded, later openings of the page build the rows
     * without a network request. Group 0 is never shown as a row.
     */
    private static List<ColumnGroup> audioTypes;            // 多级分类的一级分类列表
    private Intent launchIntent;                            // 启动当前页面的Intent对象
    ProgramDetail program;                                  // 电台详情数据对象. 默认为null,不为空时进入的是修改电台信息的界面

    /**
     * Set only after a crop result is written; createProgram refuses to save while it is blank,
     * and updateProgram then sends no cover file.
     */
    private String coverPath;                               // 封面原图文件在本地的绝对路径
    /**
     * Assigned together with coverPath in the crop handling; it is always written after coverPath.
     */
    private String thumbPath;                               // 缩略图文件在本地的绝对路径
    /**
     * Decoded from the crop output and shown in coverImg; recycled when a new crop replaces it and
     * in onDestroy.
     */
    private Bitmap coverBitmap;                             // 封面图文件的Bitmap对象
    /**
     * Target the crop app writes into; it is deleted once decoded into coverBitmap.
     */
    private File tempCoverFile;                             // 临时存放封面图片的文件对象

    private DisplayImageOptions displayOptions;                          // 显示已有电台封面时使用的图片显示配置
    /**
     * 分类选择页面返回的分类ID列表.
     * 以页面上的分类显示视图的位置为键.键从0开始,与编辑页面的布局中对应的从上到下的分类视图的顺序对应,跳过第一个视图
     */
    ArrayList<Integer>[] selectedColumnIds;

    /**
     * 根据主分类一级分类的索引获取此电台分类下的二级分类信息所有对象列表
     *
     * @param index 主分类一级分类的索引(从0开始)
     * @return 二级分类信息对象列表
     */
    public static List<Column> getColumnsAt(int index) {
        // Index 0 returns null to match the skipped first group. With three groups, indices 1 and
        // 2 return their columns, while 0 and 3 return null.
        if (index == 0 || audioTypes == null || audioTypes.size() <= index) {
            return null;
        } else {
            return audioTypes.get(index).getColumns();
        }
    }

    /**
     * 在页面上依次往下添加分类选择页面的UI的方法.跳过第一个分类选择框.
     *
     * @param typeIndex 当前分类选择UI对象的位置
     * @param audioType 当前分类选择UI对象的电台分类一级分类对象
     * @param sel_ids   默认选中的二级分类ID列表
     */
    private void addSubTypeView(int typeIndex, ColumnGroup audioType, List<Integer> sel_ids) {

        // A skipped group leaves its subTypeViews and selectedColumnIds slots untouched.
        if (audioType == null || StringUtils.isBlank(audioType.getName()) || audioType.getColumns() == null) {
            LogUtil.logObjectError(this, "on setSubAudioTypeUI : " +
                    "audioType == null || StringUtil.isEmpty(audioType.getName()) || audioType.getColumns() == null");
            return;
        }

        View typeView = inflater.inflate(R.layout.view_audio_type_mdf, null);
        final TextView classTypeTv = (TextView) typeView.findViewById(R.id.view_audio_type_mdf_title_tv);
        final TextView classTypeDtlTv = (TextView) typeView.findViewById(R.id.view_audio_type_mdf_dtl_tv);
        classTypeTv.setText(audioType.getName());
        // Stored at typeIndex-1 so the "which" value returned by the picker maps back to this row.
        subTypeViews[typeIndex - 1] = classTypeDtlTv;
        if (sel_ids != null && sel_ids.size() > 0) {  // 给出视图默认显示的分类信息
            String dtlStr = "";
            ArrayList<Integer> columnIdList = selectedColumnIds[typeIndex - 1];
            // Cleared first so rebuilding the rows does not add the same ids twice.
            columnIdList.clear();
            // sel_ids holds the program's ids across all groups; the nested loop keeps only those
            // found in this group. For example, sel_ids [5,9] and columns 5 and 7 give the list
            // [5] and the text of column 5 followed by two spaces.
            List<Column> columns = getColumnsAt(typeIndex);
            for (Integer sel_id : sel_ids) {
                for (Column column : columns) {
                    // The column id is cast to int and autoboxed, so Integer.equals compares
                    // values of the same type.
                    if (sel_id.equals((int) column.getColumn_id())) {
                        columnIdList.add(sel_id);
                        dtlStr += column.getColumn_name() + "  ";
                    }
                }
            }
            LogUtil.logObjectInfo(this, "dtlStr = " + dtlStr);
            classTypeDtlTv.setText(dtlStr);
        } else {
            LogUtil.logObjectInfo(this, "sel_ids == null || sel_ids.size() <= 0");
        }

        typeContainer.addView(typeView);
        // The row index goes to the listener so the picker can return it as "which".
        typeView.setOnClickListener(new EditFmClickListener(this, typeIndex));
    }

    /**
     * 点击创建电台时调用的方法
     */
    final void createProgram(String name, String reserved, String intro, String notice) {
        // Checks run in order (cover, name, intro); the first failure shows its dialog and stops,
        // and notice is not checked.
        if (StringUtils.isBlank(coverPath)) {
            showSingleButtonDialog(getResources().getString(R.string.hint_error_fm_cover_empty),
                    new EditFmCoverEmptyDismissListener(this));
            return;
        } else if (StringUtils.isBlank(name)) {
            showSingleButtonDialog(getString(R.string.hint_error_fm_name_empty),
                    new EditFmNameEmptyDismissListener(this));
            return;
        } else if (StringUtils.isBlank(intro)) {
            showSingleButtonDialog(getResources().getString(R.string.hint_error_fm_intro_empty),
                    new EditFmNoticeListener(this));
            return;
        }
        // Dismissed again in onSuccess or onError.
        showProgressDialog();

        ProgramDraft programDraft = new ProgramDraft();
        programDraft.setProgram_intro(intro);
        programDraft.setProgram_name(name);
        programDraft.setProgram_notice(notice);
        // Flattens the per-group lists in group order, e.g. [[3],[8,9]] becomes [3,8,9].
        List<Integer> columnIds = new ArrayList<>();
        if (selectedColumnIds != null) {
            for (ArrayList<Integer> selectedColumnId : selectedColumnIds) {
                columnIds.addAll(selectedColumnId);
            }
        }
        programDraft.setColumns(columnIds);
        // Request code 12 routes the response to the save branch of onSuccess.
        programService.createProgram(programDraft, new File(coverPath), new File(thumbPath), 12, this);
    }

    /**
     * 在页面上设置需要显示的数据
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.act_edit_fm_topbar);
        setupTopBar();

        coverBtnRow = (TableRow) findViewById(R.id.act_edit_fm_mdf_cover_btn_tr);  // 封面修改按钮布局
        coverBtnRow.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.act_edit_fm_name_et);               // 电台名称
        introEdit = (EditText) findViewById(R.id.act_edit_fm_intro_et);             // 简要介绍
        coverImg = (ImageView) findViewById(R.id.act_edit_fm_cover_img);
        typeContainer = (LinearLayout) findViewById(R.id.act_edit_fm_type_container_ll);

        // A null program means create mode; otherwise the title changes and the form is prefilled.
        if (program == null) {         // 开启新电台逻辑
            topBar.setTitle(getString(R.string.title_startup_my_fm));
        } else {                        // 修改电台信息逻辑
            topBar.setTitle(getString(R.string.title_edit_my_fm));
            // The existing cover is loaded only for display; coverPath stays null, so no new files
            // are sent unless the user crops a new image.
            ImageLoader.getInstance().displayImage(program.getProgram_cover(), coverImg, displayOptions);
            nameEdit.setText(program.getProgram_name());
            introEdit.setText(program.getProgram_intro());
        }

        // If the groups are not cached, they are requested with code 100, and the rows are built
        // when onSuccess receives them.
        if (audioTypes == null || audioTypes.size() <= 0) {
            SystemApi.getInstance().loadColumnClasses(100, this);
        } else {
            initSubTypeViews();
        }
    }

    /**
     * 保存电台信息数据到服务器的方法.
     */
    final void updateProgram(String name, String reserved, String intro, String notice) {
        if (StringUtils.isBlank(name)) {
            showSingleButtonDialog(getString(R.string.hint_error_fm_name_empty),
                    new EditFmHintListener(this));
            return;
        } else if (StringUtils.isBlank(intro)) {
            showSingleButtonDialog(getResources().getString(R.string.hint_error_fm_intro_empty),
                    new EditFmDismissListener(this));
            return;
        }
        showProgressDialog();

        ProgramDraft programDraft = new ProgramDraft();
        // The program id is narrowed to int for the draft.
        programDraft.setProgram_id((int) program.getProgram_id());
        programDraft.setProgram_intro(intro);
        programDraft.setProgram_name(name);
        programDraft.setProgram_notice(notice);
        List<Integer> columnIds = new ArrayList<>();
        if (selectedColumnIds != null) {
            for (ArrayList<Integer> selectedColumnId : selectedColumnIds) {
                columnIds.addAll(selectedColumnId);
            }
        }
        programDraft.setColumns(columnIds);

        // Null files when no new cover was cropped in this session.
        File coverFile = (StringUtils.isBlank(coverPath)) ? null : new File(coverPath);
        File thumbFile = (StringUtils.isBlank(thumbPath)) ? null : new File(thumbPath);
        programService.modifyProgram(programDraft, coverFile, thumbFile, 12, this);

    }

    private void setupTopBar() {
        topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setRightBtnVisible(true);
        topBar.setRightBtnRes(R.drawable.ok);

        topBar.setEventListener(new EditFmBarListener(this));
        topBar.setRightBtnEventListener(new EditFmSaveListener(this));
    }


    /**
     * 显示一个加载框的方法.
     */
    private void showProgressDialog() {
        // A new dialog is created only when none is showing, so repeated saves do not stack
        // dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.hint_waiting_dialog));
            progressDialog.show();
        }
    }

    /**
     * 取消加载框的方法.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Reset so the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * 初始化分类信息选择条目的View显示的方法,跳过第一个分类信息选择的View显示.
     */
    private void initSubTypeViews() {
        // With zero or one group there is nothing left after skipping index 0, so the container is
        // hidden.
        if (audioTypes == null || audioTypes.size() <= 1) {
            typeContainer.setVisibility(View.GONE);
            return;
        }

        int audioTypeSize = audioTypes.size();
        // Both arrays are sized to the full group count, and only slots 0 to size-2 are filled by
        // the loop below.
        subTypeViews = new TextView[audioTypeSize];
        selectedColumnIds = new ArrayList[audioTypeSize];
        for (int i = 0; i < audioTypeSize; i++) {
            selectedColumnIds[i] = new ArrayList<>();
        }
        typeContainer.removeAllViews();
        typeContainer.setVisibility(View.VISIBLE);

        // The program's column ids come as a comma-separated string, e.g. "5,9" gives [5,9]. A bad
        // entry stops parsing but keeps the ids already added, and a null string throws inside the
        // try and leaves the list empty.
        List<Integer> sel_ids = new ArrayList<>();
        if (program != null) {
            String column_id_str = program.getColumn_id();
            try {
                for (String idStr : column_id_str.split(",")) {
                    sel_ids.add(Integer.valueOf(idStr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts at 1 to skip the first group.
        for (int i = 1; i < audioTypeSize; i++) {
            addSubTypeView(i, audioTypes.get(i), sel_ids);
        }
    }

    /**
     * 弹出确认取消编辑电台信息的对话框.
     */
    final void confirmCancel() {
        Resources resources = getResources();
        showDialog(resources.getString(R.string.hint_ques_cancel_edit_fm),
                resources.getString(R.string.hint_cancel_startup_fm),
                new EditFmExitDialogListener(this));
    }

    /**
     * 请求开启本地相册选择图片的方法
     */
    public void openGallery() {
        // Any image type through ACTION_GET_CONTENT; the pick returns with request code 10.
        Intent intent = new Intent();
        //设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 10);
    }

    /**
     * 通过uri剪切图片的方法
     *
     * @param uri 来自相册的图片Uri
     */
    public void startCrop(Uri uri) {
        if (uri == null) {
            LogUtil.logObjectError(this, "The image uri is not null.");
            return;
        }
        // A millisecond timestamp keeps each temporary crop file name distinct.
        String tmeFlag = String.valueOf(System.currentTimeMillis());
        File photoDir = new File(StoragePaths.getInstance().photoDir(this));
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        tempCoverFile = new File(photoDir, "PROG_" +
                tmeFlag + ".jpg");
        // Created empty in advance so the crop app has a file to write into.
        if (!tempCoverFile.exists()) {
            try {
                tempCoverFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Square crop whose output goes to tempCoverFile through the "output" extra; the result
        // returns with request code 11.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("output", Uri.fromFile(tempCoverFile));
        intent.putExtra("outputFormat", "PNG"); // 图片格式
        intent.putExtra("noFaceDetection", true);   // 取消人脸识别
        intent.putExtra("return-data", false);   // true:不返回uri，false：返回uri
        startActivityForResult(intent, 11);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        // Dismissed first so every outcome below, including early returns, clears the dialog.
        dismissProgressDialog();

        // A code of 0 means success; any other code shows the server message or a generic
        // fallback.
        ApiResponse response = (ApiResponse) object;
        if (response == null) {
            String respEmpty = getString(R.string.hint_error_response_empty);
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + respEmpty);
            showToast(respEmpty);
            return;
        } else if (response.getCode() != 0) {
            String msg = response.getMsg();
            if (StringUtils.isBlank(msg)) {
                msg = getString(R.string.hint_error_unknow);
            }
            LogUtil.logObjectError(this, "request code = " + requestCode + ":" + msg);
            showToast(msg);
            return;
        }

        Object content = response.getContent();
        switch (requestCode) {
            case 100: // 加载分类列表
                List<ColumnGroup> columnGroups = (List<ColumnGroup>) content;
                if (columnGroups == null) {
                    String respEmpty = getResources().getString(R.string.hint_error_response_empty);
                    LogUtil.logObjectError(this, "request code = " + requestCode + ":" + respEmpty);
                    showToast(respEmpty);
                    return;
                }

                // Cached in the static field so later pages reuse it, then the rows are built.
                audioTypes = columnGroups;
                initSubTypeViews();
                break;

            case 12: // 创建或修改电台
                ProgramDetail programInfo = (ProgramDetail) content;
                if (programInfo == null) {
                    LogUtil.logInfo(getLocalClassName(), "请求返回节目详情数据为空:创建电台失败");
                    showToast(getString(R.string.hint_error_fm_save_fail));
                    return;
                }
                showToast(getString(R.string.hint_fm_save_succeed));
                // Opens the detail page in edit mode for the saved program and finishes so Back
                // does not return to this form.
                Intent intent = new Intent(this, ProgramDtlAct.class);
                intent.putExtra("PROGRAM_ID", programInfo.getProgram_id());
                intent.putExtra("PROG_EDIT_MODE", true);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(Object object, int requestCode, int errorCode) {
        // Any error, whatever its code, shows the network dialog.
        showSingleButtonDialog(getString(R.string.hint_error_net_unavailable),
                new EditFmCancelListener(this));
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10: // 相册选图返回
                // The gallery Uri is resolved to a file path and turned back into a file Uri
                // before cropping; an unresolved path ends the flow quietly.
                String picPath = ImageUtils.getRealPathFromUri(this, data.getData());
                if (StringUtils.isBlank(picPath)) {
                    LogUtil.logObjectInfo(this, "本地相册获取不到图片的绝对路径");
                    return;
                }
                LogUtil.logObjectInfo(this, Environment.getExternalStorageDirectory().getAbsolutePath());
                LogUtil.logObjectInfo(this, picPath);
                startCrop(Uri.fromFile(new File(picPath)));
                break;

            case 11: // 裁剪图片返回
                if (tempCoverFile != null) {
                    // A placeholder is set before recycling so the ImageView never draws a
                    // recycled bitmap.
                    if (coverBitmap != null && !coverBitmap.isRecycled()) {
                        coverImg.setImageResource(R.drawable.startup_fm_default_cover);
                        coverBitmap.recycle();
                        coverBitmap = null;
                    }
                    coverBitmap = BitmapFactory.decodeFile(tempCoverFile.getAbsolutePath());
                    // The temp file is no longer needed because the pixels are now held in
                    // coverBitmap.
                    tempCoverFile.delete();

                    String timeFlag = String.valueOf(System.currentTimeMillis());
                    File photoDir = new File(StoragePaths.getInstance().photoDir(this));
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    // Both files share one timestamp: suffix _1 is the cover and _2 is the
                    // thumbnail.
                    File saveFile = new File(photoDir, "PROG_" + timeFlag + "_1" + ".jpg");
                    File thumbFile = new File(photoDir, "PROG_" + timeFlag + "_2" + ".jpg");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(saveFile);
                        // extractThumbnail scales and center-crops the bitmap to the constant
                        // cover size before it is saved as JPEG at quality 90.
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(coverBitmap, Constant.COVER_WIDTH, Constant.COVER_HEIGHT);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();
                        bitmap.recycle();
                        LogUtil.logObjectInfo(this, "图片保存成功:" + saveFile.getAbsolutePath());
                        // coverPath is assigned before the thumbnail step, so an exception there
                        // leaves coverPath updated while thumbPath keeps its previous value.
                        coverPath = saveFile.getAbsolutePath();

                        fos = new FileOutputStream(thumbFile);
                        bitmap = ThumbnailUtils.extractThumbnail(coverBitmap, Constant.THUMB_COVER_WIDTH, Constant.THUMB_COVER_HEIGHT);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        bitmap.recycle();
                        LogUtil.logObjectInfo(this, "缩略图保存成功:" + thumbFile.getAbsolutePath());
                        thumbPath = thumbFile.getAbsolutePath();
                        coverImg.setImageBitmap(coverBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the thumbnail stream, which the try block flushes but does not
                        // close.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            case 20: // 分类选择页面返回
                LogUtil.logObjectError(this, "选择电台信息后返回");
                // "which" is the row index passed to EditFmClickListener, so which=2 writes slot
                // 1.
                int which = data.getIntExtra("which", 0);
                ArrayList<Integer> result = data.getIntegerArrayListExtra("result_int_array");
                String result_str = data.getStringExtra("result_string");
                LogUtil.logObjectError(this, "" + which);
                LogUtil.logObjectError(this, result_str);
                if (result == null) {
                    LogUtil.logObjectError(this, "选择电台信息后返回:result == null");
                    return;
                }

                selectedColumnIds[which - 1] = result;
                subTypeViews[which - 1].setText(result_str);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the cover row starts the gallery, crop and save chain.
            case R.id.act_edit_fm_mdf_cover_btn_tr: // 封面照片修改按钮的点击事件
                openGallery();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_fm);

        inflater = LayoutInflater.from(this);
        programService = ProgramManager.getInstance();
        launchIntent = getIntent();
        // Null when the extra is absent, which selects create mode.
        program = (ProgramDetail) launchIntent.getSerializableExtra("PROGRAM");
        // Shows a large default cover while loading or for an empty URI, caches in memory and on
        // disk, decodes as RGB_565 and fades in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_large)
                .showImageForEmptyUri(R.drawable.cover_default_large)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();
        initViews();

        // The back key goes through EditFmBackCallback instead of closing the page directly.
        setBackKeyListener(new EditFmBackCallback(this));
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
    protected void onDestroy() {
        super.onDestroy();
        // Frees the cover bitmap's memory, since this activity is its only holder.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

}

/*
 * Collects a cover image and a title for a new subject built on one audio file, then uploads the
 * three files. onCreate needs a non-negative program id, a non-blank audio path and a file name
 * from that path, and finishes at once if any is missing. Picking an image (request 10) leads to a
 * square crop into a temporary file (request 11). onActivityResult decodes that file and saves it
 * again as a full cover JPEG and a thumbnail JPEG, keeping their paths. submitSubject checks those
 * paths, the title and the total size, then calls SubjectManager.createSubject with tag 20, and
 * both callbacks close the shared progress dialog.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.global.Constant;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.SubjectBrief;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.ImageUtils;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage2.StoragePaths;
import com.renvono.upfm.widget.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑节目Activity
 */
public class EditSubjAct extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/** 表单顶部标题栏 **/
	private TopBar topBar;

	/** 修改封面按钮 **/
	private TableRow mdfCoverBtnRow;

	/** 封面显示区域 **/
	private ImageView coverImg;
	/** 音频名字显示区 **/
	private TextView audioNameTv;
	/** 节目介绍输入框 **/
	private EditText introEt;
	/** 节目名称输入框 **/
	private EditText nameEt;

	/**
	 * Package-private. showUploadDialog replaces it with a fresh instance, and dismissUploadDialog
	 * sets it to null, so null means no upload dialog is held.
	 */
	ProgressDialog progressDialog;
	
	/** 界面间消息intent **/
	private Intent intent;
	/** Intent传递的音频路径 **/
	private String audioPath;
	/**
	 * File name taken from audioPath in onCreate. initViews shows it, so it must be set before
	 * initViews runs.
	 */
	private String audioName;
	
	/** 裁剪出的图片位图 **/
	private Bitmap coverBitmap;
	/**
	 * Temporary target of the crop activity, named SUBJ_<millis>.jpg. Once request 11 returns, the
	 * file is decoded into coverBitmap and deleted.
	 */
	private File outputFile;
	
	/**
	 * Both are obtained in onCreate only after the intent extras pass validation, so they stay
	 * null when the activity finishes early.
	 */
	private SubjectManager subjectUploader;
	private PlayerHandler playerHandler;
	
	/**
	 * Byte limit on the sum of the cover, thumbnail and audio sizes. For example, 39,900,000 audio
	 * + 80,000 cover + 30,000 thumbnail = 40,010,000 bytes, which exceeds it and blocks the
	 * upload.
	 */
	private final long maxTotalSize = 40000000;
	/** 上级电台ID **/
	private int programId = -1;

	/**
	 * Set only after the full-size cover JPEG is written in onActivityResult. submitSubject treats
	 * a blank value as no cover chosen.
	 */
	private String coverPath = "";
	/**
	 * Set only when the thumbnail JPEG is also written, which is attempted only after the cover
	 * write succeeded.
	 */
	private String coverThumbPath = ""; 
	
	/**
	 * 确认取消退出编辑
	 */
	final void confirmCancelEdit() {
		Resources res = getResources();

		showDialog(res.getString(R.string.hint_ques_cancel_edit_subj),
				res.getString(R.string.hint_cancel_edit_subj), new EditSubjExitDialogListener(this));
	}
	
	/**
	 * 提交新建的节目
	 */
	final void submitSubject() {
		// Checks run in order: cover, then title, then total size. Only the first failing check
		// shows a dialog, and nothing is uploaded in that case.
		String subjectName = nameEt.getText().toString();

		// 检查封面是否输入
		if(StringUtils.isBlank(coverPath)) {
			showSingleButtonDialog(getResources().getString(R.string.edit_subj_err_empty_cover), 
				new EditSubjCoverEmptyDismissListener(this));
		} else if(StringUtils.isBlank(subjectName)) {
			showSingleButtonDialog(getString(R.string.edit_subj_err_empty_name), 
				new EditSubjCancelListener(this));
		} else {
			File coverFile = new File(coverPath);
			File coverThumbFile = new File(coverThumbPath); 
			File audioFile = new File(audioPath);
			 
			// File.length() returns 0 for a missing file, so a file that has vanished adds nothing
			// to the total instead of throwing here.
			long coverSize = coverFile.length();
			long coverThumbSize = coverThumbFile.length();
			long audioSize = audioFile.length();
			
			LogUtil.logObjectInfo(this, "coverSize = " + coverSize);
			LogUtil.logObjectInfo(this, "coverThumbSize = " + coverThumbSize);
			LogUtil.logObjectInfo(this, "audioSize = " + audioSize);
			
			if((coverSize + coverThumbSize + audioSize) > maxTotalSize) {
				LogUtil.logObjectError(this, "上传的文件太大");
				showTitledSingleButtonDialog(getString(R.string.hint_error_title_file_over_maxsize), 
					getString(R.string.hint_error_msg_file_over_maxsize), new EditSubjNoticeListener(this));
			} else {
				// The progress dialog is shown before the request starts, so the callbacks that
				// dismiss it have a dialog to close.
				showUploadDialog();
				
				SubjectBrief uploadSubj = new SubjectBrief();
				// programId comes from the launching intent and was checked to be non-negative in
				// onCreate. Only the id and the title are set on the brief.
				uploadSubj.setProgram_id(programId);
				uploadSubj.setSubject_title(subjectName);
				
				// Tag 20 is the value onSuccess switches on, and this activity receives both
				// callbacks.
				subjectUploader.createSubject(uploadSubj, coverFile, coverThumbFile, audioFile, 
						20, this);
			}
		}
	}
	
	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_edit_subj_topbar);
		initTopBar();
		
		mdfCoverBtnRow = (TableRow) findViewById(R.id.act_edit_subj_mdf_cover_btn_tr);

		coverImg = (ImageView) findViewById(R.id.act_edit_subj_cover_img);
		audioNameTv = (TextView) findViewById(R.id.act_edit_subj_audio_name_tv);
		introEt = (EditText) findViewById(R.id.act_edit_subj_intro_et);
		nameEt = (EditText) findViewById(R.id.act_edit_subj_name_et);

		mdfCoverBtnRow.setOnClickListener(this);

		audioNameTv.setText(audioName);
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setRightBtnVisible(true);
		topBar.setRightBtnRes(R.drawable.ok);

		topBar.setTitle(getString(R.string.edit_subj_title));
		topBar.setEventListener(new EditSubjBackListener(this));
		topBar.setRightBtnEventListener(new EditSubjClickListener(this));
	}

	/**
	 * 从手机中挑选封面图片
	 */
	public void pickCoverImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		
		// 获取图片后结果返回cropCoverImage()
		startActivityForResult(intent, 10);
	}

	/**
	 * 裁切图片
	 * 
	 * @param data uri 图片uri
	 */
	public void cropCoverImage(Uri data) {
		// A null Uri is only logged, so no crop starts and the current cover stays as it is.
		if(data == null) {
			LogUtil.logObjectError(this, "The image uri is not null.");
		} else {
			String filename = String.valueOf(System.currentTimeMillis());
			// The photo directory is created on demand because the crop activity writes its output
			// there.
			File dir = new File(StoragePaths.getInstance().photoDir(this));
			if(dir.exists() == false) dir.mkdirs();
			
			outputFile = new File(dir, "SUBJ_" + filename + ".jpg");
			
			// Crop extras ask for a 1:1 aspect, no face detection, and output written to
			// outputFile's file Uri rather than returned in the result (return-data false).
			// Request 11 brings control back to onActivityResult.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("output", Uri.fromFile(outputFile));
			intent.putExtra("outputFormat", "PNG");
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);

			startActivityForResult(intent, 11);
		}
	}

	@Override
	public void onSuccess(Object result, int tag) {
		// Dismissed before the tag or response is examined, so the dialog closes on every outcome.
		dismissUploadDialog();
		
		ApiResponse response = (ApiResponse) result;
		switch(tag) {
		case 20:
			// Code 0 means success. A null response or any other code shows a failure toast,
			// adding the server message when a response exists, and the form stays open for
			// another try.
			if(response == null || response.getCode() != 0) {
				LogUtil.logObjectInfo(this, "请求返回节目详情数据为空:创建节目失败");
				
				if(response != null) {
					showToast(getResources().getString(R.string.hint_error_create_subj_fail) + ":" + response.getMsg());
				} else {
					showToast(getResources().getString(R.string.hint_error_create_subj_fail));
				}
			} else {
				showToast(getResources().getString(R.string.hint_create_subj_succeed));
				
				Intent intent = new Intent(EditSubjAct.this, ProgramDtlAct.class);
				// Cast to long so the extra is stored as a long. It is sent together with
				// PROG_EDIT_MODE set to true.
				intent.putExtra("PROGRAM_ID", (long) programId);
				intent.putExtra("PROG_EDIT_MODE", true);
				startActivity(intent);
				
				// Finishing removes this form, so back from the program page does not return to
				// it.
				finish();
			}
			break;
		}
	}

	@Override
	public void onError(Object result, int tag, int errorCode) {
		// Every onError call is handled as a network failure, not as upload progress.
		dismissUploadDialog();
		
		showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable), 
			new EditSubjDismissListener(this));
	}
	
	public void showUploadDialog() {
		// A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
		// It is non-cancelable, so back cannot hide it during the upload, and the horizontal style
		// gives a progress bar.
		if(progressDialog == null || progressDialog.isShowing() == false) {
			progressDialog = new ProgressDialog(EditSubjAct.this);
			progressDialog.setTitle(R.string.hint_uploading);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	public void dismissUploadDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			// Set to null so that the next showUploadDialog builds a new dialog.
			progressDialog = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop returns another result code and is ignored, which leaves the
		// previous cover in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10: // 选择图片结束
					// The content Uri is resolved to a file path and wrapped again as a file Uri
					// for the crop step. A blank path is only logged.
					String path = ImageUtils.getRealPathFromUri(EditSubjAct.this, data.getData());
					if(StringUtils.isBlank(path)) {
						LogUtil.logObjectInfo(this, "本地相册获取不到图片的绝对路径");
					} else {
						File file = new File(path);
						Uri uri = Uri.fromFile(file);
						cropCoverImage(uri);
					}
					break;
				case 11: 
					// outputFile is set by cropCoverImage. When it is null, no crop was prepared
					// and nothing changes.
					if (outputFile != null) {
						boolean saveCover = false;
						
						// The view is switched to the default drawable before the old bitmap is
						// recycled, so it never draws a recycled bitmap.
						if (coverBitmap != null && coverBitmap.isRecycled() == false) {
							coverImg.setImageResource(R.drawable.startup_fm_default_cover);
							coverBitmap.recycle();
							coverBitmap = null;
						}
						coverBitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
						// The temporary crop file is removed once decoded. Until the two JPEGs
						// below are written, the bitmap is the only copy of the image.
						outputFile.delete(); //删除输出的图片文件
						
						// Both outputs share one timestamp, with _1 for the full cover and _2 for
						// the thumbnail.
						String filename = String.valueOf(System.currentTimeMillis());
						File dir = new File(StoragePaths.getInstance().photoDir(this));
						if(dir.exists() == false) dir.mkdirs();
						
						File fsubjCover = new File(dir, "SUBJ_" + filename + "_1.jpg");
						File fsubjThumbCover = new File(dir, "SUBJ_" + filename +"_2.jpg");
							
						FileOutputStream fos = null;
						try {//保存图片
							fos = new FileOutputStream(fsubjCover);
							// extractThumbnail scales and centre-crops the bitmap to COVER_WIDTH
							// by COVER_HEIGHT, and the result is written as a JPEG at quality 90.
							Bitmap fsubjCoverBitmap = ThumbnailUtils.extractThumbnail(coverBitmap, Constant.COVER_WIDTH, Constant.COVER_HEIGHT);
							fsubjCoverBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
							fos.flush();
							fsubjCoverBitmap.recycle(); //尝试回收，可能回无效
							saveCover = true;
							LogUtil.logObjectInfo(this, "图片保存成功:" + fsubjCover.getAbsolutePath());
							
							// coverPath changes only after compress and flush succeed. Any
							// exception leaves the previous path in place.
							coverPath = fsubjCover.getAbsolutePath();
						} catch (Exception e) { 
							saveCover = false;
							e.printStackTrace(); 
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						
						boolean saveThumb = false;
						// The thumbnail is attempted only after the cover succeeded, and the
						// preview updates only when both are saved. A failed cover write keeps the
						// old preview.
						if(saveCover == true) {
							fos = null;
							try {//保存图片
								fos = new FileOutputStream(fsubjThumbCover);
								// Same steps as the cover, but sized to THUMB_COVER_WIDTH by
								// THUMB_COVER_HEIGHT.
								Bitmap fsubjCoverThumb = ThumbnailUtils.extractThumbnail(coverBitmap, Constant.THUMB_COVER_WIDTH, Constant.THUMB_COVER_HEIGHT);
								fsubjCoverThumb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
								fos.flush();
								fsubjCoverThumb.recycle(); //尝试回收，可能回无效
								saveThumb = true;
								LogUtil.logObjectInfo(this, "缩略图保存成功:" + fsubjThumbCover.getAbsolutePath());
								
								coverThumbPath = fsubjThumbCover.getAbsolutePath();
							} catch (Exception e) { 
								saveThumb = false;
								e.printStackTrace(); 
							} finally {
								if (fos != null) {
									try {
										fos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							
							if(saveThumb == true) {
								coverImg.setImageBitmap(coverBitmap);
							}
						}
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// initViews registers only the cover row with this listener.
		switch (v.getId()) {
			case R.id.act_edit_subj_mdf_cover_btn_tr:
				// 修改节目封面
				pickCoverImage();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_subj);
		
		intent = getIntent();
		audioPath = intent.getStringExtra("AUDIO_PATH");
		// The key must match the sender's spelling exactly. Otherwise the default of -1 applies
		// and the activity ends.
		programId = intent.getIntExtra("PROGROM_ID", -1);
		
		//频道ID无效
		if(programId < 0) {
			// Each failed check shows a toast and finishes before initViews, so no view, uploader
			// or listener is set up on those paths.
			getUpApp().showToast("发生错误:电台id无效");
			finish();
		} else if(StringUtils.isBlank(audioPath)) { // 无音频信息，无法创建节目
			getUpApp().showToast("发生错误:音频路径为空");
			finish();
		} else {
			audioName = StringUtils.getFileName(audioPath);
			if(StringUtils.isBlank(audioName)) {
				getUpApp().showToast("发生错误:不能获取音频的名字");
				finish();
			} else {
				subjectUploader = SubjectManager.getInstance();

				playerHandler = PlayerHandler.getInstance();
				// The upload listener is registered on the PlayerHandler singleton and is given
				// this activity.
				playerHandler.setUploadListener(new EditSubjProgressListener(this));

				initViews();
				setBackKeyListener(new EditSubjBackCallback(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded cover bitmap's pixels when the activity is destroyed.
		if (coverBitmap != null && coverBitmap.isRecycled() == false) {
			coverBitmap.recycle();
			coverBitmap = null;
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
}

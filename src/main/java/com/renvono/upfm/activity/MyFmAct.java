package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.ProgramCount;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.util.ArrayList;
import java.util.List;

/**  [我的节目]界面 */
public class MyFmAct extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ResponseCallback, TopBarListener {

	private TopBar topBar; // 顶部bar
	private TextView startupButton; // 开播按钮
	private ListView programList; // 节目列表
	private ProgramAdapter programAdapter;

	private ProgressDialog progressDialog;
	private ArrayList<ProgramDetail> programs;

	ProgramManager requestManager;
	Context context;

	/**
	 * Returns false for a null response or any non-zero code, after showing a toast. A blank
	 * server message falls back to the generic unknown-error text.
	 */
	private boolean checkResponse(ApiResponse<Object> response) {
		boolean isOk = true;

		if (response == null) {
			showToast(getResources().getString(
					R.string.hint_error_response_empty));
			isOk = false;

		} else if (response.getCode() != 0) {

			String errMsg = response.getMsg();

			if (StringUtils.isBlank(errMsg)) {
				errMsg = getResources().getString(R.string.hint_error_unknow);
			}

			showToast(errMsg);
			isOk = false;
		}

		return isOk;
	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_my_fm_topbar);
		startupButton = (TextView) findViewById(R.id.act_my_fm_startup_btntv);
		programList = (ListView) findViewById(R.id.act_my_fm_program_lv);

		startupButton.setOnClickListener(this);
		programs = new ArrayList<ProgramDetail>();
		programAdapter = new ProgramAdapter(this, programs);
		programList.setAdapter(programAdapter);
		programList.setOnItemClickListener(this);
		programList.setOnItemLongClickListener(this);

		initTopBar();
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setAudioBtnVisible(false);
		topBar.setTitle(getResources().getString(R.string.title_my_fm));
		topBar.setEventListener(this);
	}

	private void showStartupHint() {
		showMessageDialog(getResources()
				.getString(R.string.hint_ques_startup_fm),

		new MyFmEditDialogListener(this)

		);
	}

	public void showProgressDialog() {

		// A new dialog is created only when none is showing. onResume and the code-12 reload can
		// both call this without stacking dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	@Override
	public void onSuccess(Object data, int requestCode) {

		// Dismissed before the response check, so a rejected reply does not leave the spinner up.
		dismissProgressDialog();

		@SuppressWarnings("unchecked")
		ApiResponse<Object> response = (ApiResponse<Object>) data;

		if (!checkResponse(response)) {
			LogUtil.logObjectError(this, "request code = " + requestCode);
			return;
		}

		// These codes must match the ones passed to requestManager: 10 is the program list, 11 is
		// the program count, and 12 is the reply after starting a program.
		switch (requestCode) {
		case 10: // 节目列表
			ProgramPage progPage = (ProgramPage) response.getContent();
			if (progPage != null && progPage.getPrograms() != null) {
				List<ProgramDetail> loadedPrograms = progPage.getPrograms();
				// programs is the same list the adapter was built with in initViews. It is
				// refilled in place rather than reassigned.
				programs.clear();
				programs.addAll(loadedPrograms);
				programAdapter.notifyDataSetChanged();

			} else {
				// A null page or null program list empties the visible list instead of keeping
				// stale entries.
				programs.clear();
				programAdapter.notifyDataSetChanged();
			}

			break;
		case 11: // 节目数量
			ProgramCount myFmCount = (ProgramCount) response.getContent();
			if (myFmCount == null) {
				LogUtil.logObjectError(this, "请求返回的数据有误:myFmCount == null");
				showToast(getResources().getString(
						R.string.hint_error_response_empty));
				// When the count is missing, the start button keeps whatever visibility it already
				// had.
				break;
			}

			// A current count of 0 means the user has not started a program yet, so the start
			// prompt is also shown.
			if (myFmCount.getCurrent_count() == 0)// 现在拥有的节目数== 0说明没开播
			{
				// 显示开播按钮并显示提示
				startupButton.setVisibility(View.VISIBLE);
				showStartupHint();

			} else {
				if (myFmCount.getLeft_count() == 0)// 判断可开播数是否为0
				{// 如果是，隐藏开播按钮
					// INVISIBLE keeps the button's layout space, so the list does not shift.
					startupButton.setVisibility(View.INVISIBLE);
				} else {
					startupButton.setVisibility(View.VISIBLE);
				}

			}
			break;
		case 12:
			String afterStartupMsg = response.getMsg();
			// 显示返回的提示，但可能没有内容

			if (!StringUtils.isBlank(afterStartupMsg)) {

				showToast(afterStartupMsg);
			}

			// 重新加载节目列表
			showProgressDialog();
			// Only the list is reloaded here; the count is not requested again until the next
			// onResume.
			requestManager.loadUserPrograms(10, this);
			break;
		}
	}

	@Override
	public void onError(Object data, int requestCode, int errorCode) {
		// Any error callback is treated as a network failure, whatever the error code.
		dismissProgressDialog();
		showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable),
				new MyFmDismissListener(this)
				);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulled so the next showProgressDialog builds a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onAudioClick(View v) {
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.act_my_fm_startup_btntv:

			Intent intent = new Intent(context, EditFmAct.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_fm);
		requestManager = ProgramManager.getInstance();
		// onClick builds its Intent from this field, so it must be set before any click can
		// arrive.
		context = this;
		initViews();

		setBackKeyListener(new MyFmBackAction(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 跳转至节目详情界面
		ProgramDetail program = programs.get(position);
		Intent intent = new Intent(this, ProgramDtlAct.class);
		// Edit mode is set because this list holds the user's own programs.
		intent.putExtra("PROGRAM_ID", program.getProgram_id());
		intent.putExtra("PROG_EDIT_MODE", true);
		startActivity(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// position indexes programs directly, which holds because the adapter was built on this
		// same list.
		ProgramDetail program = programs.get(position);
		String message1 = getResources()
				.getString(R.string.hint_ques_delete_my_fm);

		showDialog(
				message1,

				"《" + program.getProgram_name()
						+ "》"
						+ getResources().getString(
								R.string.hint_fm_will_be_delete)

				, new MyFmDeleteDialogListener(this, program));

		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both requests are sent on every resume, so the count and list refresh after returning
		// from EditFmAct. Whichever reply arrives first dismisses the shared dialog.
		showProgressDialog();
		requestManager.loadUserProgramCount(11, this);
		requestManager.loadUserPrograms(10, this);
	}
}

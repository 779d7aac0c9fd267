/*
 * Lists the programs returned by ProgramManager.loadUserOrders for the user id passed in the id
 * extra, ten per page, in a pull-to-refresh list; tapping a row opens ProgramDtlAct for that
 * program. While resumed, the screen registers as the player listener so the top-bar audio button
 * tracks play state, and that button opens SubjectDtlAct for the current subject and program. Each
 * resume and each pull-down clears the list and reloads page 0, while pull-up asks for the next
 * page. Every load reports back to onSuccess or onError.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.player.PlayerListener;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OtherSubscribedAct extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, PlayerListener,
		ResponseCallback, TopBarListener, OnRefreshListener2 {
	/**
	 * One request code serves every page load, so onSuccess handles the first and later pages
	 * alike.
	 */
	private static final int REQUEST_LOAD_USER_HEART = 42;
	/**
	 * Page size used to derive the next page number and to decide whether more pages can exist.
	 */
	private static final int DATA_COUNT_PER_PAGE = 10;
	private PullToRefreshListView refreshList;
	private ListView list;
	private List<ProgramDetail> programs;
	private ProgramAdapter adapter;
	private TopBar topBar;
	private ProgressDialog progressDialog;
	private String title;
	private String userId;

	private PlayerBinder playerService;
	private PlayerHandler playerHandler;
	private ProgramManager programApi;
	private UpApplication app;

	/**
	 * Returns true only for a non-null reply with code 0. Otherwise it shows a toast: the
	 * empty-response hint for null, else the server message, or a generic hint when that is blank.
	 */
	private boolean checkResponse(ApiResponse<Object> response) {
		if (response == null) {
			showToast(getResources().getString(
					R.string.hint_error_response_empty));
			return false;
		} else if (response.getCode() != 0) {
			String hint = response.getMsg();
			if (StringUtils.isBlank(hint)) {
				hint = getResources().getString(R.string.hint_error_unknow);
			}
			showToast(hint);
			return false;
		} else {
			return true;
		}
	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.act_other_subscribed_topbar);
		refreshList = (PullToRefreshListView) findViewById(R.id.act_other_subscribed_lv);
		list = refreshList.getRefreshableView();
		list.setOnItemClickListener(this);
		initTopBar();
		initList();
	}

	private void initTopBar() {
		topBar.setBackBtnVisible(true);
		topBar.setAudioBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setTitle(title);
		topBar.setEventListener(this);
	}

	private void initList() {
		programs = new ArrayList<ProgramDetail>();
		adapter = new ProgramAdapter(this, programs);
		list.setAdapter(adapter);
		refreshList.setOnRefreshListener(this);
	}

	/**
	 * A new dialog is made only when none is showing; hideProgressDialog drops the reference so
	 * the next call builds a fresh one.
	 */
	private void showProgressDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.hint_waiting_dialog));
			progressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/******************************** 回调处理 ********************************/

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPlayPause() {
		topBar.setAudioPlaying(false);
	}

	@Override
	public void onPlayStop(int state) {
		topBar.setAudioPlaying(false);
	}

	@Override
	public void onAudioClick(View v) {
		// The player binder may be null and both the current subject and program must exist;
		// otherwise the click does nothing.
		Subject subject = playerService == null ? null : playerService.getCurrentSubject();
		ProgramDetail program = playerService == null ? null : playerService.getCurrentProgram();
		if (program != null && subject != null) {
			Intent intent = new Intent(this, SubjectDtlAct.class);
			intent.putExtra("SUBJECT", subject);
			intent.putExtra("PROGRAM", program);
			startActivity(intent);
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onTimeUpdate(int timePlayed, int timeLast) {
		// Each time update marks the button as playing, checking first so repeated updates do not
		// set it again.
		if (!topBar.isAudioPlaying()) {
			topBar.setAudioPlaying(true);
		}
	}

	@Override
	public void onPlayResume() {
		topBar.setAudioPlaying(true);
	}

	@Override
	public void onBufferUpdate(int percent) {

	}

	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_other_subscribed);
		// The id extra names whose orders are listed; playerService and playerHandler are read
		// once from the application.
		userId = getIntent().getStringExtra("id");
		title = getString(R.string.other_subscribed_title);
		app = getUpApp();
		playerService = app.getPlayerBinder();
		playerHandler = app.getPlayerHandler();
		programApi = ProgramManager.getInstance();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and cleared in onPause, so player events reach only this screen while it
		// is resumed; the button is synced now from the binder's current state.
		playerHandler.setPlayerListener(this);
		if (playerService != null && playerService.isPlaying()) {
			topBar.setAudioPlaying(true);
		} else {
			topBar.setAudioPlaying(false);
		}
		showProgressDialog();
		// Every resume, including the return from a detail screen, discards loaded pages and
		// reloads page 0.
		programs.clear();
		adapter.notifyDataSetChanged();
		programApi.loadUserOrders(userId, 0, REQUEST_LOAD_USER_HEART, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerHandler.setPlayerListener(null);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		Intent subjectDtl = new Intent(this, ProgramDtlAct.class);
		// The list position is one past the programs index, so position 1 opens programs.get(0).
		subjectDtl.putExtra("PROGRAM_ID",
				programs.get(position - 1).getProgram_id());
		startActivity(subjectDtl);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> list, View view, int position,
			long id) {
		return false;
	}

	// Pull down: clear the list and reload from the first page
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		programs.clear();
		adapter.notifyDataSetChanged();
		programApi.loadUserOrders(userId, 0, REQUEST_LOAD_USER_HEART, this);
	}

	// Pull up: load the next page
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Integer division gives the next 0-based page; for example, 20 loaded programs request
		// page 2.
		int page = programs.size() / DATA_COUNT_PER_PAGE;
		programApi.loadUserOrders(userId, page, REQUEST_LOAD_USER_HEART, this);
	}

	@Override
	public void onSuccess(Object response, int requestCode) {
		hideProgressDialog();
		@SuppressWarnings("unchecked")
		ApiResponse<Object> resp = (ApiResponse<Object>) response;
		if (!checkResponse(resp)) {
			LogUtil.logObjectError(this, "request code = " + requestCode);
			refreshList.onRefreshComplete();
			return;
		}
		switch (requestCode) {
		case REQUEST_LOAD_USER_HEART:
			// The refresh indicator is completed on every outcome, including the checkResponse
			// failure above and onError.
			refreshList.onRefreshComplete();
			ProgramPage upApiProgramContent = (ProgramPage) resp.getContent();
			if (upApiProgramContent != null) {
				List<ProgramDetail> apiPrograms = upApiProgramContent
						.getPrograms();
				if (apiPrograms != null && apiPrograms.size() != 0
						&& programs.size() % DATA_COUNT_PER_PAGE == 0) {
					programs.addAll(apiPrograms);
					adapter.notifyDataSetChanged();
				} else {
					LogUtil.logObjectError(this,
							"apiPrograms == null || apiPrograms.size() == 0 || subscribeList.size()%10 != 0");
					showToast(getString(R.string.hint_no_more_data));
				}
			} else {
				LogUtil.logObjectError(this, "upApiProgramContent == null");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Object response, int requestCode, int errorCode) {
		hideProgressDialog();
		refreshList.onRefreshComplete();
		showSingleButtonDialog(
				getString(R.string.hint_error_net_unavailable),
				new OtherSubscribedDismissListener(this));
	}

}

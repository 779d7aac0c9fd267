/*
 * Lists the programs of one category, given by the columnId and columnName intent extras, in a
 * pull-to-refresh list read in pages of ten. Each onResume and each pull-down clears the list and
 * requests page 0, and each pull-up requests the next page. All requests use code 42 and end in
 * onSuccess or onError, both of which stop the refresh animation. While resumed, the activity is
 * the player listener that keeps the top bar audio button in step with playback, and that button
 * or a list row opens a detail screen.
 */
package com.renvono.upfm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 分类下电台Activity
 * */
public class TypeProgramAct extends BaseActivity implements AdapterView.OnItemClickListener,
							PlayerListener, ResponseCallback, TopBarListener, OnRefreshListener2{

	private UpApplication app;
	private PlayerBinder playback;
	private PlayerHandler playerHandler;
	
	private TopBar topBar;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	
	private ProgressDialog loadingDialog;
	
	private String columnName;
	private long columnId;
	private List<ProgramDetail> programs;
	private ProgramAdapter adapter;
	
	private ProgramManager programApi;
	
	/**
	 * Returns true only for a non-null response whose code is 0; otherwise it toasts the server
	 * message, or a generic unknown-error text when that message is blank, and returns false.
	 */
	private boolean checkResponse(ApiResponse<Object> response){
		boolean isCorrect = false;
		if(response == null){
			showToast(getResources().getString(R.string.hint_error_response_empty));
		}else if(response.getCode() != 0){
			String msg = response.getMsg();
			showToast(StringUtils.isBlank(msg) ? getResources().getString(R.string.hint_error_unknow) : msg);
		}else{
			isCorrect = true;
		}
		return isCorrect;
	}
	
	private void initViews(){
		topBar = (TopBar) findViewById(R.id.act_type_program_topbar);
		refreshListView = (PullToRefreshListView) findViewById(R.id.act_type_program_lv);
		listView = refreshListView.getRefreshableView();
		
		initTopBar();
		initList();
	}
	
	private void initTopBar(){
		topBar.setBackBtnVisible(true);
		topBar.setAudioBtnVisible(true);
		topBar.setTitleTvVisible(true);
		topBar.setTitle(columnName);
		topBar.setEventListener(this);
	}
	
	/**
	 * The adapter wraps the programs list itself, so later code changes programs in place and
	 * calls notifyDataSetChanged instead of giving the adapter a new list.
	 */
	private void initList(){
		programs = new ArrayList<ProgramDetail>();
		adapter = new ProgramAdapter(this, programs);
		listView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	
	
	/**
	 * A new dialog is built only when none is showing, so repeated calls during one load do not
	 * stack progress dialogs.
	 */
	private void showLoading(){
		if(loadingDialog == null || !loadingDialog.isShowing()){
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getResources().getString(R.string.hint_waiting_dialog));
			loadingDialog.show();
		}
	}
	
	/**
	 * Nulling the field lets the next showLoading build a fresh dialog; when no dialog exists the
	 * call does nothing.
	 */
	private void hideLoading(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}


	@Override
	public void onPlayStart() {
		topBar.setAudioPlaying(true);
	}


	@Override
	public void onBufferUpdate(int percentage) {
	}

	/**
	 * Time ticks also mark the button as playing, so it shows the right state even if no start
	 * event reached this screen.
	 */
	@Override
	public void onTimeUpdate(int position, int duration) {
		if(!topBar.isAudioPlaying()){
			topBar.setAudioPlaying(true);
		}
	}


	/**
	 * Pull-down empties the list before asking for page 0, so the reply is appended to an empty
	 * list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		programs.clear();
		adapter.notifyDataSetChanged();
		programApi.loadProgramList(columnId, 0, 42, this);
	}


	/**
	 * Every reply stops the refresh animation; only a valid code 42 reply with rows can add to the
	 * list.
	 */
	@Override
	public void onSuccess(Object result, int requestCode) {
		hideLoading();
		
		@SuppressWarnings("unchecked")
		ApiResponse<Object> response = (ApiResponse<Object>) result;
		
		if(!checkResponse(response)){
			LogUtil.logObjectError(this, "request code = " + requestCode);
			refreshListView.onRefreshComplete();
		}else{
			switch(requestCode){
				case 42:
					refreshListView.onRefreshComplete();
					
					ProgramPage content = (ProgramPage) response.getContent();
					if(content == null){
						LogUtil.logObjectError(this, "upApiProgramContent == null");
						break;
					}
					
					List<ProgramDetail> programList = content.getPrograms();
					
					// A row count that is not a whole number of pages counts as the end of the
					// list: with 23 rows loaded, 23 % 10 = 3, so the reply is dropped and "no more
					// data" is toasted; with 20 rows, 20 % 10 = 0, and the new rows are appended.
					if(programList == null || programList.size() == 0 || programs.size()%10 != 0 ){
						LogUtil.logObjectError(this, "apiPrograms == null || apiPrograms.size() == 0 || subscribeList.size()%10 != 0");
						showToast(getString(R.string.hint_no_more_data));
						break;
					}
					
					programs.addAll(programList);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}


	@Override
	public void onError(Object result, int requestCode, int errorCode) {
		// The loading dialog and refresh animation are cleared first so neither stays on screen
		// behind the error dialog.
		hideLoading();
		refreshListView.onRefreshComplete();
		showSingleButtonDialog(getString(R.string.hint_error_net_unavailable), new TypeProgramDismissListener(this));
	}


	@Override
	public void onPlayPause() {
		topBar.setAudioPlaying(false);
	}


	@Override
	public void onPlayStop(int state) {
		topBar.setAudioPlaying(false);
	}


	/**
	 * The next page number is the loaded row count divided by ten: 0 rows request page 0, 20 rows
	 * request page 2, and 23 rows also request page 2 because integer division drops the
	 * remainder.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		programApi.loadProgramList(columnId, programs.size()/10, 42, this);
	}


	@Override
	public void onPlayResume() {
		topBar.setAudioPlaying(true);
	}


	/**
	 * Opens subject detail for what the player binder reports as current; nothing happens when
	 * there is no binder or when the subject or the program is missing.
	 */
	@Override
	public void onAudioClick(View v) {
		Subject usAudio = playback == null ? null : playback.getCurrentSubject();
		ProgramDetail program = playback == null ? null : playback.getCurrentProgram();
		
		if(program != null && usAudio != null){
			Intent intent = new Intent(this, SubjectDtlAct.class);
			intent.putExtra("SUBJECT", usAudio);
			intent.putExtra("PROGRAM",  program);
			startActivity(intent);
		}
	}


	@Override
	public void onBackClick(View v) {
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_type_program);
		
		app = getUpApp();
		playback = app.getPlayerBinder();
		playerHandler = app.getPlayerHandler();
		
		Intent intent = getIntent();
		columnName = intent.getStringExtra("columnName");
		// A missing columnId extra falls back to 0, and that value is still sent with every
		// request.
		columnId  = intent.getLongExtra("columnId", 0);
		
		programApi = ProgramManager.getInstance();
		
		initViews();
	}
	

	/**
	 * List positions run one ahead of programs, so position 1 reads programs.get(0); that row's
	 * program id goes to ProgramDtlAct.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ProgramDtlAct.class);
		intent.putExtra("PROGRAM_ID", programs.get(position-1).getProgram_id());
		startActivity(intent);
	}


	/**
	 * Clearing the listener on pause stops player callbacks from reaching this top bar; onResume
	 * registers it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		playerHandler.setPlayerListener(null);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// The button state is re-read from the binder here because player events sent during the
		// pause were not delivered to this screen.
		playerHandler.setPlayerListener(this);
		if(playback != null && playback.isPlaying()){
			topBar.setAudioPlaying(true);
		}else{
			topBar.setAudioPlaying(false);
		}
		
		// Reloading on every resume means a return from a detail screen clears the list and
		// fetches page 0 again behind a loading dialog.
		showLoading();
		programs.clear();
		adapter.notifyDataSetChanged();
		programApi.loadProgramList(columnId, 0, 42, this);
	}

}

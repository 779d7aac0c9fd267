/*
 * Shows the user's subscribed programs in a pull-to-refresh list, or only a login tip when the
 * user id is "anonymous". updateView picks the mode and, if the manager has no cached list, starts
 * an empty one and requests page 0. Pulls request page 0 or the next page, and
 * SubscribedResultListener refills or extends the shared subscriptions list and notifies adapter.
 * The adapter's per-entry action opens a single more dialog whose delete button calls orderProgram
 * with 0 and removes the entry.
 */
package com.renvono.upfm.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.SubscribedEvents;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshMode;

import java.util.ArrayList;
import java.util.List;

public class SubscribedFrag extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,OnRefreshListener2 {
	PullToRefreshListView pullRefreshListView;
	private ListView listView;
	ProgramAdapter adapter;
	/**
	 * Shared, mutated list: SubscribedResultListener and SubscribedMoreDialogListener change it in
	 * place, then notify adapter.
	 */
	List<ProgramDetail> subscriptions;
	ProgramManager subscriptionManager;
	TextView loginTipView,emptyView;
	private MainAct mainAct;
	private UserApi userManager;
	private SubscribedEvents resultListener = new SubscribedResultListener(this);
	/**
	 * At most one more dialog is kept; showMoreDialog and dismissMoreDialog manage this reference.
	 */
	private AlertDialog moreDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_subscribed);
		mainAct = (MainAct)getActivity();
		subscriptionManager = ProgramManager.getInstance();
		// Registers resultListener on the shared manager; its onResult methods update this
		// fragment's list and views.
		subscriptionManager.setListener(resultListener);
		userManager = UserApi.getInstance();
	}

	@Override
	public void initViews() {
		super.initViews();
		pullRefreshListView = (PullToRefreshListView)findView(R.id.frag_subscribed_content_lv);
		listView = pullRefreshListView.getRefreshableView();
		pullRefreshListView.setOnRefreshListener(this);
		loginTipView = (TextView)findView(R.id.frag_subscribed_login_btntv);
		// Only the login label is colored; the hint follows in the default color.
		loginTipView.setText(Html.fromHtml("<font color='#4A90E2'>"+getString(R.string.label_login) +"</font>"
				+ getString(R.string.hint_login_for_more_function)));
		emptyView = (TextView)findView(R.id.frag_subscribed_list_empty_tv);
		loginTipView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		updateView();
	}
	
	private void updateView(){
		// The user id "anonymous" shows only the login tip; any other id shows the list.
		if(userManager.getUserId().equals("anonymous")){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loginTipView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loginTipView.setVisibility(View.GONE);
			pullRefreshListView.setMode(PullToRefreshMode.BOTH);
			subscriptions = subscriptionManager.getSubscribedPrograms();
			// With no cached subscriptions, starts from a fresh empty list, so size() and the
			// listeners have a list to work on, and requests page 0.
			if(subscriptions == null || subscriptions.size() <= 0){
				subscriptions = new ArrayList<ProgramDetail>();
				subscriptionManager.loadMyOrders(null,0,
						0,0);
			}
			// The adapter is rebuilt on each call around the current subscriptions list.
			adapter = new ProgramAdapter(mainAct, subscriptions);
			adapter.setShowMoreButton(true);
			adapter.setListener(new SubscribedItemListener(this)); //设置Item点击事件监听
			listView.setAdapter(adapter);
			// An empty list allows only pull-down, since there is no page to append after.
			if(subscriptions.size() <= 0){
				emptyView.setVisibility(View.VISIBLE);
				loginTipView.setVisibility(View.GONE);
				emptyView.setText(R.string.hint_subscription_list_empty);
				pullRefreshListView.setMode(PullToRefreshMode.PULL_FROM_START);
			}else{
				emptyView.setVisibility(View.GONE);
				loginTipView.setVisibility(View.GONE);
				pullRefreshListView.setMode(PullToRefreshMode.BOTH);
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase arg0) {
		// Pull-down requests page 0, the same request updateView makes for an empty list.
		subscriptionManager.loadMyOrders(null,0,0,0);
	}

	/**
	 * Next page index is size / 10: 20 entries ask for page 2, and 25 entries also give 2.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase arg0) {
		// pages hold 10 entries each
		subscriptionManager.loadMyOrders(null,0,0,
				subscriptions.size() / 10);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_subscribed_login_btntv:
			mainAct.showLoginPrompt();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View item, int index, long id) {
		Intent intent = new Intent(mainAct, ProgramDtlAct.class);
		// Position index is one ahead of the list: index 1 opens subscriptions.get(0).
		intent.putExtra("PROGRAM_ID",subscriptions.get(index - 1).getProgram_id());
		startActivity(intent);
	}

	/**
	 * Returns false, so long presses are not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}
	
	void showMoreDialog(ProgramDetail program){
		// Builds a new dialog only when none is showing; a reference to a closed one is simply
		// replaced.
		if(moreDialog == null || !moreDialog.isShowing()){
			if(moreDialog != null){
				moreDialog = null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mainAct);
			View view = LayoutInflater.from(mainAct).inflate(R.layout.dialog_subj_more, null);
			// One listener, bound to this program, serves both remaining buttons.
			SubscribedMoreDialogListener clickListener = new SubscribedMoreDialogListener(this,program);
			Button collectionBtn = (Button)view.findViewById(R.id.dialog_subj_more_collection_btn);
			Button shareBtn = (Button)view.findViewById(R.id.dialog_subj_more_share_btn);
			Button deleteBtn = (Button)view.findViewById(R.id.dialog_subj_more_delete_btn);
			Button cancelBtn = (Button)view.findViewById(R.id.dialog_subj_more_cancel_btn);
			View divider0 = view.findViewById(R.id.dialog_subj_more_0_divider);
			View divider1 = view.findViewById(R.id.dialog_subj_more_1_divider);
			// Collection, share and both dividers are hidden, leaving delete and cancel.
			collectionBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.GONE);
			divider0.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			deleteBtn.setOnClickListener(clickListener);
			cancelBtn.setOnClickListener(clickListener);
			builder.setView(view);
			moreDialog = builder.create();
			// Transparent window background, so only the inflated layout draws the dialog's look.
			moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			moreDialog.show();
		}
	}
	
	/**
	 * Clearing the reference lets the next showMoreDialog build a fresh dialog for another
	 * program.
	 */
	final void dismissMoreDialog(){
		if(moreDialog != null && moreDialog.isShowing()){
			moreDialog.dismiss();
			moreDialog = null;
		}
	}
}

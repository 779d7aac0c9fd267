/*
 * Shows four tabs (subscribed programs, downloaded subjects, active downloads and listened
 * programs) in one shared pull-to-refresh list. The selected tab is known only by which of the
 * four indicator views is VISIBLE, and the click, long-click, item-click, refresh and async
 * callbacks all branch on that. Each tab switch builds a new adapter from a local cache in a bus
 * singleton or from the download binder. Subscribed programs arrive asynchronously through
 * subscribedEventListener, and download progress arrives through downloadListener; both listeners
 * are registered in onCreate. updateSubcriptionList, called from initViews, needs the bus
 * singletons that onCreate fetches.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.LoginAct;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjectDtlAct;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.adapter.SubjDownloadListAdapter;
import com.renvono.upfm.adapter.SubjectListAdapter;
import com.renvono.upfm.bus.UpBusProgram;
import com.renvono.upfm.bus.UpBusProgram.SubscribedEventListener;
import com.renvono.upfm.bus.UpBusSubject;
import com.renvono.upfm.bus.UpBusUser;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.handler.AppHandler;
import com.renvono.upfm.handler.HandlerDownloadListener;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainFrag_2 extends BaseFragment implements OnClickListener, OnItemClickListener,
OnItemLongClickListener, OnRefreshListener2 {

	private RelativeLayout subcriptionRl;
	private RelativeLayout downloadedRl;
	private RelativeLayout listenedRl;
	private RelativeLayout downloadingRl;

	private View subcriptionSV;
	private View downloadedSV;
	private View listenedSV;
	private View downloadingSV;

	private TextView listEmptyTv;
	private TextView anonyLoginBtnTv;
	private PullToRefreshListView pullToRefreshListView;
	private ListView contentLv;

	private MainAct parentAct;
	private UpBusProgram busProgram;
	private UpBusSubject busSubject;
	private UpBusUser busUser;

	private DownloadBinder dlBinder;
	private PlayerBinder audioControlBinder;

	private ProgramAdapter subscribeListAdapter;
	private SubjectListAdapter downloadedListAdapter;
	private SubjDownloadListAdapter downloadingListAdapter;
	private ProgramAdapter listenedListAdapter;

	private List<ProgramDetail> subscribeList;
	private List<Subject> downloadedSubjects;
	private List<DownloadSubject> downloadingList;

	private List<ProgramDetail> listenedPrograms;

	private AppHandler appHandler;

	/**
	 * Writes into whichever list subscribeList points at when the answer arrives.
	 * updateSubcriptionList builds the adapter on that same list, so adding here and calling
	 * notifyDataSetChanged shows the new rows.
	 */
	private SubscribedEventListener subscribedEventListener = new SubscribedEventListener() {
		@Override
		public void onResultOk(List<ProgramDetail> newprograms, int req_id) {
			LogUtil.logObjectError(MainFrag_2.this, "onResultOk");
			// A req_id of 0 is taken as a fresh first page, which replaces the list; any other
			// req_id appends to it.
			if (req_id == 0) {
				subscribeList.clear();
			} else {
				// pages hold 10 items; a partial last page means nothing more to load
				if (subscribeList.size() % 10 != 0) {
					UpApplication.getInstance().showToast(
							parentAct.getResources().getString(R.string.hint_no_more_data));
					// Restores both pull directions and stops the spinner before returning early,
					// so the list is not left stuck in a refreshing state.
					pullToRefreshListView.setMode(Mode.BOTH);
					pullToRefreshListView.onRefreshComplete();
					return;
				}
			}
			subscribeList.addAll(newprograms);
			subscribeListAdapter.notifyDataSetChanged();
			// An answer that comes after a switch to another tab leaves that tab's refresh mode
			// and hints alone.
			if (subcriptionSV.getVisibility() == View.VISIBLE) {
				pullToRefreshListView.setMode(Mode.BOTH);
				listEmptyTv.setVisibility(View.GONE);
				anonyLoginBtnTv.setVisibility(View.GONE);
			}
			pullToRefreshListView.onRefreshComplete();

  		}
		@Override
		public void onResultError(int req_id, int err_code) {
			LogUtil.logObjectError(MainFrag_2.this, "onResultError");
			// An error only ends the refresh animation; the rows already loaded stay as they are.
			pullToRefreshListView.onRefreshComplete();
		}
		@Override
		public void onResultEmpty(int req_id) {
			LogUtil.logObjectError(MainFrag_2.this, "onResultEmpty");
			// An empty first page means the user has no subscriptions, so only pull-down stays
			// enabled. An empty later page just means the end has been reached.
			if (req_id == 0) {
				subscribeList.clear();
				subscribeListAdapter.notifyDataSetChanged();
				if (subcriptionSV.getVisibility() == View.VISIBLE) {
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					listEmptyTv.setVisibility(View.VISIBLE);
					anonyLoginBtnTv.setVisibility(View.GONE);
				}
			} else {
				UpApplication.getInstance().showToast(
						parentAct.getResources().getString(R.string.hint_no_more_data));
			}
			pullToRefreshListView.onRefreshComplete();
		}
	};

	private int dlpos = 0;
	/**
	 * curTime and lastUpdateTime throttle progress redraws to at most one per updateInterval (5000
	 * ms). A lastUpdateTime of 0 makes the next update draw at once.
	 */
	private long curTime = 0;
	private long lastUpdateTime = 0;
	private long updateInterval = 5000;
	private HandlerDownloadListener downloadListener = new HandlerDownloadListener() {
		@Override
		public void onUpdate(long curSize, long totalSize) {
			// Progress is dropped unless the downloading tab is showing and its adapter and list
			// exist. The entries are refreshed again when that tab is rebuilt.
			if (downloadingSV.getVisibility() != View.VISIBLE || null == downloadingList
					|| downloadingList.size() == 0 || downloadingListAdapter == null) {
				return;
			}
			curTime = System.currentTimeMillis();
			// Trace: the first update at t=1000 draws because lastUpdateTime is 0; t=3000 is
			// skipped (2000 < 5000); t=6000 draws. An update where curSize equals totalSize always
			// draws, so completion is never hidden by the throttle.
			if (curSize == totalSize || lastUpdateTime == 0
					|| (curTime - lastUpdateTime >= updateInterval)) {
				lastUpdateTime = curTime;
				// Sizes go to the first entry in the DOWNLOADING state only, so a single active
				// download is assumed.
				for (DownloadSubject entity : downloadingList) {
					if (entity.getState() == UpDownloadSubj.DOWNLOADING) {
						entity.setCurrentSize(curSize);
						entity.setTotalSize(totalSize);
						break;
					}
				}
				downloadingListAdapter.notifyDataSetChanged();
			} else {
				return;
			}
		}

		@Override
		public void onFinish() {
			if (downloadingSV.getVisibility() != View.VISIBLE || null == downloadingList
					|| downloadingListAdapter == null) {
				return;
			}
			downloadingListAdapter.notifyDataSetChanged();
			// Clearing the timestamps lets the first progress update of the next download draw
			// immediately.
			curTime = 0;
			lastUpdateTime = 0;
		}

		@Override
		public void onRefresh() {
			if (downloadingSV.getVisibility() != View.VISIBLE || null == downloadingList
					|| downloadingListAdapter == null) {
				LogUtil.logObjectError(this, "downloadingSV.getVisibility() != View.VISIBLE || downloadingList == null || downloadingListAdapter == null");

				return;
			}
			downloadingListAdapter.notifyDataSetChanged();
			curTime = 0;
			lastUpdateTime = 0;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_main_2nd);


		// The host activity must be a MainAct, or this cast throws.
		parentAct = (MainAct) getActivity();
		appHandler = AppHandler.getInstance();
		appHandler.setDownloadListener(downloadListener);
		// This can still be null here; updateDownloadingList looks it up again before using it.
		dlBinder = parentAct.getUpApp().getDownloadBinder();

		busSubject = UpBusSubject.getInstance();
		busProgram = UpBusProgram.getInstance();
		busProgram.setEventListener(subscribedEventListener);
		audioControlBinder = parentAct.getUpApp().getPlayerBinder();

		busUser = UpBusUser.getInstance();
	}


	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Only the downloaded tab is rebuilt on resume; the other tabs keep their current adapters
		// and data.
		if (downloadedSV.getVisibility() == View.VISIBLE) {
			updateDownloadedList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();

		pullToRefreshListView = (PullToRefreshListView) findView(R.id.frag_main_2nd_content_lv);
		// Adapters, item clicks and visibility act on the inner ListView, while refresh mode and
		// onRefreshComplete act on the wrapper.
		contentLv = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		subcriptionRl = (RelativeLayout) findView(R.id.frag_main_2nd_my_subcription_rl);
		downloadedRl = (RelativeLayout) findView(R.id.frag_main_2nd_downloaded_rl);
		downloadingRl = (RelativeLayout) findView(R.id.frag_main_2nd_downloading_rl);
		listenedRl = (RelativeLayout) findView(R.id.frag_main_2nd_my_listened_rl);

		subcriptionSV = findView(R.id.frag_main_2nd_my_subcription_selected_v);
		downloadedSV = findView(R.id.frag_main_2nd_downloaded_selected_v);
		downloadingSV = findView(R.id.frag_main_2nd_downloading_selected_v);
		listenedSV = findView(R.id.frag_main_2nd_my_listened_selected_v);

		anonyLoginBtnTv = (TextView) findView(R.id.frag_main_2nd_login_btntv);
		listEmptyTv = (TextView) findView(R.id.frag_main_2nd_list_empty_tv);

		anonyLoginBtnTv.setOnClickListener(this);
		subcriptionRl.setOnClickListener(this);
		downloadedRl.setOnClickListener(this);
		downloadingRl.setOnClickListener(this);
		listenedRl.setOnClickListener(this);

		contentLv.setOnItemClickListener(this);
		contentLv.setOnItemLongClickListener(this);

		// The subscription list is loaded at startup.
		updateSubcriptionList();


	}

	private void updateSubcriptionList(){
		int userAnonymous = busUser.getCacheUserAnonymous();
		// A nonzero cached flag is treated as an anonymous user. The list is hidden and only the
		// login prompt shows.
		if (userAnonymous != 0) {
			contentLv.setVisibility(View.GONE);
			listEmptyTv.setVisibility(View.GONE);
			anonyLoginBtnTv.setVisibility(View.VISIBLE);
		} else {
			contentLv.setVisibility(View.VISIBLE);
			listEmptyTv.setVisibility(View.GONE);
			anonyLoginBtnTv.setVisibility(View.GONE);
			pullToRefreshListView.setMode(Mode.BOTH);
			// The local cache is tried first. When it is null or empty, page 0 is requested from
			// the API, and the new empty list stays on screen until onResultOk or onResultEmpty
			// fills it.
			subscribeList = busProgram.getLocalSubscribed();
			if (subscribeList == null || subscribeList.size() <= 0) {
				subscribeList = new ArrayList<ProgramDetail>();
				busProgram.getMySubscribedFromApi(null, 0, 0, 0);
			}
			subscribeListAdapter = new ProgramAdapter(parentAct, subscribeList);
			contentLv.setAdapter(subscribeListAdapter);
			if (subscribeList.size() <= 0) {
				listEmptyTv.setVisibility(View.VISIBLE);
				anonyLoginBtnTv.setVisibility(View.GONE);
				listEmptyTv.setText(R.string.hint_subscription_list_empty);
				// With no rows there is nothing to page through, so only pull-down refresh is
				// allowed.
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				listEmptyTv.setVisibility(View.GONE);
				anonyLoginBtnTv.setVisibility(View.GONE);
				pullToRefreshListView.setMode(Mode.BOTH);
			}
		}
	}

	private void updateDownloadedList() {
		// Only the subscription tab pages from the server; the other three tabs turn
		// pull-to-refresh off.
		pullToRefreshListView.setMode(Mode.DISABLED);
		downloadedSubjects = busSubject.getLocalDownloaded();
		if (downloadedSubjects == null) {
			LogUtil.logObjectError(this, "获取本地缓存的下载主题列表为空");
			downloadedSubjects = new ArrayList<Subject>();
		}
		// The play button works as a toggle. Tapping the subject that is already playing stops
		// playback; any other subject is played, with a ProgramDetail that carries only its
		// program id.
		downloadedListAdapter = new SubjectListAdapter(parentAct, downloadedSubjects,
				new SubjectListAdapter.PlayBtnClickListener() {
			@Override
			public void onPlayBtnClick(View v, Subject subj) {
				ProgramDetail prog = new ProgramDetail();
				prog.setProgram_id(subj.getProgram_id());
				Subject playingSubj = audioControlBinder.getCurrentSubject();
				if (playingSubj != null && subj.getSubject_id() == playingSubj.getSubject_id()) {
					audioControlBinder.stop();
				} else {
					audioControlBinder.play(prog, subj);
				}
			}
		});
		contentLv.setAdapter(downloadedListAdapter);
		if (downloadedSubjects.size() <= 0) {
			listEmptyTv.setVisibility(View.VISIBLE);
			anonyLoginBtnTv.setVisibility(View.GONE);
			listEmptyTv.setText(R.string.hint_downloaded_list_empty);
		} else {
			listEmptyTv.setVisibility(View.GONE);
			anonyLoginBtnTv.setVisibility(View.GONE);
		}
	}

	private void updateDownloadingList() {
		pullToRefreshListView.setMode(Mode.DISABLED);
		// The binder may not have been bound yet when onCreate asked for it; until it is, the tab
		// shows an empty list.
		if (dlBinder == null) {
			dlBinder = parentAct.getUpApp().getDownloadBinder();
		}
		if (dlBinder != null) {
			// downloadListener edits entries of this same list object, so its progress changes
			// show through this adapter on notifyDataSetChanged.
			downloadingList = dlBinder.getDownloadList();
		} else {
			downloadingList = new ArrayList<DownloadSubject>();
		}
		downloadingListAdapter = new SubjDownloadListAdapter(parentAct, downloadingList);
		contentLv.setAdapter(downloadingListAdapter);
		if (downloadingList.size() <= 0) {
			listEmptyTv.setVisibility(View.VISIBLE);
			anonyLoginBtnTv.setVisibility(View.GONE);
			listEmptyTv.setText(R.string.hint_downloading_list_empty);
		} else {
			listEmptyTv.setVisibility(View.GONE);
			anonyLoginBtnTv.setVisibility(View.GONE);
		}
	}

	private void updateListenedList() {
		pullToRefreshListView.setMode(Mode.DISABLED);
		listenedPrograms = busProgram.getLocalListened();
		if (listenedPrograms == null) {
			LogUtil.logObjectError(this, "获取本地缓存的“已听过”节目列表为空");
			listenedPrograms = new ArrayList<ProgramDetail>();
		}
		listenedListAdapter = new ProgramAdapter(parentAct, listenedPrograms);
		contentLv.setAdapter(listenedListAdapter);
		if (listenedPrograms.size() <= 0) {
			listEmptyTv.setVisibility(View.VISIBLE);
			anonyLoginBtnTv.setVisibility(View.GONE);
			listEmptyTv.setText(R.string.hint_listen_list_empty);
		} else {
			listEmptyTv.setVisibility(View.GONE);
			anonyLoginBtnTv.setVisibility(View.GONE);
		}
	}

	public void refreshListView() {
		// Redraws the visible rows from the current adapter without reloading any data.
		contentLv.invalidateViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_main_2nd_my_subcription_rl:
			StatService.onEvent(parentAct, "SUBCRIBE_TAB_0", "CLICK", 1);
			// Each tab case acts only when its indicator is not already visible, so tapping the
			// current tab never reloads it.
			if (subcriptionSV.getVisibility() != View.VISIBLE) {
				subcriptionSV.setVisibility(View.VISIBLE);
				downloadedSV.setVisibility(View.INVISIBLE);
				downloadingSV.setVisibility(View.INVISIBLE);
				listenedSV.setVisibility(View.INVISIBLE);
				updateSubcriptionList();
			}
			break;
		case R.id.frag_main_2nd_downloaded_rl:
			StatService.onEvent(parentAct, "SUBCRIBE_TAB_1", "CLICK", 1);
			if (downloadedSV.getVisibility() != View.VISIBLE) {
				subcriptionSV.setVisibility(View.INVISIBLE);
				downloadedSV.setVisibility(View.VISIBLE);
				downloadingSV.setVisibility(View.INVISIBLE);
				listenedSV.setVisibility(View.INVISIBLE);
				updateDownloadedList();
			}
			break;
		case R.id.frag_main_2nd_downloading_rl:
			StatService.onEvent(parentAct, "SUBCRIBE_TAB_2", "CLICK", 1);
			if (downloadingSV.getVisibility() != View.VISIBLE) {
				subcriptionSV.setVisibility(View.INVISIBLE);
				downloadedSV.setVisibility(View.INVISIBLE);
				downloadingSV.setVisibility(View.VISIBLE);
				listenedSV.setVisibility(View.INVISIBLE);
				updateDownloadingList();
			}
			break;
		case R.id.frag_main_2nd_my_listened_rl:
			StatService.onEvent(parentAct, "SUBCRIBE_TAB_3", "CLICK", 1);
			if (listenedSV.getVisibility() != View.VISIBLE) {
				subcriptionSV.setVisibility(View.INVISIBLE);
				downloadedSV.setVisibility(View.INVISIBLE);
				downloadingSV.setVisibility(View.INVISIBLE);
				listenedSV.setVisibility(View.VISIBLE);
				updateListenedList();
			}
			break;
		case R.id.frag_main_2nd_login_btntv:
			// Logs the user out, opens the login screen and finishes the host activity, which
			// takes this fragment with it.
			UpApplication.getInstance().logout();

			Intent intent = new Intent(parentAct,LoginAct.class);
			parentAct.startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

		// The action depends on the visible tab and is confirmed by a dialog before anything is
		// deleted. On the subscription tab a long press does nothing, but it is still consumed.
		if (downloadingSV.getVisibility() == View.VISIBLE) {
			String ques = parentAct.getResources().getString(
					R.string.hint_ques_remove_this_downloading);
			parentAct.showMessageDialog(ques, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// Row positions are one ahead of list indexes, so position - 1 picks the
						// entry. This branch leaves the tab's list as it is; it does not rebuild
						// it.
						dlBinder.deleteDownload(downloadingList.get(position - 1));
					} else {
						dialog.dismiss();
					}
				}
			});
		} else if (downloadedSV.getVisibility() == View.VISIBLE) {
			String title = parentAct.getResources().getString(R.string.hint_ques_remove_this_item);
			String info = parentAct.getResources().getString(R.string.hint_delete_downloaded_file);
			parentAct.showDialog(title, info, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Subject downloadedSubj = downloadedSubjects.get(position - 1);
						// The audio file is deleted from storage only when a non-blank path exists
						// on disk. The cache entry is then removed and the tab rebuilt, so the row
						// disappears.
						String audioPath = busSubject.getDownloadedAudioPath(downloadedSubj);
						if (!StringUtils.isBlank(audioPath)) {
							File audioFile = new File(audioPath);
							if (audioFile.exists()) {
								audioFile.delete();
							}
						}
						busSubject.removeLocalDownloaded(downloadedSubj);
						updateDownloadedList();
					} else {
						dialog.dismiss();
					}
				}
			});
		} else if (listenedSV.getVisibility() == View.VISIBLE) {
			String title = parentAct.getResources().getString(R.string.hint_ques_remove_this_item);
			parentAct.showMessageDialog(title, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// Removes the program from the listened cache, then rebuilds the tab from
						// that cache.
						busProgram.removeLocalListened(listenedPrograms.get(position - 1));
						updateListenedList();
					} else {
						dialog.dismiss();
					}
				}
			});
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not an item; item i of the tab's list sits at position i + 1.
		if (position >= 1) {
			if (downloadingSV.getVisibility() == View.VISIBLE) {
				// On the downloading tab a tap passes the entry to the binder's toggleDownload
				// instead of opening a detail screen.
				dlBinder.toggleDownload(downloadingList.get(position - 1));
			} else if (subcriptionSV.getVisibility() == View.VISIBLE) {
				ProgramDetail p = subscribeList.get(position - 1);
				Intent intent = new Intent(parentAct, ProgramDtlAct.class);
				intent.putExtra("PROGRAM_ID", p.getProgram_id());
				intent.putExtra("PROGRAM_NAME", p.getProgram_name());
				startActivity(intent);
			} else if (downloadedSV.getVisibility() == View.VISIBLE) {
				Subject downloadedSubj = downloadedSubjects.get(position - 1);
				Intent intent = new Intent(parentAct, SubjectDtlAct.class);
				// The whole Subject goes in the intent, so the detail screen works from this copy
				// and not from an id lookup.
				intent.putExtra("SUBJECT", downloadedSubj);
				startActivity(intent);
			} else if (listenedSV.getVisibility() == View.VISIBLE) {
				ProgramDetail p = listenedPrograms.get(position - 1);
				Intent intent = new Intent(parentAct, ProgramDtlAct.class);
				intent.putExtra("PROGRAM_ID", p.getProgram_id());
				intent.putExtra("PROGRAM_NAME", p.getProgram_name());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (subcriptionSV.getVisibility() == View.VISIBLE) {
			// Asks for page 0. The callback then sees req_id 0 and replaces the list rather than
			// appending.
			busProgram.getMySubscribedFromApi(null, 0, 0, 0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (subcriptionSV.getVisibility() == View.VISIBLE) {
			// The next page index is the number of full pages already loaded. For example, 20 rows
			// gives 20 / 10 = 2, the third page of ten.
			busProgram.getMySubscribedFromApi(null, 0, 0, subscribeList.size() / 10);
		}
	}
}

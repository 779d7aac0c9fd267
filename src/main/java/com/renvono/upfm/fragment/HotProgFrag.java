/*
 * Shows a pull-to-refresh list of programs headed by an ad banner; both are filled from a cache
 * first and refreshed from the network. onCreate wires the cache and services and starts a banner
 * timer, and initViews builds the header and the list. Every network reply arrives in onSuccess or
 * onError, keyed by request code: 10 for ads, 12 for the first page that replaces the list, and 13
 * for a further page that is appended. Pulling down requests ads and page 0, and pulling up
 * requests page programList.size()/10. adList and programList are shared by the reply handlers,
 * the adapters and the click handlers.
 */
package com.renvono.upfm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjectDtlAct;
import com.renvono.upfm.activity.UserHomePage;
import com.renvono.upfm.adapter.HomeFragAdPagerAdapter;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.Advert;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.player.PlayerHandler;
import com.renvono.upfm.service2.HomeAdApi;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.storage.Storage;
import com.renvono.upfm.widget.CirclePageIndicator;
import com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HotProgFrag extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ResponseCallback, OnRefreshListener2 {

	private PullToRefreshListView refreshList;
	private ListView listView;
	ViewPager adPager;
	private CirclePageIndicator adIndicator;

	private Context context;
	private MainAct mainAct;
	PlayerHandler playerHandler;

	private Storage cacheManager;
	private HomeAdApi dataService;
	private ProgramManager programService;

	private Timer adTimer;

	private List<Advert> adList;
	private List<ProgramDetail> programList;

	private ProgramAdapter programAdapter;

	/**
	 * Only onPause and onResume change visible in this class: it is true from onResume until
	 * onPause.
	 */
	boolean visible = true, adPagerPressed = false;
	long adPressTime = 0;

	float touchStartX = 0, touchStartY = 0;

	@Override
	public void initViews() {
		super.initViews();
		refreshList = (PullToRefreshListView) findView(R.id.frag_prog_hot_lv);
		// listView is the inner ListView that the pull-to-refresh wrapper holds; the header,
		// adapter and item listeners all go on it, not on the wrapper.
		listView = refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(this);

		// initHeader needs listView already set, because it adds the banner as a header. It also
		// runs before setAdapter because older ListView versions reject addHeaderView once an
		// adapter is set.
		initHeader();
		// A cached, nonempty list is shown at once with no request. Otherwise an empty list is
		// installed, page 0 is requested with code 12, and the loading container stays up until
		// onSuccess or onError hides it.
		programList = loadCachedPrograms();
		if (programList == null || programList.size() <= 0) {
			programList = new ArrayList<ProgramDetail>();
			requestPrograms(1, 0, 12);
			mainAct.showDialogContainer();
		}

		// appendPrograms changes this same programList in place and then notifies this adapter, so
		// the field must not be replaced by another list object.
		programAdapter = new ProgramAdapter(context, programList);
		listView.setAdapter(programAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new HotProgScrollListener(this));

		// Shows the pull indicator on entry; onSuccess and onError both clear it with
		// onRefreshComplete.
		refreshList.setRefreshing(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		requestAds();
		requestPrograms(1, 0, 12);
	}

	@Override
	public void onSuccess(Object response, final int wParam) {
		// Unchecked cast: the callback must deliver an ApiResponse, or this throws
		// ClassCastException.
		ApiResponse apiResp = (ApiResponse) response;
		// A null response, a nonzero code or null content aborts before the switch, whatever the
		// request code, clearing the loading container and the pull indicator.
		if (apiResp == null || apiResp.getCode() != 0 || apiResp.getContent() == null) {
			LogUtil.logObjectInfo(this, "请求返回的数据有误");
			mainAct.showMessageDialog(
					mainAct.getResources().getString(R.string.hint_error_unknow) + ":请求返回的数据有误",
					new HotProgDataErrorDismissListener(this));
			mainAct.hideDialogContainer();
			refreshList.onRefreshComplete();
			return;
		}

		switch (wParam) {
		// An empty or null ad list shows a dialog and leaves adList, the banner and the cache as
		// they were; only a nonempty list replaces all three.
		case 10:
			List<Advert> advertList = (List<Advert>) apiResp.getContent();
			if (advertList == null || advertList.size() <= 0) {
				LogUtil.logObjectInfo(this, "请求返回AD列表数据有误");
				mainAct.showMessageDialog(
						mainAct.getResources().getString(R.string.hint_error_unknow) + "请求返回AD列表数据有误",
						new HotProgAdErrorDismissListener(this));
				break;
			}

			adList = advertList;
			showAds(advertList);
			cacheAds(advertList);
			break;

		// Codes 12 and 13 are parsed the same way. Code 12 replaces the list and caches it, while
		// code 13 appends and leaves the cache alone.
		case 12:
		case 13:
			ProgramPage progPage = (ProgramPage) apiResp.getContent();
			if (progPage == null) {
				LogUtil.logObjectInfo(this, "请求返回节目列表数据有误");
				mainAct.showMessageDialog(
						mainAct.getResources().getString(R.string.hint_error_unknow) + "请求返回节目列表数据有误",
						new HotProgListErrorDismissListener(this));
				break;
			}

			List<ProgramDetail> list = progPage.getPrograms();
			if (list == null || list.size() <= 0) {
				mainAct.showToast(mainAct.getResources().getString(R.string.hint_no_more_data));
				
				// For a first-page reply with no programs, appendPrograms clears the list and adds
				// nothing, so the screen shows an empty list. An empty code-13 reply only shows
				// the toast.
				if (wParam == 12) this.appendPrograms(list, true);
				
				break;
			}

			if (wParam == 12) {
				appendPrograms(list, true);
				// The cache is written only after a code-12 reply, so it holds the refreshed first
				// page and never the pages appended later.
				cachePrograms(this.programList);
			} else {
				appendPrograms(list, false);
			}
			break;

		default:
			break;
		}

		// Every code reaches this point, including the ad and list error branches that break out
		// of the switch, so the loader and pull indicator are cleared once the reply is handled.
		mainAct.hideDialogContainer();
		refreshList.onRefreshComplete();
	}

	/**
	 * Any failure, whatever its request code, gets the same network-unavailable dialog and clears
	 * the loader and pull indicator.
	 */
	@Override
	public void onError(Object response, int wParam, int lParam) {
		mainAct.showMessageDialog(mainAct.getResources()
				.getString(R.string.hint_error_net_unavailable),
				new HotProgNetErrorDismissListener(this));
		mainAct.hideDialogContainer();
		refreshList.onRefreshComplete();
	}

	/**
	 * Unchecked cast of whatever is stored under this key; it returns null when nothing is cached.
	 * loadCachedAds and cacheAds must use the same key.
	 */
	private List<Advert> loadCachedAds() {
		return (List<Advert>) cacheManager.getObject("home_frag_ad_list", null);
	}

	private void cacheAds(List<Advert> advertList) {
		cacheManager.putObject("home_frag_ad_list", advertList);
	}

	private void requestAds() {
		dataService.loadHomeAds(10, this);
	}

	private void initHeader() {
		View top = LayoutInflater.from(context).inflate(
				R.layout.view_home_list_header, null);
		adPager = (ViewPager) top.findViewById(R.id.view_home_list_header_viewpager);
		adIndicator = (CirclePageIndicator) top.findViewById(R.id.view_home_list_header_viewpager_indicator);

		// Cached ads are shown at once and no request is sent here. Only an empty cache calls
		// requestAds; otherwise fresh ads arrive only through a pull-down refresh.
		adList = loadCachedAds();
		if (adList != null && adList.size() > 0) {
			showAds(adList);
		} else {
			requestAds();
		}
		adPager.setOnTouchListener(new HotProgTouchListener(this));
		listView.addHeaderView(top);
	}

	private void showAds(List<Advert> adList) {
		// Each call builds a new adapter and binds the indicator to the pager again, so the dot
		// count follows the new list.
		adPager.setAdapter(new HomeFragAdPagerAdapter(context, adList));
		adIndicator.setViewPager(adPager);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page index comes from integer division of the current size. For example, 20 items
		// request page 2, and so do 25 items, but appendPrograms then refuses to add because 25 is
		// not a multiple of 10.
		requestPrograms(1, programList.size() / 10, 13);
	}

	private List<ProgramDetail> loadCachedPrograms() {
		return (List<ProgramDetail>) cacheManager.getObject("hot_program_list",
				null);
	}

	private void cachePrograms(List<ProgramDetail> programList) {
		cacheManager.putObject("hot_program_list", programList);
	}

	
	private void requestPrograms(long channel, int page, int requestCode) {
		programService.loadProgramList(channel, page, requestCode, this);
	}

	
	/**
	 * With clear true the list is emptied first, so the size is 0 and the new items are always
	 * added.
	 */
	private void appendPrograms(List<ProgramDetail> list, boolean clear) {
		if (clear) {
			this.programList.clear();
		}
		// A size that is not a multiple of 10 means the last page came back short. The new items
		// are dropped with a no-more-data toast and the adapter is not notified. For example, 30
		// items plus 10 gives 40, while at 35 items nothing is added.
		if (this.programList.size() % 10 != 0) {
			mainAct.showToast(mainAct.getResources().getString(R.string.hint_no_more_data));
		} else {
			if (list != null) {
				this.programList.addAll(list);
			}
			programAdapter.notifyDataSetChanged();
		}
	}

	public HotProgFrag() {
		setAutoInit(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_prog_hot);
		this.context = this.getActivity();
		this.mainAct = (MainAct) this.getActivity();

		// The cache and both services must be set here, before initViews reads the caches and
		// sends requests through them.
		cacheManager = mainAct.getUpApp().getCacheStorage();
		dataService = HomeAdApi.getInstance();
		programService = ProgramManager.getInstance();

		startAdRotation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_home_list_header_viewpager:// 广告点击事件
			// The pager's current index is used directly on adList, so showAds must always receive
			// the same list stored in adList. With no ads loaded the banner is empty and a tap does
			// nothing.
			if (adList == null) {
				return;
			}
			String jsonStr = adList.get(adPager.getCurrentItem()).getAdv_data();
			if (StringUtils.isBlank(jsonStr)) {
				LogUtil.logObjectError(this, "StringUtil.isEmpty(jsonStr)");
				return;
			}
			try {
				// adv_data is parsed as JSON. adv_type 0 opens a program, 1 opens a subject with
				// both IDs, 2 opens a user home page by string ID, and any other type does
				// nothing. A missing key or malformed JSON throws JSONException, which is caught
				// and printed, so no screen opens.
				JSONObject adObj = new JSONObject(jsonStr);
				int type = adObj.getInt("adv_type");
				switch (type) {
				case 0:
					int program_id = adObj.getInt("program_id");
					Intent adIntent_0 = new Intent(mainAct,
							ProgramDtlAct.class);
					adIntent_0.putExtra("PROGRAM_ID", (long) program_id);
					startActivity(adIntent_0);
					break;
				case 1:
					int program_id1 = adObj.getInt("program_id");
					int subjectId = adObj.getInt("subject_id");
					Intent adIntent_1 = new Intent(mainAct,
							SubjectDtlAct.class);
					adIntent_1.putExtra("PROGRAM_ID", (long) program_id1);
					adIntent_1.putExtra("SUBJECT_ID", (long) subjectId);
					startActivity(adIntent_1);
					break;
				case 2:
					String userId = adObj.getString("user_id");
					Intent adIntent_2 = new Intent(mainAct,
							UserHomePage.class);
					adIntent_2.putExtra("user_id", userId);
					startActivity(adIntent_2);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling stops the pending and repeating scroll tasks, and clearing the field makes a
		// second pass skip this block.
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count two rows ahead of the first program, so position 2 maps to
		// programList index 0.
		ProgramDetail prog = programList.get(position - 2);
		LogUtil.logObjectInfo(this, "program id = " + prog.getProgram_id());

		Intent hotIntent = new Intent(mainAct, ProgramDtlAct.class);
		hotIntent.putExtra("PROGRAM_ID", prog.getProgram_id());// 设置节目的ID值
		startActivity(hotIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		visible = true;
	}

	private void startAdRotation() {
		this.playerHandler = mainAct.getUpApp().getPlayerHandler();
		this.playerHandler.setAdCirculationListener(new HotProgAutoScroller(this));

		adTimer = new Timer();
		HotProgScrollTask scrollTask = new HotProgScrollTask(this);
		// java.util.Timer runs the task on its own background thread: first 10 s after onCreate
		// and then every 10 s, until onDestroy cancels it.
		adTimer.schedule(scrollTask, 10 * 1000, 10 * 1000);// 轮播图10秒开始滚动
	}

}

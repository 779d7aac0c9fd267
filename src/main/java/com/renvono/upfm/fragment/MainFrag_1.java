/*
 * Home-screen fragment that shows an ad banner pager, four column tabs and a pull-to-refresh
 * program list. Each of the three data sets is first read from the file cache under its own key
 * and fetched from the web API only when the cache is empty. API replies arrive in onHttpResponse,
 * keyed by request code; they update the views and are written back to the cache. A Timer posts a
 * message every 10 seconds to the shared AppHandler, whose listener advances the banner. initViews
 * relies on context, parentAct and fileCache, which onCreate sets.
 */
package com.renvono.upfm.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjectDtlAct;
import com.renvono.upfm.adapter.HomeFragAdPagerAdapter;
import com.renvono.upfm.adapter.ProgramAdapter;
import com.renvono.upfm.bus.UpBusAd;
import com.renvono.upfm.bus.UpBusProgram;
import com.renvono.upfm.model.Column;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramPage;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.global.HandlerConstant;
import com.renvono.upfm.handler.AppHandler;
import com.renvono.upfm.handler.HandlerHomeAdCirculationListener;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.model.Advert;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.cache.AppCache;
import com.renvono.upfm.util.cache.FileCache;
import com.renvono.upfm.widget.CirclePageIndicator;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshBase;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页界面fragment
 */
public class MainFrag_1 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, UpHttpRespListener,
																							PullToRefreshBase.OnRefreshListener2 {
	
	// 获取ad轮播列表
	private final int REQ_CODE_AD = 10;
	// 获取栏目列表
	private final int REQ_CODE_COLUMN = 11;
	// 获取最新节目列表
	private final int REQ_CODE_PROGRAM_NEW = 12;
	// 获取节目列表，上拉加载
	private final int REQ_CODE_PROGRAM_ADD = 13;

	/**
	 * The hosting activity; it is used for dialogs, toasts, the waiting overlay and starting
	 * detail activities.
	 */
	private MainAct parentAct;
	private Context context;

	private UpBusAd busAd;
	private UpBusProgram busProgram;
	/**
	 * Holds the three cached lists under the keys home_frag_ad_list, home_frag_column_list and
	 * home_frag_program_list.
	 */
	private AppCache fileCache;
	/**
	 * A shared instance; initAdTimer replaces its home-ad listener with one that drives this
	 * fragment's pager.
	 */
	private AppHandler appHandler;
	/**
	 * Created in onCreate through initAdTimer and cancelled in onDestroy.
	 */
	private Timer adTimer;

	private ViewPager adViewPager;
	private CirclePageIndicator adPagerIndicator;
	private PullToRefreshListView pullToRefreshListView;
	private ListView homeLv;

	/**
	 * The same list the pager adapter is built from, so the pager index doubles as an index into
	 * it in onClick.
	 */
	private List<Advert> upAds;
	private List<Column> columns;
	/**
	 * The list the adapter was built with. Later updates change it in place (clear and addAll) so
	 * the adapter sees them, and replacing it would leave the adapter showing the old list.
	 */
	private List<ProgramDetail> programs;

	private ProgramAdapter programListAdapter;

	// 当前ListView的头部是否在当前界面
	private boolean isListHeaderVisible = true;
	// 当前轮播的ad banner是否被点下
	private boolean isAdPagerPressed = false;

	/*  首页头部上方的四个栏目按钮部分  */
	private RelativeLayout[] topTabRls = new RelativeLayout[4];
	/**
	 * The tab arrays are parallel. Index i in each of them and in the id arrays below refers to
	 * the same tab, 0 to 3.
	 */
	private TextView[] topTabTvs = new TextView[4];
	private View[] topTabIndicators = new View[4];
	private int[] topTabRlIds = new int[] { R.id.view_home_list_header_top_tabs_rl_1,
			R.id.view_home_list_header_top_tabs_rl_2, R.id.view_home_list_header_top_tabs_rl_3,
			R.id.view_home_list_header_top_tabs_rl_4, };
	private int[] topTabTvIds = new int[] { R.id.view_home_list_header_top_tabs_tv_1,
			R.id.view_home_list_header_top_tabs_tv_2, R.id.view_home_list_header_top_tabs_tv_3,
			R.id.view_home_list_header_top_tabs_tv_4, };
	private int[] topTabIndicatorIds = new int[] { R.id.view_home_list_header_top_tabs_selected_1,
			R.id.view_home_list_header_top_tabs_selected_2, R.id.view_home_list_header_top_tabs_selected_3,
			R.id.view_home_list_header_top_tabs_selected_4, };
	
	/*  /首页头部上方的四个栏目按钮部分  */

	// 当前界面显示的column id
	private long curColumnId = 0;

	// 最后一次点击ViewPager的时间, 用于判断UP事件的时候到底是点击还是轮播的切换
	private long lastClickViewPagerTime = 0;
	// 最后一次点击ViewPager的X,Y,用于判断滑动超过25个像素则不是点击事件
	private float lastClickViewPagerPosX = 0, lastClickViewPagerPosY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_main_1st);
		context = getActivity();
		// The cast requires the fragment to be hosted by MainAct; any other host throws
		// ClassCastException here.
		parentAct = (MainAct) getActivity();
		fileCache = FileCache.getFileCache(parentAct.getUpApp());
		busAd = UpBusAd.getInstance();
		busProgram = UpBusProgram.getInstance();
		// The timer starts here, before the views exist, which is why the pager listener checks
		// adViewPager for null.
		initAdTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Together with onPause, this stops the banner timer from changing pages while the
		// fragment is not shown.
		isListHeaderVisible = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		isListHeaderVisible = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further rotation messages; it is set to null so the check also holds on
		// a repeated call.
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		pullToRefreshListView = (PullToRefreshListView) findView(R.id.frag_main_1st_lv);
		// homeLv must be assigned before setListHeaderView, which adds its header to it.
		homeLv = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		// The header is added before setAdapter, which older ListView versions require.
		setListHeaderView();

		// With no cached programs, a fresh list is created and page 0 is requested for
		// curColumnId, which is still 0 at this point, while the waiting overlay is shown.
		programs = getCacheProgram();
		if (programs == null || programs.size() <= 0) {
			programs = new ArrayList<ProgramDetail>();
			getProgramFromApi(curColumnId, 0, REQ_CODE_PROGRAM_NEW);
			parentAct.showDialogContainer();
		}
		programListAdapter = new ProgramAdapter(context, programs);

		homeLv.setAdapter(programListAdapter);
		homeLv.setOnItemClickListener(this);
		homeLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is the pull-to-refresh header and 1 is the home header, so the banner
				// counts as visible while either is the first visible row.
				if (firstVisibleItem <= 1) {
					isListHeaderVisible = true;
				} else {
					isListHeaderVisible = false;
				}
			}
		});
		pullToRefreshListView.setRefreshing(true);
	}

	// 初始化AD 定时轮换器
	private void initAdTimer() {
		appHandler = AppHandler.getInstance();
		appHandler.setHomeAdCirculationListener(new HandlerHomeAdCirculationListener() {

			@Override
			public void onPagerChanged() {
				// 如果没有被按下则切换下一个
				if (!isAdPagerPressed){
					// Moves only when not pressed and while the list header is on screen. Advances
					// one page while the index is below the last ad, and otherwise returns to
					// page 0.
					if (adViewPager != null) {
						int pos = adViewPager.getCurrentItem();
						// Example with 3 ads: count minus 1 is 2, so pages go 0 to 1 to 2, then
						// back to 0. With no adapter, the pager resets to 0.
						if (adViewPager.getAdapter() != null && pos >= 0 && pos < adViewPager.getAdapter().getCount() - 1)
							pos++;
						else
							pos = 0;
						if (isListHeaderVisible)
							adViewPager.setCurrentItem(pos);
					}
				}
			}
		});

		adTimer = new Timer();
		// The task runs on the Timer's own thread, so it only sends a message; the page change
		// happens in the listener above.
		TimerTask adTimerTask = new TimerTask() {

			@Override
			public void run() {
				appHandler.sendEmptyMessage(HandlerConstant.HOME_AD_CIRCULATION);
			}
		};
		// 每10秒轮换一次
		adTimer.schedule(adTimerTask, 10000L, 10000L);
	}

	// 设置ListView Header
	private void setListHeaderView() {
		// Inflated with no parent, because the view only gets one through addHeaderView at the
		// end.
		View listHeaderView = LayoutInflater.from(context).inflate(R.layout.view_home_list_header, null);
		// 构建ViewPager 和 它的圆形指示器对象
		adViewPager = (ViewPager) listHeaderView.findViewById(R.id.view_home_list_header_viewpager);
		adPagerIndicator = (CirclePageIndicator) listHeaderView.findViewById(R.id.view_home_list_header_viewpager_indicator);

		// All four tab layouts share this fragment as their click listener; onClick tells them
		// apart by view id.
		for (int i = 0; i < topTabRls.length; i++) {
			topTabRls[i] = (RelativeLayout) listHeaderView.findViewById(topTabRlIds[i]);
			topTabTvs[i] = (TextView) listHeaderView.findViewById(topTabTvIds[i]);
			topTabIndicators[i] = listHeaderView.findViewById(topTabIndicatorIds[i]);
			topTabRls[i].setOnClickListener(this);
		}

		columns = getCacheColumn();
		if (columns != null && columns.size() > 0) {
			updateColumn(columns);
		} else {
			getColumnFromApi();
		}

		upAds = getCacheAd();
		if (upAds != null && upAds.size() > 0) {
			updateAd(upAds);
		} else {
			getAdFromApi();
		}

		// This listener tells a tap from a swipe. DOWN records the time and position. A move of 25
		// px or more to the right or downward zeroes the time. UP counts as a tap only within 150
		// ms of DOWN.
		adViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// While pressed, the timer listener skips rotation.
					isAdPagerPressed = true;
					lastClickViewPagerTime = System.currentTimeMillis();
					lastClickViewPagerPosX = event.getX();
					lastClickViewPagerPosY = event.getY();
					break;
				case MotionEvent.ACTION_CANCEL:
					isAdPagerPressed = false;
					lastClickViewPagerTime = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					float dX = event.getX() - lastClickViewPagerPosX;
					float dY = event.getY() - lastClickViewPagerPosY;
					if (dX >= 25 || dY >= 25) {
						lastClickViewPagerTime = 0;
					}
					break;
				case MotionEvent.ACTION_UP:
					isAdPagerPressed = false;
					// Example: DOWN at t and UP at t+100 gives 100, which is below 150, so it is a
					// tap. After the time is zeroed, pressMillis equals the current epoch millis,
					// far above 150.
					long pressMillis = System.currentTimeMillis() - lastClickViewPagerTime;
					LogUtil.logObjectError(MainFrag_1.this, "MotionEvent.ACTION_UP pressMillis=" + pressMillis);
					if (pressMillis < 150) {
						onClick(adViewPager);
						lastClickViewPagerTime = 0;
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});
		// The pull-to-refresh list already has its own header, so list positions for programs
		// start at 2, as onItemClick assumes.
		homeLv.addHeaderView(listHeaderView);
	}

	// 使用当前ad数据为ViewPager填充内容
	private void updateAd(List<Advert> ads) {
		// A new adapter is built on each update, and the indicator is re-bound so its dot count
		// matches.
		adViewPager.setAdapter(new HomeFragAdPagerAdapter(context, ads));
		adPagerIndicator.setViewPager(adViewPager);
	}

	// 从Webapi获取ad数据
	private void getAdFromApi() {
		busAd.getAdListFromApi(REQ_CODE_AD, this);
	}

	// 从缓存中读取ad数据
	private List<Advert> getCacheAd() {
		@SuppressWarnings("unchecked")
		List<Advert> result = (List<Advert>) fileCache.getObject("home_frag_ad_list", null);
		return result;
	}

	// 把ad数据存入缓存中
	private void saveCacheAd(List<Advert> upAds) {
		fileCache.setObject("home_frag_ad_list", upAds);
	}

	// 使用当前的column数据更新栏目按钮文字
	private void updateColumn(List<Column> columns) {

		// One column per tab; with fewer than 4 columns the remaining tabs keep their text.
		for (int i = 0; i < topTabTvs.length && i < columns.size(); i++) {
			Column column = columns.get(i);
			topTabTvs[i].setText(column.getColumn_name());
		}
	}

	// 从web api获取column数据
	private void getColumnFromApi() {
		busProgram.getColumnListFromApi(REQ_CODE_COLUMN, this);
	}

	// 从缓存文件获取column的数据，并返回该数据对象
	private List<Column> getCacheColumn() {
		@SuppressWarnings("unchecked")
		List<Column> result = (List<Column>) fileCache.getObject("home_frag_column_list", null);
		return result;
	}

	// 把column数据存入缓存中
	private void saveCacheColumn(List<Column> columns) {
		fileCache.setObject("home_frag_column_list", columns);
	}

	// 使用当前的节目列表、数据更新页面节目数据
	private void updateProgram(List<ProgramDetail> progs, boolean clearList) {
		// Clearing first makes the size 0, so a replace always passes the page check below.
		if (clearList){
			programs.clear();
		}
		// Pages are assumed to hold 10 items. A size that is not a multiple of 10 means the last
		// page is already loaded, so progs is discarded. Example: with 23 items, 23 % 10 is 3, so
		// the toast is shown and nothing is added.
		if (programs.size() % 10 != 0){
			parentAct.showToast(parentAct.getResources().getString(R.string.hint_no_more_data));
		} else{
			if (progs != null) {
				programs.addAll(progs);
			}
			programListAdapter.notifyDataSetChanged();
		}
	}

	// 从Webapi获取节目列表
	private void getProgramFromApi(long column_id, int page_index, int req_code) {

		// The reply comes back asynchronously through onHttpResponse or onHttpResponseWithError,
		// with req_code as its request id.
		busProgram.getProgramListFromApi(column_id, page_index, req_code, this);
	}

	// 从本地缓存获取节目列表
	private List<ProgramDetail> getCacheProgram() {
		@SuppressWarnings("unchecked")
		List<ProgramDetail> result = (List<ProgramDetail>) fileCache.getObject("home_frag_program_list", null);
		return result;
	}

	// 把节目列表存入缓存中
	private void saveCacheProgram(List<ProgramDetail> programs) {
		fileCache.setObject("home_frag_program_list", programs);
	}

	

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(Object result, int requestId) {
		ApiResponse<Object> upResult = (ApiResponse<Object>) result;
		// Only code 0 with non-null content counts as success. Anything else shows an error and
		// hides the waiting dialog and the pull indicator.
		if (upResult != null && upResult.getCode() == 0 && upResult.getContent() != null) {
			// 处理正确返回的逻辑
			switch (requestId) {
			case REQ_CODE_AD:
				// Cast to a list of ads, the content shape expected for this request.
				List<Advert> ads = (List<Advert>) upResult.getContent();
				if (ads != null && ads.size() > 0) {
					upAds = ads;
					updateAd(ads);
					saveCacheAd(ads);
				} else {
					LogUtil.logObjectInfo(this, "\u8bf7\u6c42\u8fd4\u56deAD\u5217\u8868\u6570\u636e\u6709\u8bef");
					parentAct.showSingleButtonDialog(getResources().getString(R.string.hint_error_unknow) + "\u8bf7\u6c42\u8fd4\u56deAD\u5217\u8868\u6570\u636e\u6709\u8bef", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				break;
			case REQ_CODE_COLUMN:
				List<Column> columns = (List<Column>) upResult.getContent();
				if (columns != null && columns.size() > 0) {
					this.columns = columns;
					updateColumn(this.columns);
					saveCacheColumn(this.columns);
				} else {
					LogUtil.logObjectInfo(this, "\u8bf7\u6c42\u8fd4\u56de\u680f\u76ee\u5217\u8868\u6570\u636e\u6709\u8bef");
					parentAct.showSingleButtonDialog(getResources().getString(R.string.hint_error_unknow) + "\u8bf7\u6c42\u8fd4\u56de\u680f\u76ee\u5217\u8868\u6570\u636e\u6709\u8bef", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				break;
			case REQ_CODE_PROGRAM_ADD:
			case REQ_CODE_PROGRAM_NEW:
				// For both program requests, the content is a ProgramPage that wraps the list.
				ProgramPage programContent = (ProgramPage) upResult.getContent();
				if (programContent == null) {
					LogUtil.logObjectInfo(this, "\u8bf7\u6c42\u8fd4\u56de\u8282\u76ee\u5217\u8868\u6570\u636e\u6709\u8bef");
					parentAct.showSingleButtonDialog(getResources().getString(R.string.hint_error_unknow) + "\u8bf7\u6c42\u8fd4\u56de\u8282\u76ee\u5217\u8868\u6570\u636e\u6709\u8bef", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					break;
				}
				List<ProgramDetail> list = programContent.getPrograms();
				if (list != null && list.size() > 0) {
					// A NEW request replaces the list, while an ADD request (pull-up) appends to
					// it.
					if (requestId == REQ_CODE_PROGRAM_NEW) {
						updateProgram(list, true);
						// Only the first column's list is cached, matching the list shown on
						// start; before the columns are loaded nothing is cached.
						if (this.columns != null && curColumnId == this.columns.get(0).getColumn_id()){
							saveCacheProgram(programs);
						}
					} else {
						updateProgram(list, false);
					}
				} else {
					// An empty page always shows the toast. For NEW, the list is also cleared, so
					// switching to a column with no programs empties the view.
					parentAct.showToast(parentAct.getResources().getString(R.string.hint_no_more_data));
					if (requestId == REQ_CODE_PROGRAM_NEW) {
						updateProgram(list, true);
					}
				}
				break;
			}

			// Reached after every successful reply, including the per-request error dialogs that
			// break out of the switch.
			parentAct.hideDialogContainer();
			pullToRefreshListView.onRefreshComplete();
		} else {
			// 数据出错
			LogUtil.logObjectInfo(this, "\u8bf7\u6c42\u8fd4\u56de\u7684\u6570\u636e\u6709\u8bef");
			parentAct.showSingleButtonDialog(getResources().getString(R.string.hint_error_unknow) + ":\u8bf7\u6c42\u8fd4\u56de\u7684\u6570\u636e\u6709\u8bef", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			parentAct.hideDialogContainer();
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * This covers a failure on any of the four requests; each failure hides the overlay and ends
	 * the pull indicator.
	 */
	@Override
	public void onHttpResponseWithError(Object result, int requestId, int errCode) {
		// 请求出错
		parentAct.showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		parentAct.hideDialogContainer();
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case is reached only through the banner's touch listener, which calls onClick with
		// the pager on a short tap.
		case R.id.view_home_list_header_viewpager:
			StatService.onEvent(parentAct, "HOME_BANNER", "CLICK",1);
			// The current pager index is used directly as the index into upAds. With no ads loaded
			// the banner is empty and a tap does nothing.
			if (upAds == null) {
				break;
			}
			// Assumes the pager index is inside upAds; this holds because the pager adapter is
			// built from the same list in updateAd.
			Advert ad = upAds.get(adViewPager.getCurrentItem());
			LogUtil.logObjectError(this, "ViewPager onClick:" + adViewPager.getCurrentItem());
			long progId = ad.getProgram_id();
			long subjId = ad.getSubject_id();
			busAd.addOneAdClick(ad);
			// With both ids above 0, the subject screen opens; with only a program id, the program
			// screen opens. With progId at 0 or below, nothing opens, but the click is still
			// counted.
			if (progId > 0 && subjId > 0) {
				Intent intent = new Intent(parentAct, SubjectDtlAct.class);
				intent.putExtra("PROGRAM_ID", progId);
				intent.putExtra("SUBJECT_ID", subjId);
				startActivity(intent);
			} else if (progId > 0 && subjId <= 0){
				Intent intent = new Intent(parentAct, ProgramDtlAct.class);
				intent.putExtra("PROGRAM_ID", progId);
				startActivity(intent);
			}

			break;
		case R.id.view_home_list_header_top_tabs_rl_1:
			StatService.onEvent(parentAct, "HOME_CLOUMN_0", "CLICK",1);
			onColumnBtnClick(0);
			break;
		case R.id.view_home_list_header_top_tabs_rl_2:
			StatService.onEvent(parentAct, "HOME_CLOUMN_1", "CLICK",1);
			onColumnBtnClick(1);
			break;
		case R.id.view_home_list_header_top_tabs_rl_3:
			StatService.onEvent(parentAct, "HOME_CLOUMN_2", "CLICK",1);
			onColumnBtnClick(2);
			break;
		case R.id.view_home_list_header_top_tabs_rl_4:
			StatService.onEvent(parentAct, "HOME_CLOUMN_3", "CLICK",1);
			onColumnBtnClick(3);
			break;
		default:
			break;
		}
		 
	}

	/**
	 * which is a tab index from 0 to 3. The tap is ignored when columns are not loaded or there
	 * are fewer than which+1 of them.
	 */
	private void onColumnBtnClick(int which) {
		if (columns != null && columns.size() > which) {
			curColumnId = columns.get(which).getColumn_id();
			getProgramFromApi(curColumnId, 0, REQ_CODE_PROGRAM_NEW);
			parentAct.showDialogContainer();
			
			// Only the chosen tab's indicator is shown; INVISIBLE keeps the others' layout space.
			for (int i = 0; i < 4; i++) {
				if (i == which)
					topTabIndicators[i].setVisibility(View.VISIBLE);
				else {
					topTabIndicators[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// All three requests go out at once. Whichever reply comes first ends the refresh
		// indicator and hides the overlay.
		getAdFromApi();
		getColumnFromApi();
		getProgramFromApi(curColumnId, 0, REQ_CODE_PROGRAM_NEW);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page index is size/10. Example: with 20 items it is page 2, zero-based, after pages
		// 0 and 1. With 23 items it is page 2 again, but updateProgram then rejects the result.
		getProgramFromApi(curColumnId, programs.size() /10, REQ_CODE_PROGRAM_ADD);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表前有下拉刷新头部和首页头部两个header
		ProgramDetail p = programs.get(position - 2);
		LogUtil.logObjectInfo(this, "program id = " + p.getProgram_id());
		Intent intent = new Intent(parentAct, ProgramDtlAct.class);
		intent.putExtra("PROGRAM_ID", p.getProgram_id());
		startActivity(intent);
	}
}

/*
 * Shows and edits a user's basic profile and avatar inside SetProfileAct. The user data arrives
 * through the fragment arguments. initViews builds a ListView with an avatar header, five detail
 * rows and a save footer. Tapping a row launches SelectUserInfoAct through the host activity,
 * which later pushes the picked text back through the setX methods and a picked avatar through
 * setAvatar; these rewrite settingList in place. Saving turns the shown labels back into numeric
 * codes and sends them through UpBusUser, whose reply lands in onHttpResponse or
 * onHttpResponseWithError.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.SelectUserInfoAct;
import com.renvono.upfm.activity.SetProfileAct;
import com.renvono.upfm.adapter.MultiParentListAdapter;
import com.renvono.upfm.bus.UpBusUser;
import com.renvono.upfm.entity.ItemMultiParent;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.model.UserProfile;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人设置 - 基本资料
 */
public class SetProfileBasicFrag extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, UpHttpRespListener {

	/**
	 * Packs the user into the arguments under "user_info" so onCreate can read it back, including
	 * when the framework recreates the fragment with the same arguments.
	 */
	public static SetProfileBasicFrag newInstance(UserInfo userInfo) {
		SetProfileBasicFrag f = new SetProfileBasicFrag();
		Bundle b = new Bundle();
		b.putSerializable("user_info", userInfo);
		f.setArguments(b);
		return f;
	}

	/**
	 * Host activity; the cast in onCreate means this fragment must be attached to a SetProfileAct.
	 * It supplies toasts, dialogs, the waiting dialog and the avatar picker.
	 */
	private SetProfileAct parentAct;
	private UpBusUser busUser;
	/**
	 * Falls back to avatar_default for an empty URI or a failed load, decodes in RGB_565, and
	 * fades in over 300 ms.
	 */
	private DisplayImageOptions avatarOptions;  // 显示头像的选项

	private ListView basicLv;       // 列表
	private View settingHeader;     // ListView的Header
	private RoundImageView avatarRimg;  // 头像
	private View settingFooter;         // ListView的Footer
	private ImageView addImg;           // 头像列表中 "添加" 图标
	private MultiParentListAdapter settingAdapter;  // ListView的Adapter
	/**
	 * Fixed order: index 0 sex, 1 age, 2 constellation, 3 marital status, 4 city. The setters and
	 * the save handler address rows by these indexes, so a change of order in initListView must be
	 * matched there.
	 */
	private ArrayList<ItemMultiParent> settingList;  // ListView的数据

	private UserInfo userInfo;

	/**
	 * Owned by this fragment once passed to setAvatar; it is recycled when replaced or in
	 * onDestroy.
	 */
	private Bitmap avatarBitmap;    // 显示在头像处的Bitmap
	/**
	 * Non-blank only after setAvatar received a non-blank path; it decides whether saving uploads
	 * a file.
	 */
	private String avatarPath;      // 以选取了的头像的文件路径

	/**
	 * Kept as fields because saving converts the shown text back to codes by comparing it with
	 * these exact strings.
	 */
	private String resStrMale;
	private String resStrFemale;
	private String resStrStatus_1;
	private String resStrStatus_2;
	private String resStrStatus_3;
	private String resStrStatus_4;

	private String resStrSex;           // "性别"
	private String resStrAge;           // "年龄"
	private String resStrConstellation; // "星座"
	private String resStrStatus;        // "婚姻状况"
	private String resStrCity;          // "城市"

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_set_profile_basic);
		parentAct = (SetProfileAct) getActivity();
		busUser = UpBusUser.getInstance();

		// 获取要修改的用户信息
		Bundle args = getArguments();
		// Without arguments userInfo stays null, and initViews then stops before building the
		// list.
		if (args != null) userInfo = (UserInfo) args.getSerializable("user_info");

		// 设置活动中显示的文字集合
		Resources res = parentAct.getResources();
		resStrMale = res.getString(R.string.label_male);
		resStrFemale = res.getString(R.string.label_female);
		resStrStatus_1 = res.getString(R.string.label_status_1);
		resStrStatus_2 = res.getString(R.string.label_status_2);
		resStrStatus_3 = res.getString(R.string.label_status_3);
		resStrStatus_4 = res.getString(R.string.label_status_4);

		resStrSex = res.getString(R.string.label_sex);
		resStrAge = res.getString(R.string.label_age);
		resStrConstellation = res.getString(R.string.label_constellation);
		resStrStatus = res.getString(R.string.label_status);
		resStrCity = res.getString(R.string.label_city);

		// 设置加载是的参数
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avatar_default)
				.showImageOnFail(R.drawable.avatar_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause so Baidu Mobile Stats can time this fragment
		// as a page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the avatar given to setAvatar; the isRecycled check prevents recycling it a second
		// time.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		// This early return leaves basicLv, settingList and settingAdapter null, while the setters
		// and the save handler assume the list was built.
		if (userInfo == null) {
			LogUtil.logObjectError(this, "用户数据为空");
			parentAct.showToast("用户数据为空");
			return;
		}

		basicLv = (ListView) findView(R.id.frag_set_profile_basic_lv);

		LayoutInflater inflater = LayoutInflater.from(parentAct);
		// 初始化ListView的Header
		settingHeader = inflater.inflate(R.layout.view_profile_basic_list_header, null);
		avatarRimg = (RoundImageView) settingHeader.findViewById(R.id.view_profile_basic_list_header_avatar_rimg);
		// 加载用户头像
		if (!StringUtils.isBlank(userInfo.getUser_icon())) {
			ImageLoader.getInstance().displayImage(userInfo.getUser_icon(), avatarRimg, avatarOptions);
		}
		addImg = (ImageView) settingHeader.findViewById(R.id.view_profile_basic_list_header_avatar_add_img);
		addImg.setOnClickListener(this);
		// The header takes ListView position 0, which shifts the five data rows to positions 1 to
		// 5 in onItemClick. Header and footer are added before initListView calls setAdapter.
		basicLv.addHeaderView(settingHeader);
		// 初始化ListView的Footer
		settingFooter = inflater.inflate(R.layout.view_profile_basic_list_footer, null);
		settingFooter.findViewById(R.id.view_profile_basic_list_footer_save_btn).setOnClickListener(this);
		basicLv.addFooterView(settingFooter);
		// 初始化ListView
		initListView();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		settingList = new ArrayList<>();

		ItemMultiParent sexItem = new ItemMultiParent();
		sexItem.setTitle(resStrSex);
		String sexStr = "";
		// Code 1 shows the male label and 2 the female label; any other value leaves the detail
		// empty, which saving later sends back as 0.
		if (userInfo.getUser_sex() == 1) sexStr = resStrMale;
		else if (userInfo.getUser_sex() == 2) sexStr = resStrFemale;
		sexItem.setDetail(sexStr);
		settingList.add(sexItem);

		ItemMultiParent ageItem = new ItemMultiParent();
		ageItem.setTitle(resStrAge);
		ageItem.setDetail(userInfo.getUser_age());
		settingList.add(ageItem);

		ItemMultiParent constellationItem = new ItemMultiParent();
		constellationItem.setTitle(resStrConstellation);
		constellationItem.setDetail(userInfo.getUser_constellation());
		settingList.add(constellationItem);

		ItemMultiParent statusItem = new ItemMultiParent();
		statusItem.setTitle(resStrStatus);
		String statusStr = "";
		// Marital codes 1 to 4 map to status labels 1 to 4; any other code shows an empty detail.
		switch (userInfo.getUser_marriage()) {
			case 1:
				statusStr = resStrStatus_1;
				break;
			case 2:
				statusStr = resStrStatus_2;
				break;
			case 3:
				statusStr = resStrStatus_3;
				break;
			case 4:
				statusStr = resStrStatus_4;
				break;
			default:
				break;
		}
		statusItem.setDetail(statusStr);
		settingList.add(statusItem);

		ItemMultiParent cityItem = new ItemMultiParent();
		cityItem.setTitle(resStrCity);
		cityItem.setDetail(userInfo.getUser_city());
		settingList.add(cityItem);

		// The adapter reads this same list, so the setters only change an item and call
		// notifyDataSetChanged to redraw it.
		settingAdapter = new MultiParentListAdapter(parentAct, settingList);
		basicLv.setAdapter(settingAdapter);
		basicLv.setOnItemClickListener(this);
	}

	///////////////////////////// Listeners, Setters, and Getters  /////////////////////////////////

	/**
	 * 设置性别的文字描述
	 * @param sex
	 */
	public void setSexTv(String sex) {
		// Index 0 is the sex row; the label given here is what the save handler later maps back to
		// a code.
		settingList.get(0).setDetail(sex);
		settingAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置年龄的文字描述
	 * @param age
	 */
	public void setAgeTv(String age) {
		settingList.get(1).setDetail(age);
		settingAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置星座的文字描述
	 * @param cons
	 */
	public void setConstellationTv(String cons) {
		settingList.get(2).setDetail(cons);
		settingAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置婚姻状况的文字描述
	 * @param status
	 */
	public void setStatusTv(String status) {
		settingList.get(3).setDetail(status);
		settingAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置城市的文字描述
	 * @param city
	 */
	public void setCityTv(String city) {
		settingList.get(4).setDetail(city);
		settingAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置头像
	 * @param bitmap 头像的Bitmap
	 * @param path 文件路径
	 */
	public void setAvatar(Bitmap bitmap, String path) {
		// Showing the default drawable first keeps the view from drawing the old bitmap after it
		// is recycled.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarRimg.setImageResource(R.drawable.avatar_default);
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		// Replaces the path as well, so a null or blank path makes saving skip the upload even
		// when a bitmap is shown.
		avatarBitmap = bitmap;
		avatarPath = path;
		avatarRimg.setImageBitmap(avatarBitmap);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header, so position n is settingList index n - 1. For example,
		// tapping the age row gives position 2 and "which" 2. Position 0 (header) and position 6
		// (footer) fall to default.
		switch (position) {
			case 1: {   // 性别
				Intent intent = new Intent(parentAct, SelectUserInfoAct.class);
				intent.putExtra("which", 1);
				// The result goes to the host activity's onActivityResult with REQ_CODE_SELECT_INFO,
				// not to this fragment. "which" (1 to 5) tells the picker which field to edit.
				getActivity().startActivityForResult(intent, SetProfileAct.REQ_CODE_SELECT_INFO);
			}   break;
			case 2: {   // 年龄
				Intent intent = new Intent(parentAct, SelectUserInfoAct.class);
				intent.putExtra("which", 2);
				getActivity().startActivityForResult(intent, SetProfileAct.REQ_CODE_SELECT_INFO);
			}   break;
			case 3: {   // 星座
				Intent intent = new Intent(parentAct, SelectUserInfoAct.class);
				intent.putExtra("which", 3);
				getActivity().startActivityForResult(intent, SetProfileAct.REQ_CODE_SELECT_INFO);
			}   break;
			case 4: {   // 婚姻
				Intent intent = new Intent(parentAct, SelectUserInfoAct.class);
				intent.putExtra("which", 4);
				getActivity().startActivityForResult(intent, SetProfileAct.REQ_CODE_SELECT_INFO);
			}   break;
			case 5: {   // 城市
				Intent intent = new Intent(parentAct, SelectUserInfoAct.class);
				intent.putExtra("which", 5);
				getActivity().startActivityForResult(intent, SetProfileAct.REQ_CODE_SELECT_INFO);
			}   break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_profile_basic_list_footer_save_btn: {
				// Reads the labels currently shown rather than userInfo, so values delivered
				// through the setters are what get saved.
				String sex = settingList.get(0).getDetail();
				String age = settingList.get(1).getDetail();
				String cons = settingList.get(2).getDetail();
				String status = settingList.get(3).getDetail();
				String city = settingList.get(4).getDetail();

				UserProfile userModify = new UserProfile();
				// Reverses the mapping in initListView. For example, a detail equal to the female
				// label gives 2, and an empty detail gives 0.
				if (resStrMale.equals(sex)) userModify.setUser_sex(1);
				else if (resStrFemale.equals(sex)) userModify.setUser_sex(2);
				else userModify.setUser_sex(0);
				userModify.setUser_age(age);
				userModify.setUser_constellation(cons);
				if (resStrStatus_1.equals(status)) userModify.setUser_marriage(1);
				else if (resStrStatus_2.equals(status)) userModify.setUser_marriage(2);
				else if (resStrStatus_3.equals(status)) userModify.setUser_marriage(3);
				else if (resStrStatus_4.equals(status)) userModify.setUser_marriage(4);
				else userModify.setUser_marriage(0);
				userModify.setUser_city(city);

				// The waiting dialog is hidden again in both onHttpResponse and
				// onHttpResponseWithError.
				parentAct.showWaitingDialog();
				// A blank avatarPath means no new avatar was picked, so only the fields are sent.
				// Request id 0 is passed on both paths, and the callbacks do not check it.
				if (StringUtils.isBlank(avatarPath)) {
					busUser.modifyInfo(userModify, 0, this);
				} else {
					busUser.modifyInfoWithAvatar(userModify, new File(avatarPath), 0, this);
				}
			}   break;
			case R.id.view_profile_basic_list_header_avatar_add_img:
				// The host activity does the picking, and its result comes back into this fragment
				// through setAvatar.
				parentAct.selectLocalAvatar();
				break;
			default:
				break;
		}
	}
	/**
	 * 判断接口返回的结果是否正确
	 * @param upResult 接口返回的结果
	 * @return 结果是否正确
	 */
	private boolean isResultCorrect(ApiResponse<Object> upResult) {
		// Success needs code 0 and non-null content; a null response counts as a failure.
		if (upResult != null && upResult.getCode() == 0) {
			if (upResult.getContent() != null) return true;
		}
		return false;
	}

	@Override
	public void onHttpResponse(Object result, int requestId) {
		parentAct.hideWaitingDialog();
		// This is an unchecked cast; a result of another type throws ClassCastException here.
		ApiResponse<Object> upResult = (ApiResponse<Object>) result;
		if (!isResultCorrect(upResult)) {
			LogUtil.logObjectInfo(this, "修改用户信息时发生了错误");
			parentAct.showToast(parentAct.getResources().getString(R.string.hint_modify_user_info_error));
			return;
		}

		// Content is taken to be an UserInfo; any other type throws ClassCastException. Only the
		// anonymous flag, name and icon are cached from it.
		UserInfo newUserInfo = (UserInfo) upResult.getContent();
		busUser.saveCacheUserAnonymous(newUserInfo.getUser_anonymous());
		busUser.saveCacheUserName(newUserInfo.getUser_name());
		busUser.saveCacheUserIcon(newUserInfo.getUser_icon());
		parentAct.showToast(parentAct.getResources().getString(R.string.hint_modify_user_info_succeed));
	}

	@Override
	public void onHttpResponseWithError(Object result, int requestId, int errCode) {
		parentAct.hideWaitingDialog();
		// Shown whatever errCode is, with a single button that only dismisses the dialog.
		parentAct.showSingleButtonDialog(
				getResources().getString(R.string.hint_error_net_unavailable),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

}

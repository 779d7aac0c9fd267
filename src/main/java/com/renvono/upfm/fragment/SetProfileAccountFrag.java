/*
 * Shows the account section of the profile settings from a UserInfo passed in the arguments bundle
 * under "user_info". It displays the mobile number, the registration date and the member level,
 * and opens the password screen with the mobile number. newInstance is the path that sets the
 * arguments; without them userInfo stays null and initViews only reports the missing data.
 */
package com.renvono.upfm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.ModifyPasswordAct;
import com.renvono.upfm.activity.SetProfileAct;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

/**
 * 设置页面的账号设置;
 * 主要内容:
 * 账号，密码修改，账号等级，注册时间
 *
 */
public class SetProfileAccountFrag extends BaseFragment implements
		View.OnClickListener {

	private SetProfileAct parentAct;
	private UserInfo userInfo;
	private TextView modifyPswBtnTv;// 修改按钮
	private TextView accountTv;// 账户
	private TextView registTimeTv;// 注册时间
	private TextView accountLevelTv;// 账号等级

	/**
	 * 获取账户设置页面实例
	 * 
	 * @param userInfo
	 *            用户数据
	 */
	public static SetProfileAccountFrag newInstance(UserInfo userInfo) {
		SetProfileAccountFrag fragment = new SetProfileAccountFrag();
		Bundle arg = new Bundle();
		// UserInfo travels as a Serializable, and this key must match the one read in onCreate.
		arg.putSerializable("user_info", userInfo);
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_set_profile_account);
		parentAct = (SetProfileAct) getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			userInfo = (UserInfo) bundle.getSerializable("user_info");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		// With no user data the views are never looked up, so the fields stay null, the button
		// gets no listener and the layout keeps its default texts.
		if (userInfo == null) {
			LogUtil.logObjectError(this, "用户数据为空");
			parentAct.showToast("用户数据为空");
		} else {
			modifyPswBtnTv = (TextView) findView(R.id.frag_set_profile_account_mdf_psw_btn);
			modifyPswBtnTv.setOnClickListener(this);
			accountTv = (TextView) findView(R.id.frag_set_profile_account_tv);
			registTimeTv = (TextView) findView(R.id.frag_set_profile_account_regist_time_tv);
			accountLevelTv = (TextView) findView(R.id.frag_set_profile_account_level_tv);
			accountTv.setText(userInfo.getUser_mobile());
			// The raw registration time is passed to StringUtils.formatDate with the pattern
			// yyyy-MM-dd.
			registTimeTv.setText(StringUtils.formatDate(userInfo
					.getUser_reg_time(), "yyyy-MM-dd"));
			String memberStr = "";
			// Member codes map as 0 normal, 1 vip and 2 high. Any other value leaves memberStr
			// empty, so the level label is blank.
			switch (userInfo.getUser_member()) {
			case 0:
				memberStr = getActivity().getResources().getString(
						R.string.label_account_member_normal);
				break;

			case 1:
				memberStr = getActivity().getResources().getString(
						R.string.label_account_member_vip);
				break;
			case 2:
				memberStr = getActivity().getResources().getString(
						R.string.label_account_member_high);
				break;
			default:
				break;
			}
			accountLevelTv.setText(memberStr);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_set_profile_account_mdf_psw_btn:
			Intent intent = new Intent(parentAct, ModifyPasswordAct.class);
			// The click listener is attached only when userInfo is non-null, so it is set here.
			// The account mobile number goes to ModifyPasswordAct under the extra key
			// "mobile_num".
			intent.putExtra("mobile_num", userInfo.getUser_mobile());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

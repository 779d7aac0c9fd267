/*
 * Builds a category screen from column groups fetched with request code 11 in onCreate and
 * delivered back to onSuccess. The first group fills a row of three image tiles; each later group
 * becomes a titled section of four-button rows added to bigContainer. Each tile and button carries
 * its column id and name as view tags, and onClick starts TypeProgramAct with them. Rendering uses
 * views found in initViews, so that must run before the response is handled.
 */
package com.renvono.upfm.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.TypeProgramAct;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Column;
import com.renvono.upfm.model.ColumnGroup;
import com.renvono.upfm.service2.SystemApi;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.SquareLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class TypeFrag extends BaseFragment implements View.OnClickListener,ResponseCallback{
	private MainAct mainAct;
	/**
	 * The three arrays are parallel: index n holds tile n's image, label and square.
	 */
	private ImageView[] topImages = new ImageView[3];
	private TextView[] topLabels = new TextView[3];
	private SquareLayer[] topSquares = new SquareLayer[3];
	private TableRow topRow;
	private LinearLayout bigContainer;
	private SystemApi typeManager;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	
	public TypeFrag(){
		setLazyLoad(false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_type);
		mainAct = (MainAct)getActivity();
		inflater = LayoutInflater.from(mainAct);
		// Placeholder shown while loading and for an empty URI; images cached in memory and on
		// disk, decoded as RGB_565 (2 bytes a pixel, no alpha), faded in over 300 ms.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.cover_default_small)
		.showImageForEmptyUri(R.drawable.cover_default_small)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		typeManager = SystemApi.getInstance();
		// Request code 11 is the only what value onSuccess handles; this fragment is the callback.
		typeManager.loadColumnClasses(11, this);
	}

	@Override
	public void initViews() {
		super.initViews();
		topRow = (TableRow)findView(R.id.frag_type_top_tr);
		topSquares[0] = (SquareLayer)findView(R.id.frag_type_top_0_square);
		topImages[0] = (ImageView)findView(R.id.frag_type_top_0_img);
		topLabels[0] = (TextView)findView(R.id.frag_type_top_0_tv);
		topSquares[1] = (SquareLayer)findView(R.id.frag_type_top_1_square);
		topImages[1] = (ImageView)findView(R.id.frag_type_top_1_img);
		topLabels[1] = (TextView)findView(R.id.frag_type_top_1_tv);
		topSquares[2] = (SquareLayer)findView(R.id.frag_type_top_2_square);
		topImages[2] = (ImageView)findView(R.id.frag_type_top_2_img);
		topLabels[2] = (TextView)findView(R.id.frag_type_top_2_tv);
		bigContainer = (LinearLayout)findView(R.id.frag_type_big_container_ll);
	}
	
	/**
	 * Every outcome first hides the dialog container; a null response, a non-zero code or null
	 * content is logged and shown as a toast, and only valid content is rendered.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result, int what) {
		mainAct.hideDialogContainer();
		ApiResponse response = (ApiResponse) result;
		if (response == null) {
			String reason = getResources().getString(
					R.string.hint_error_response_empty);
			LogUtil.logObjectError(this, "request code = " + what + ":"
					+ reason);
			mainAct.showToast(reason);
		} else if (response.getCode() != 0) {
			String reason = response.getMsg();
			// Falls back to a generic message when the response's msg is blank.
			if (StringUtils.isBlank(reason)) {
				reason = getResources().getString(
						R.string.hint_error_unknow);
			}
			LogUtil.logObjectError(this, "request code = " + what + ":"
					+ reason);
			mainAct.showToast(reason);
		} else {
			// Other what values pass through without effect.
			switch (what) {
			case 11:
				List<ColumnGroup> columnGroups = (List<ColumnGroup>) response.getContent();
				if (columnGroups == null) {
					String reason = getResources().getString(
							R.string.hint_error_response_empty);
					LogUtil.logObjectError(this, "request code = " + what + ":"
							+ reason);
					mainAct.showToast(reason);
				}else{
					showColumnGroups(columnGroups);
				}
				break;
			}
		}
	}
	/**
	 * Any request failure, whatever what is, hides the dialog container and shows a one-button
	 * net-unavailable dialog.
	 */
	@Override
	public void onError(Object arg0, int what, int progress) {
		mainAct.hideDialogContainer();
		mainAct.showSingleButtonDialog(getResources().getString(R.string.hint_error_net_unavailable), new DismissClickListener(this));
	}
	
	private void addColumnSection(ColumnGroup group){
		// Skips a null group, a blank name or an empty column list, so no empty section is added.
		if(group == null || StringUtils.isBlank(group.getName()) || group.getColumns().size() <= 0){
			return;
		}
		String groupName = group.getName();
		List<Column> columns = group.getColumns();
		View sectionView = inflater.inflate(R.layout.view_audio_type, null);
		TextView labelTv = (TextView)sectionView.findViewById(R.id.view_audio_type_title_tv);
		LinearLayout linearLayout = (LinearLayout)sectionView.findViewById(R.id.view_audio_type_ll);
		labelTv.setText(groupName);
		int columnCount = columns.size();
		// four buttons per row
		int rowCount = (columnCount + 3) / 4;
		// Rows come from ceiling division: 9 columns give (9 + 3) / 4 = 3 rows, the last with one
		// visible button.
		for(int r=0;r < rowCount;r++){
			View view = inflater.inflate(R.layout.view_type_column, null);
			Button[] btns = new Button[4];
			btns[0] = (Button)view.findViewById(R.id.view_type_column_0_btn);
			btns[1] = (Button)view.findViewById(R.id.view_type_column_1_btn);
			btns[2] = (Button)view.findViewById(R.id.view_type_column_2_btn);
			btns[3] = (Button)view.findViewById(R.id.view_type_column_3_btn);
			linearLayout.addView(view);
			for(int n=0;n < 4;n++){
				// Slot n of row r maps to column index r * 4 + n, e.g. row 2 slot 1 is index 9;
				// slots past the end are INVISIBLE, keeping their space so rows line up.
				if(r * 4 + n < columnCount){
					Column column = columns.get(r * 4 + n);
					btns[n].setVisibility(View.VISIBLE);
					btns[n].setText(column.getColumn_name());
					// Tags are read back by onClick.
					btns[n].setTag(R.id.tag_column_id,column.getColumn_id());
					btns[n].setTag(R.id.tag_column_name,column.getColumn_name());
					btns[n].setOnClickListener(this);
				}else{
					btns[n].setVisibility(View.INVISIBLE);
				}
			}
		}
		bigContainer.addView(sectionView);
	}
	
	private void showTopColumns(List<Column> columns){
		// Shows up to three columns; extras are ignored, missing tiles turn INVISIBLE, and a null
		// or empty list hides the whole row (GONE).
		if(columns != null && columns.size() > 0){
			topRow.setVisibility(View.VISIBLE);
			int columnCount = columns.size();
			for(int n=0;n < 3;n++){
				if(n < columnCount){
					Column column = columns.get(n);
					topSquares[n].setVisibility(View.VISIBLE);
					// Icon loaded asynchronously with the shared imageOptions.
					ImageLoader.getInstance().displayImage(column.getColumn_icon(), topImages[n], imageOptions);
					topLabels[n].setText(column.getColumn_name());
					topSquares[n].setTag(R.id.tag_column_id,column.getColumn_id());
					topSquares[n].setTag(R.id.tag_column_name,column.getColumn_name());
					topSquares[n].setOnClickListener(this);
				}else{
					topSquares[n].setVisibility(View.INVISIBLE);
				}
			}
		}else{
			topRow.setVisibility(View.GONE);
		}
	}
	
	public void showColumnGroups(List<ColumnGroup> columnGroups){
		// A null or empty list leaves the screen as it was.
		if(columnGroups != null && columnGroups.size() > 0){
			showTopColumns(columnGroups.get(0).getColumns());
			// Clears earlier sections so a repeated response does not stack duplicates; the top
			// row is overwritten in place.
			bigContainer.removeAllViews();
			int sectionCount = columnGroups.size();
			// Starts at 1 because group 0 already fed the top row.
			for(int n=1;n < sectionCount;n++){
				addColumnSection(columnGroups.get(n));
			}
		}
	}
	/**
	 * Only the tiles and buttons register this listener, so every view here carries both tags.
	 */
	@Override
	public void onClick(View view) {
		// Unboxing cast: the tag must be a Long, or the cast throws.
		long columnId = (long)view.getTag(R.id.tag_column_id);
		String columnName = (String)view.getTag(R.id.tag_column_name);
		LogUtil.logObjectInfo(this, "columnId = " +columnId);
		LogUtil.logObjectInfo(this, "columnName = " +columnName);
		Intent intent = new Intent(getActivity(),TypeProgramAct.class);
		intent.putExtra("columnId",columnId);
		intent.putExtra("columnName",columnName);
		startActivity(intent);
	}
	
	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}
}

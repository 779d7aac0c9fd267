/*
 * Supplies list rows for a list of DownloadSubject items. Each row is inflated from
 * litem_downloading once and then reused, with its DownloadingViewHolder kept in the row's tag.
 * Each getView call binds the item and gives the more image a new DownloadingClickListener that
 * carries the row position. That listener calls back into onMoreBtnClick, which sends the click to
 * loginListener when the user id is "anonymous" and to moreBtnClickListener otherwise, in each
 * case only if that listener is set. The holders read the image options built in the constructor
 * when they load icons.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter {

    /**
     * Package-visible so that DownloadingViewHolder can pass it to ImageLoader for every row icon.
     * It is built once, in the constructor.
     */
    DisplayImageOptions imageOptions;

    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so getCount and getView always read
     * its current contents.
     */
    private List<DownloadSubject> items;
    private LayoutInflater inflater;
    private UpApplication app;
    private UserApi userSession;

    public DownloadingAdapter(Context context, List<DownloadSubject> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);

        // 设置图片加载选项
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_small)
                .showImageForEmptyUri(R.drawable.cover_default_small)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        app = UpApplication.getInstance();
        userSession = UserApi.getInstance();
    }


    // Logic Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public LoginRequiredCallback loginListener;


    /**
     * Chooses who handles a more-button click. An "anonymous" user id goes only to loginListener,
     * and any other id goes only to moreBtnClickListener. If the chosen listener is null, the
     * click is dropped.
     */
    final void onMoreBtnClick(View view, int position) {
        LogUtil.logObjectError(this , "onMoreBtnClick");
        // getUserId must not return null here, or the equals call throws.
        if (userSession.getUserId().equals("anonymous")) {
            if (loginListener != null)
                loginListener.onLoginRequired();
        } else
        if (moreBtnClickListener != null) {
            LogUtil.logObjectError(this , "onMoreBtnClick moreBtnClickListener != null");
            moreBtnClickListener.onMoreBtnClick(view, position);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////


    // Callback Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public DownloadingMoreClickListener moreBtnClickListener;


    public void setMoreBtnClickListener(DownloadingMoreClickListener moreBtnClickListener) {
        this.moreBtnClickListener = moreBtnClickListener;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////


    // Overrides
    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an item's id changes when items before it
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadingViewHolder holder;
        if (convertView == null) {
            // Because the parent is null, the inflater does not apply the layout_* attributes of
            // the row's root.
            convertView = inflater.inflate(R.layout.litem_downloading, null);
            holder = new DownloadingViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
            holder = (DownloadingViewHolder) convertView.getTag();

        // Rebinding on every call matters because a recycled row may now show a different item.
        holder.bind(items.get(position));
        // The holder does not store the position, so a new listener carrying the current position
        // is set on each bind.
        holder.moreImg.setOnClickListener(new DownloadingClickListener(this , position));

        return convertView;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

}

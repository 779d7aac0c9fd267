package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.LogUtil;

import java.util.List;

/**
 * List adapter for download entries. Each row view keeps its DownloadingViewHolder in its tag, so
 * recycled rows skip findViewById.
 */
public class DownloadingAdapter extends BaseAdapter {

    /**
     * Built once and read by DownloadingViewHolder.bind for every row's icon, not rebuilt per row.
     */
    d_2 imageOptions;

    private Context context;
    private List<DownloadSubject> items;
    private LayoutInflater inflater;
    private UpApplication app;
    private UserApi userSession;

    public DownloadingAdapter(Context context, List<DownloadSubject> items) {
        this.context = context;
        // The caller's list is kept, not copied, so later changes show after notifyDataSetChanged.
        this.items = items;
        inflater = LayoutInflater.from(this.context);

        // 设置图片加载选项
        imageOptions = new f_2()
                .a(R.drawable.cover_default_small)
                .b(R.drawable.cover_default_small)
                .a(true).b(true)
                .a(com.b.a.b.a.e.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565)
                .c(true)
                .a();

        app = UpApplication.getInstance();
        userSession = UserApi.getInstance();
    }


    // Logic Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public LoginRequiredCallback loginListener;


    /**
     * A user id of "anonymous" goes to loginListener instead of the more-button callback. When the
     * matching listener is null, the tap does nothing.
     */
    final void onMoreBtnClick(View view, int position) {
        LogUtil.logObjectError(this , "onMoreBtnClick");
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
    public MoreClickListener moreBtnClickListener;


    public void setMoreBtnClickListener(MoreClickListener moreBtnClickListener) {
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
        // Ids are plain positions, so an id changes whenever an earlier item is inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.litem_downloading, null);
            holder = new DownloadingViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
            holder = (DownloadingViewHolder) convertView.getTag();

        holder.bind(items.get(position));
        // A fresh listener is set on every bind because a recycled row now stands at another
        // position. The listener holds the position, not the item.
        holder.moreImg.setOnClickListener(new DownloadingClickListener(this , position));

        return convertView;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

}

/*
 * Adapts a list of Subject items to litem_subject rows, each bound by a SubjectViewHolder kept in
 * the row's tag. The constructor fetches the shared services once: the player binder, the user
 * session, the subject manager and the storage. It exposes them, along with the listeners, as
 * package fields. The holder reads these fields to decide the play, praise and download icons and
 * to route clicks. Play clicks go to the listener passed in at construction. The holder handles
 * the more, praise, message and download clicks itself, and calls loginListener instead whenever
 * the user id is "anonymous".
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
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.storage.Storage;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    Context context;

    /**
     * Comes from the constructor and may be null. SubjectViewHolder.onPlayClick checks for null
     * before calling it.
     */
    SubjectPlayClickListener playClickListener;

    private List<Subject> subjects;

    private LayoutInflater inflater;

    UpApplication app;

    /**
     * bind calls getCurrentSubject and isPaused on this for every row, so it must be non-null by
     * the time rows are drawn.
     */
    PlayerBinder playerService;
    /**
     * The holder asks this for praised and downloaded state in bind and again in the click
     * handlers.
     */
    SubjectManager subjectManager;
    UserApi userSession;
    /**
     * Read only for the "is_download_with_wifi" flag before a download is queued.
     */
    Storage settings;

    /**
     * Same settings as DownloadingAdapter's, plus the extra FadeInBitmapDisplayer(300) argument.
     */
    DisplayImageOptions imageOptions;

    public SubjectAdapter(Context context, List<Subject> subjects,
                          SubjectPlayClickListener playClickListener) {
        this.subjects = subjects;
        inflater = LayoutInflater.from(context);
        this.context = context;

        playerService = UpApplication.getInstance().getPlayerBinder();
        this.playClickListener = playClickListener;

        // 设置图片加载选项
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_small)
                .showImageForEmptyUri(R.drawable.cover_default_small)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();

        app = UpApplication.getInstance();
        userSession = UserApi.getInstance();
        subjectManager = SubjectManager.getInstance();
        // Must come after app is assigned, because the storage is fetched through it.
        settings = app.getStorage();
    }


    // Logic Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public LoginRequiredListener loginListener;


    /**
     * Called by the holder's more, praise, message and download handlers when the user id is
     * "anonymous". If it is null, those clicks do nothing.
     */
    public void setLoginListener(LoginRequiredListener listener) {
        this.loginListener = listener;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////


    // Callback Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public SubjectMoreClickListener moreBtnClickListener;


    /**
     * Gets more-image clicks only from users whose id is not "anonymous".
     */
    public void setMoreBtnClickListener(SubjectMoreClickListener moreBtnClickListener) {
        this.moreBtnClickListener = moreBtnClickListener;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////


    // Overrides
    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        SubjectViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_* attributes are ignored.
            convertView = inflater.inflate(R.layout.litem_subject, null);
            holder = new SubjectViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
            holder = (SubjectViewHolder) convertView.getTag();

        // A full rebind on every call resets the icons and listeners that a recycled row carried
        // from its previous subject.
        holder.bind(subjects.get(position), position);

        return convertView;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

}

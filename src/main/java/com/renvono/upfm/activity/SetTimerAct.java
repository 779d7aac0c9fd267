/*
 * Lets the user set a timer that stops the shared player: a list offers four fixed delays and a
 * custom row, and a separate checkbox turns the timer on or off. The checked row is kept in
 * SetTimesItem objects owned by the list adapter, and the switch listener reads them back through
 * the ListView's adapter, which initView installs before any tap can reach the switch. Each fixed
 * row passes the number in its title, 15, 30, 45 or 60, to setStopTimer on the player from
 * getUpApp().getPlayerBinder(). Turning the switch on, or checking a row while the switch is on,
 * starts the timer with that row's delay.
 */
package com.renvono.upfm.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.TopBarListener;

import java.util.ArrayList;
import java.util.List;

public class SetTimerAct extends BaseActivity implements TopBarListener {

    private TopBar topBar;

    private ListView timeLv;

    private CheckBox openTimerCb;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_timer);

        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("SetTimerAct", "onDestroy");
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.act_set_timer_topbar);
        timeLv = (ListView) findViewById(R.id.act_set_timer_setting_lv);
        openTimerCb = (CheckBox) findViewById(R.id.act_set_timer_open_timer_cb);
        setTopBar();
        setCheckBox();
        setListView();
    }

    private void setTopBar() {
        topBar.setEventListener(this);
        topBar.setBackBtnVisible(true);
        topBar.setTitleTvVisible(true);
        topBar.setTitle(getResources().getString(R.string.title_set_timer));
    }

    /**
     * Checking the box starts the player's stop timer with the chosen fixed row's delay (a row chosen
     * later restarts it, see the row listener); unchecking cancels it. The timer lives in the player,
     * so it runs on after this screen closes.
     */
    private void setCheckBox() {
        openTimerCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlayerBinder player = getUpApp().getPlayerBinder();
                // Unchecking cancels without clearing the row choice, so checking the switch again
                // restarts the same delay.
                if (!isChecked) {
                    player.cancelStopTimer();
                    return;
                }
                // The cast holds because setListView installs a SetTimerListAdapter.
                List<SetTimesItem> timeItems = ((SetTimerListAdapter) timeLv.getAdapter()).timeItems;
                // Fixed row i is (i + 1) * 15 minutes, as the adapter titles it.
                for (int i = 0; i < 4; i++) {
                    // At most one fixed row is ever checked, because the row listener clears the
                    // others, so setStopTimer runs once, or not at all when no fixed row is
                    // checked; the custom row at index 4 is not read here.
                    if (timeItems.get(i).isChecked()) {
                        player.setStopTimer((i + 1) * 15);
                    }
                }
            }
        });
    }

    private void setListView() {
        SetTimerListAdapter adapter = new SetTimerListAdapter(context);
        timeLv.setAdapter(adapter);
    }

    @Override
    public void onBackClick(View backBtn) {
        finish();
    }

    @Override
    public void onAudioClick(View audioBtn) {

    }

    /**
     * Owns the five SetTimesItem rows that both listeners read: indices 0 to 3 are the fixed
     * delays and index 4 is the custom row.
     */
    private final class SetTimerListAdapter extends BaseAdapter {

        private List<SetTimesItem> timeItems;

        private LayoutInflater inflater;

        private Context mContext;

        private String afterMinutesStr;

        private String customStr;

        public SetTimerListAdapter(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(this.mContext);
            afterMinutesStr = getResources().getString(R.string.label_after_minutes);
            customStr = getResources().getString(R.string.label_custom);
            timeItems = new ArrayList<SetTimesItem>();
            // Each title is the minute count followed by the after-minutes label; for example, i =
            // 2 gives 45 plus that label. All rows start unchecked, so no delay is chosen until a
            // row is tapped.
            for (int i = 0; i < 4; i++) {
                SetTimesItem item = new SetTimesItem();
                item.setChecked(false);
                item.setCustom(false);
                item.setTitle((i + 1) * 15 + afterMinutesStr);
                timeItems.add(item);
            }
            SetTimesItem item = new SetTimesItem();
            item.setChecked(false);
            item.setCustom(true);
            item.setTitle(customStr);
            // The custom row starts with an empty hint and is the only row with isCustom set,
            // which update uses to show text and an arrow instead of a checkbox.
            item.setHint("");
            timeItems.add(item);
        }

        @Override
        public int getCount() {
            return timeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return timeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new view is inflated and given a ViewHolder only when none
            // is passed in, and update rebinds the holder to the current position every time.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.litem_set_timer, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.update(position);
            return convertView;
        }

        private final class ViewHolder {
            private CheckBox checkBox;

            private TextView titleTv;

            private TextView hintTv;

            private ImageView arrowImg;

            public ViewHolder(View v) {
                checkBox = (CheckBox) v.findViewById(R.id.litem_set_timer_cb);
                titleTv = (TextView) v.findViewById(R.id.litem_set_timer_custom_tv);
                hintTv = (TextView) v.findViewById(R.id.litem_set_timer_hint_tv);
                arrowImg = (ImageView) v.findViewById(R.id.litem_set_timer_rarrow_img);
            }

            public void update(final int position) {
                SetTimesItem item = timeItems.get(position);
                // The custom row hides its checkbox, so it never fires the check listener below.
                if (item.isCustom()) {
                    checkBox.setVisibility(View.INVISIBLE);
                    titleTv.setVisibility(View.VISIBLE);
                    hintTv.setVisibility(View.VISIBLE);
                    arrowImg.setVisibility(View.VISIBLE);
                    titleTv.setText(item.getTitle());
                    hintTv.setText(item.getHint());
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    titleTv.setVisibility(View.INVISIBLE);
                    hintTv.setVisibility(View.INVISIBLE);
                    arrowImg.setVisibility(View.INVISIBLE);
                    // The listener is replaced on each bind because a recycled checkbox would
                    // otherwise still carry the listener of the position it showed before.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking a row makes it the only checked item in the model and
                            // redraws the list so the other boxes follow; unchecking a box leaves
                            // the model as it was.
                            if (isChecked) {
                                int size = timeItems.size();
                                for (int i = 0; i < size; i++) {
                                    if (i != position) {
                                        timeItems.get(i).setChecked(false);
                                    } else {
                                        timeItems.get(i).setChecked(true);
                                    }
                                }
                                notifyDataSetChanged();
                                // With the timer already open, the new delay replaces the running one.
                                if (openTimerCb.isChecked()) {
                                    getUpApp().getPlayerBinder().setStopTimer((position + 1) * 15);
                                }
                            }
                        }
                    });
                    checkBox.setChecked(item.isChecked());
                    checkBox.setText(item.getTitle());
                }
            }
        }
    }

    /**
     * Plain state for one row: isChecked marks the selected delay and isCustom marks the custom
     * row.
     */
    private final class SetTimesItem {
        private String title;

        private String hint;

        private boolean isChecked;

        private boolean isCustom;

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public void setCustom(boolean isCustom) {
            this.isCustom = isCustom;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}

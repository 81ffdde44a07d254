/*
 * Renders each bet record as a list row. setRecords takes a list reference and refreshes the list,
 * getView reuses rows through a ViewHolder stored in the row's tag, and bindRecord fills in the
 * title, outcome badge, bet option text and bet time. The outcome field is parsed as an integer
 * and picks between a settled badge (codes 0, 1 and 4) and a pending badge (codes 2 and 3). Colors
 * and the badge's first-character size are resolved once in the constructor from the theme and the
 * display density.
 */
package com.evvenix.module.guess.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MyBetRecordBean;
import com.evvenix.module.guess.util.TimeUtil;
import com.evvenix.support.component.util.DensityUtils;

import java.util.List;

/**
 * <b>Description</b>: 我的竞猜Fragment中的ListView适配器<br>
 */
public class MyGuessRecordAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied: the fragment changes this same list in place and then calls
     * notifyDataSetChanged, so rows follow those changes.
     */
    private List<MyBetRecordBean> records;
    
    /**
     * Pixel size, converted from 13dp, applied only to the first character of a settled outcome
     * badge.
     */
    private int textSize;
    
    /**
     * Color for the bet score part of the option line; it falls back to white when the theme does
     * not define the attribute.
     */
    private int themeColor;

    /**
     * Color for the option name and rate parts of the option line.
     */
    private int highlightColor;

    public MyGuessRecordAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        
        highlightColor = Color.parseColor("#ff3030");
        // The TypedArray must be recycled once the color is read, which is why the value is copied
        // into a field first.
        TypedArray ta = context.obtainStyledAttributes(R.styleable.EvvenixTheme);
        themeColor = ta.getColor(R.styleable.EvvenixTheme_themeColor, Color.WHITE);
        ta.recycle();
        
        textSize = DensityUtils.dip2px(context, 13);
    }

    public void setRecords(List<MyBetRecordBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setRecords is
        // called.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end or before any records are set; bindRecord treats null as
        // "nothing to bind".
        return records != null && position < records.size() ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_bet_record_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.record_title);
            holder.resultStatus = (TextView) convertView.findViewById(R.id.result_status);
            holder.pendingStatus = (TextView) convertView.findViewById(R.id.result_status_1);
            holder.optionInfo = (TextView) convertView.findViewById(R.id.bet_option_info);
            holder.betTime = (TextView) convertView.findViewById(R.id.bet_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 获取对应的BetRecord
        MyBetRecordBean    rb = (MyBetRecordBean) getItem(position);

        // 填充ViewHolder
        bindRecord(rb, holder);

        return convertView;
    }

    /** 填充竞猜记录的ViewHolder */
    private void bindRecord(MyBetRecordBean rb, ViewHolder holder) {
        // A null record returns early and leaves the row's views as they are.
        if (rb == null) {
            return;
        }
        holder.title.setText(TextUtils.isEmpty(rb.getTitle()) ? "" : rb.getTitle());

        try {
            // 状态
            StringBuilder status = new StringBuilder();
            String resultScore = rb.getResult_score();
            // Integer.valueOf throws NumberFormatException on a null or non-numeric status; the
            // catch below handles it.
            switch (Integer.valueOf(rb.getResult_status())) {
            case 0: // 赢
                status.append("赢    ").append(resultScore);
                SpannableStringBuilder ssb0 = new SpannableStringBuilder(status.toString());
                // The span covers index 0 to 1, the single outcome character, so it alone takes
                // textSize while the spaces and score keep the view's size.
                ssb0.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.resultStatus.setVisibility(View.VISIBLE);
                holder.resultStatus.setText(ssb0);
                holder.resultStatus.setBackgroundResource(R.drawable.bg_bet_win);
                holder.pendingStatus.setVisibility(View.GONE);
                break;
            case 1: // 赔
                status.append("赔    ").append(resultScore);
                SpannableStringBuilder ssb = new SpannableStringBuilder(status.toString());
                ssb.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.resultStatus.setVisibility(View.VISIBLE);
                holder.resultStatus.setText(ssb);
                holder.resultStatus.setBackgroundResource(R.drawable.bg_bet_lose);
                holder.pendingStatus.setVisibility(View.GONE);
                break;
            case 2: // 投注中
                // Pending states hide the settled badge and show the other view, so a recycled row
                // that showed a win or loss does not keep that badge.
                holder.resultStatus.setVisibility(View.GONE);
                holder.pendingStatus.setVisibility(View.VISIBLE);
                holder.pendingStatus.setText("投注中");
                holder.pendingStatus.setBackgroundResource(R.drawable.bg_bet_wait);
                break;
            case 3: // 开奖中
                holder.resultStatus.setVisibility(View.GONE);
                holder.pendingStatus.setVisibility(View.VISIBLE);
                holder.pendingStatus.setText("开奖中");
                holder.pendingStatus.setBackgroundResource(R.drawable.bg_bet_draw);
                break;
            case 4: // 赢，无收益
                status.append("赢   ").append("无收益");
                SpannableStringBuilder ssb4 = new SpannableStringBuilder(status.toString());
                ssb4.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.resultStatus.setVisibility(View.VISIBLE);
                holder.resultStatus.setText(ssb4);
                holder.resultStatus.setBackgroundResource(R.drawable.bg_bet_win);
                holder.pendingStatus.setVisibility(View.GONE);
                break;
            }
           
        } catch (Exception e) {
        	// Both status views are cleared here, as a recycled row may have shown either.
        	holder.resultStatus.setText("");
            holder.resultStatus.setBackgroundDrawable(null);
            holder.pendingStatus.setVisibility(View.GONE);
        }

        // 投注项
        MyBetRecordBean.MyBetOptionBean option = rb.getBet_option();
        if (option != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("投给 ").append(TextUtils.isEmpty(option.getName()) ? "" : option.getName());
            buf.append(", 赔率 ").append(TextUtils.isEmpty(option.getRate()) ? "" : option.getRate());
            buf.append(", 投注掌豆 ").append(TextUtils.isEmpty(option.getBet_score()) ? "" : option.getBet_score());
            SpannableStringBuilder ssb = new SpannableStringBuilder(buf.toString());
            // Offsets track the fixed labels: "投给 " is 3 chars, ", 赔率 " is 5 and ", 投注掌豆 " is 7.
            // For name "A队", rate "1.5" and score "100", the name spans 3 to 5, the rate 10 to 13
            // and the score 20 to 23.
            int start = 3;
            // A null name appended "", so skipping its length here keeps the later offsets in step
            // with the built text.
            if (option.getName() != null) {
                ssb.setSpan(new ForegroundColorSpan(highlightColor), start, start + option.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += option.getName().length();
            }
            start += 5;
            if (option.getRate() != null) {
                ssb.setSpan(new ForegroundColorSpan(highlightColor), start, start + option.getRate().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += option.getRate().length();
            }
            start += 7;
            if (option.getBet_score() != null) {
                ssb.setSpan(new ForegroundColorSpan(themeColor), start, start + option.getBet_score().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.optionInfo.setText(ssb);
            // The bet time comes with the bet option; a record without one clears both.
            holder.betTime.setText(TimeUtil.formatTime(option.getCreate_time(), TimeUtil.DATE_FORMAT));
        } else {
            // Cleared because the row may be recycled from a record that had an option.
            holder.optionInfo.setText("");
            holder.betTime.setText("");
        }
    }

    /**
     * <b>Description</b>: ViewHolder<br>
     */
    private static class ViewHolder {
        public TextView title;

        /**
         * Badge for settled outcomes (codes 0, 1 and 4); it is hidden while a bet is pending.
         */
        public TextView resultStatus;

        /**
         * Badge for the in-progress states (codes 2 and 3); it is hidden once a bet is settled.
         */
        public TextView pendingStatus;

        public TextView optionInfo;

        public TextView betTime;
    }

}

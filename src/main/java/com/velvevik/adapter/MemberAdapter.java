/*
 * Fills list rows for member payment records, showing phone, amount, time and status. getView
 * inflates a row only when convertView is null and keeps its text views in a KongJ holder tag, so
 * recycled rows skip the findViewById lookups. addtime is read as a millisecond-style long string
 * and formatted with DateTool.getDayStyle.
 */
package com.velvevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.bean.MemberData;
import com.velvevik.tools.DateTool;
import com.velvevik.utils.Util;
import com.yp.yprich.R;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {

    ArrayList<MemberData> list;

    Context context;

    public MemberAdapter(ArrayList<MemberData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps only the reference, with no notifyDataSetChanged here, so the list redraws only when
     * the caller notifies or the view lays out again.
     */
    public void setList(ArrayList<MemberData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KongJ kj;
        // A recycled row already holds its text views in the tag, so new views are only inflated
        // for the first rows.
        if (convertView == null) {
            kj = new KongJ();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_members, null);

            kj.phoneView = (TextView) convertView.findViewById(R.id.tv_tel);
            kj.paymoneyView = (TextView) convertView.findViewById(R.id.tv_money);
            kj.addtimeView = (TextView) convertView.findViewById(R.id.tv_time);
            kj.payState = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(kj);
        } else {
            kj = (KongJ ) convertView.getTag();
        }
        kj.phoneView.setText(list.get(position).getPhone());
        kj.paymoneyView.setText(list.get(position).getPaymoney());

        // The empty branch clears the time, since a recycled row would otherwise keep the previous
        // member's time; a non-numeric addtime throws NumberFormatException.
        if (!Util.isNullOrEmpty(list.get(position).getAddtime())) {
            kj.addtimeView.setText(DateTool.getDayStyle(Long.parseLong(list.get(position).getAddtime())));
        } else {
            kj.addtimeView.setText("");
        }
        kj.payState.setText(list.get(position).getSTATUS());
        return convertView;
    }

    /**
     * Holder for one row's text views, stored as the row's tag.
     */
    static class KongJ {
        TextView phoneView;
        TextView paymoneyView;
        TextView payState;
        TextView addtimeView;
    }
}

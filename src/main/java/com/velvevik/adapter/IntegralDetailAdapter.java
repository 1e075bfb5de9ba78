/*
 * Fills list rows of points records, each with a name, a time, a signed amount and a colour by
 * type. Each position gets its own row view, inflated once and kept in lmap, and convertView is
 * not used. Type "1" shows a "+" in orange, and any other type shows "-" in black.
 */
package com.velvevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.bean.IntegralBean;
import com.yp.yprich.R;

import java.util.HashMap;
import java.util.List;

public class IntegralDetailAdapter extends BaseAdapter {

    /**
     * Read on every getView call, so setList takes effect at the next redraw.
     */
    List<IntegralBean> list;

    /**
     * 存放已经创建好的条目布局
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    Context context;

    public IntegralDetailAdapter(Context context, List<IntegralBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the data and calls notifyDataSetChanged to redraw, but lmap is not cleared, so
     * cached row views are rebound to the new items.
     */
    public void setList(List<IntegralBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        KongJ kj = null;
        // Reuses the row view cached for this exact position, with its holder stored as the tag.
        if (lmap != null && lmap.get(position) != null) {
            view = lmap.get(position);
            kj = (KongJ) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_integral, null);
            kj = new KongJ(view);
            lmap.put(position, view);
            view.setTag(kj);
        }
        // Fields are set on every call, so a cached view always shows the current item at that
        // position.
        IntegralBean integralBean = list.get(position);
        kj.tv_name.setText(integralBean.name);
        kj.tv_time.setText(integralBean.time);
        // type.equals throws NullPointerException when type is null.
        if (integralBean.type.equals("1")) {
            kj.tv_symbol.setText("+");
            kj.tv_symbol.setTextColor(Color.parseColor("#FF6633"));
            kj.tv_money.setTextColor(Color.parseColor("#FF6633"));
        } else {
            kj.tv_symbol.setText("-");
            kj.tv_symbol.setTextColor(Color.parseColor("#000000"));
            kj .tv_money.setTextColor(Color.parseColor("#000000"));
        }
        // par is converted with String.valueOf, so the text shows it without formatting.
        kj.tv_money.setText(String.valueOf(integralBean.par));
        return view;
    }

    /**
     * Holder for the row's text views, looked up once per inflated row.
     */
    static class KongJ {

        public TextView tv_time;

        public TextView tv_name;

        public TextView tv_note;

        public TextView tv_symbol;

        public TextView tv_money;

        public KongJ(View v) {
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_note = (TextView) v.findViewById(R.id.tv_note);
            tv_symbol = (TextView) v.findViewById(R.id.tv_symbol);
            tv_money = (TextView) v.findViewById(R.id.tv_money);

        }
    }

}

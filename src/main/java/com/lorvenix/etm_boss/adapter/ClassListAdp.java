/*
 * Shows each entry's class name in a calssname layout row.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.BBSClassList;

public class ClassListAdp extends MyBaseAdapter<BBSClassList>{

    public ClassListAdp(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused.
        View res = mInflater.inflate(R.layout.calssname,null);
        TextView tv = (TextView) res.findViewById(R.id.classname);
        tv.setText(mList.get(position).getClassName());
        return res;
    }


}

/*
 * Shows each string in a gridview_text cell.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.report.YoujiaoStudentActivity;

public class GridviewAdapter extends MyBaseAdapter<String> {
    public GridviewAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new cell on every call and ignores convertView.
        View view = mInflater.inflate(R.layout.gridview_text, null);
        final TextView t = (TextView) view.findViewById(R.id.text);
        t.setText(mList.get(position));
        // Every cell starts YoujiaoStudentActivity with no extras, so the tapped position does not
        // change the screen that opens.
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,YoujiaoStudentActivity.class));
            }
        });
        return view;
    }
}

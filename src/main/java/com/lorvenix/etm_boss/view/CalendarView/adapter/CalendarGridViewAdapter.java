/*
 * Adapter that shows each string of its inherited list as a clickable text cell and passes a
 * tapped cell's view and position to an optional listener.
 */
package com.lorvenix.etm_boss.view.CalendarView.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.MyBaseAdapter;

public class CalendarGridViewAdapter extends MyBaseAdapter<String>
{

    private CalendarViewAdapter.MyItemClickListener listener;

    public CalendarGridViewAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = mInflater.inflate(R.layout.calendar_view_item, null);
        final TextView tv = (TextView) itemView.findViewById(R.id.textview);
        tv.setText(mList.get(position));
        // The listener field is read when the click happens, not when the cell is built, so
        // calling setListener after the cells exist still takes effect; with no listener the tap
        // does nothing.
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener !=null)
                {
                    listener.onItemClick(v, position);
                }
            }
        });
        return itemView;
    }

    public void setListener(CalendarViewAdapter.MyItemClickListener listener) {
        this.listener = listener;
    }
}

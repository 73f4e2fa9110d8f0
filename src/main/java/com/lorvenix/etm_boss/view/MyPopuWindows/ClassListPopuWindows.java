/*
 * Shows a focusable list of BBSClassList entries, sized to its content and closed by touches
 * outside it, and reports which row the user taps. The constructor inflates the layout, connects a
 * ClassListAdapter to one list instance kept for the object's lifetime, and installs the row click
 * handler. setMenuItemList later refills that same list, and setOnMenuItemClickListener supplies
 * the receiver of tap positions.
 */
package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.ClassListAdapter;
import com.lorvenix.etm_boss.bean.BBSClassList;

import java.util.ArrayList;
import java.util.List;

public class ClassListPopuWindows extends AnimationPopupWindow {

    private View contentView;
    private ListView classlistview;

    private List<BBSClassList> classList;

    private ClassListAdapter mAdapter;
    private OnMenuItemSelectListener mListener;
    private int height;

    private String currentClass ="";

    public ClassListPopuWindows(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.community_class_listview, null);
        setContentView(contentView);
        classlistview = (ListView) contentView.findViewById(R.id.classlist);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);

        classList = new ArrayList<BBSClassList>();
        mAdapter = new ClassListAdapter(context);
        // The adapter gets classList once here; setMenuItemList keeps this same instance and
        // changes its contents instead of assigning a new list.
        mAdapter.setList(classList);
        classlistview.setAdapter(mAdapter);
        classlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mListener != null){
                    // The value passed on is the row position, which matches the index in the list
                    // last given to setMenuItemList; taps made before a listener is set are
                    // dropped.
                    mListener.OnMenuItemSelect(position);
                }
            }
        });
    }

    /**
     * A null argument leaves the current rows untouched, while an empty list clears them; the
     * items are copied into classList before the adapter is notified.
     */
    public void setMenuItemList(List<BBSClassList> lists) {
        if (lists != null) {
            classList.clear();
            classList.addAll(lists);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuItemSelectListener {
        void OnMenuItemSelect(int id);
    }
}

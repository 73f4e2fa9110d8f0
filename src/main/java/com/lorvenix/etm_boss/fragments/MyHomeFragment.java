/*
 * Builds the personal home screen: a header with the logged-in user's avatar, name and mobile
 * number, plus rows that open the profile, schedule, topic, activity and settings screens. Its
 * view is inflated once in onCreate, filled from SchoolBoss's login info, and filled again
 * whenever a local broadcast with the user-info action arrives. The receiver is registered in
 * onCreate and unregistered in onDestroy, so updates keep arriving while the fragment's view is
 * off screen. One click listener serves all six clickable views and tells them apart by view id.
 */
package com.lorvenix.etm_boss.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.setting.CheckActivitesActivity;
import com.lorvenix.etm_boss.activity.setting.ClassListActivity;
import com.lorvenix.etm_boss.activity.setting.MyInfoActivity;
import com.lorvenix.etm_boss.activity.setting.MyTopicActivity;
import com.lorvenix.etm_boss.activity.setting.SettingActivity;
import com.lorvenix.etm_boss.activity.setting.TimeTableActivity;
import com.lorvenix.etm_boss.activity.setting.ZJTimeTableActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.utils.MyHeadLoadingListener;
import com.lorvenix.etm_boss.view.CircleImageView;
import com.lorvenix.etm_boss.view.RelativeItemView;
import com.lorvenix.etm_boss.view.TitleBar;

public class MyHomeFragment extends Fragment{

    private TitleBar titleBar;
    private CircleImageView userImage;
    private TextView name;
    private TextView phone;
    private LinearLayout infoLayout;
    private RelativeItemView schedule;
    private RelativeItemView mytopic;
    private RelativeItemView classphoto;
    private RelativeItemView activity;
    private RelativeItemView setting;

    /**
     * Inflated once in onCreate and returned unchanged each time onCreateView runs.
     */
    private View mView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The single view is detached from any earlier parent before it is returned again; this
        // clears all children of that parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_myhome, null);
        // The action string must match both the one the senders broadcast and the check in
        // onReceive.
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.change.userInfo");
        // The receiver and listener fields are set when the object is constructed, so they are
        // already available here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        initBar();
        initView();
        // initText must run after initView, because it writes into the views that initView looks
        // up.
        initText(SchoolBoss.getInstance().getLoginInfo());
    }

    private void initBar() {
        titleBar = (TitleBar) mView.findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("我的");
    }

    private void initView() {
        userImage = (CircleImageView) mView.findViewById(R.id.user_image);
        name = (TextView) mView.findViewById(R.id.name);
        phone = (TextView) mView.findViewById(R.id.phone);
        infoLayout = (LinearLayout) mView.findViewById(R.id.info_layout);
        schedule = (RelativeItemView) mView.findViewById(R.id.schedule);
        mytopic = (RelativeItemView) mView.findViewById(R.id.mytopic);
        classphoto = (RelativeItemView) mView.findViewById(R.id.classphoto);
        activity = (RelativeItemView) mView.findViewById(R.id.activity);
        setting = (RelativeItemView) mView.findViewById(R.id.setting);

        infoLayout.setOnClickListener(listener);
        schedule.setOnClickListener(listener);
        mytopic.setOnClickListener(listener);
        classphoto.setOnClickListener(listener);
        activity.setOnClickListener(listener);
        setting.setOnClickListener(listener);
    }

    private void initText(LoginInfo loginInfo){
        // The avatar URL comes straight from SchoolBoss's login info rather than from the
        // loginInfo argument; every shown caller passes that same object.
        ImageLoader.getInstance().displayImage(SchoolBoss.getInstance().getLoginInfo().getUserIcon(), userImage,new MyHeadLoadingListener(userImage));
        name.setText(loginInfo.getUserName());
        phone.setText(loginInfo.getMobile());
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.info_layout) {
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
            } else if (v.getId() == R.id.schedule) {
                // The schedule screen is chosen in this order: software type 3 first, then
                // isZaoJiao, then isYouJiao. If none of these holds, the click opens nothing.
                if(SchoolBoss.getInstance().getLoginInfo().getSoftwareType()==3){
                    startActivity(new Intent(getActivity(), TimeTableActivity.class));
                }else if(SchoolBoss.getInstance().isZaoJiao()){
                    startActivity(new Intent(getActivity(), ZJTimeTableActivity.class));
                }else if(SchoolBoss.getInstance().isYouJiao()){
                    startActivity(new Intent(getActivity(), ClassListActivity.class));
                }
            } else if (v.getId() == R.id.mytopic) {
                startActivity(new Intent(getActivity(), MyTopicActivity.class));
            } else if (v.getId() == R.id.classphoto) {

            } else if (v.getId() == R.id.activity) {
                startActivity(new Intent(getActivity(), CheckActivitesActivity.class));

            } else if (v.getId() == R.id.setting) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        }
    };

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //用户信息变更
            if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
                initText(SchoolBoss.getInstance().getLoginInfo());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering through the same LocalBroadcastManager instance pairs with the
        // registration in onCreate; getActivity must still return the activity at this point.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}

/*
 * Draws one combined chart per employee record, pairing deal amounts with deal counts. Values come
 * from numbered amount and count keys in each JSONObject. In month or week mode one series pair is
 * drawn; in year mode the 24 values are split into previous-year and current-year series. The
 * display mode and year are held in fields and read on every bind.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.CombinedChart;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.utils.DateUtils;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;
import com.lorvenix.etm_boss.view.ChartManager.ChartManager;
import com.lorvenix.etm_boss.view.ChartManager.CombinedChartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工业绩
 */
public class TeacherAchievementAdapter extends MyBaseAdapter<JSONObject> {

    /**
     * The mode is one of the DateUtils constants; any mode other than month, week or year leaves
     * the chart unconfigured.
     */
    private int currentType = DateUtils.MODE_MOUNT;
    /**
     * Used only to build the year-mode series labels.
     */
    private int currentYear = 0;

    public TeacherAchievementAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row and chart on every call and ignores convertView.
        View view = mInflater.inflate(R.layout.item_teacher_achievement,null);
        CombinedChart chart = (CombinedChart) view.findViewById(R.id.com_chart);
        chart.getXAxis().setDrawAxisLine(false);
        TextView textView = (TextView) view.findViewById(R.id.realname);
        List<Integer> moneyList = new ArrayList<>();
        List<Integer> numList = new ArrayList<>();
        textView.setText(mList.get(position).getString("realname"));
        // size()/2 counts the numbered pairs. A record with realname plus amount1..amount12 and
        // count1..count12 has 25 keys, and 25/2 = 12 reads pairs 1 to 12.
        for(int i = 1;i<=mList.get(position).size()/2;i++){
            moneyList.add(mList.get(position).getInteger("amount"+i));
            numList.add(mList.get(position).getInteger("count"+i));
        }
        CombinedChartManager chartManager = new CombinedChartManager(chart);
        if(currentType == DateUtils.MODE_MOUNT || currentType ==DateUtils.MODE_WEEK){
            chartManager.showCombinedChart(ChartManager.getXStringList(currentType, moneyList.size()),moneyList,numList,"成交金额（元）","成交单数", DefaultConfig.orangeColor, DefaultConfig.redColor);
        }else if(currentType==DateUtils.MODE_YEAR){
            List<List<Integer>> moneyListYear = new ArrayList<>();
            List<List<Integer>> numListYear = new ArrayList<>();
            List<String> moneyStringList = new ArrayList<>();
            List<String> numStringList = new ArrayList<>();
            List<Integer> moneyColorList = new ArrayList<>();
            List<Integer> numColorList = new ArrayList<>();
            // The first label, color and data list in each group belong to the previous year and
            // the second to the current year. Money uses orange then blue, and counts use green
            // then red.
            moneyStringList.add((currentYear-1)+"成交金额（元）");
            moneyStringList.add(currentYear+"成交金额（元）");
            numStringList.add((currentYear-1)+"成交单数");
            numStringList.add(currentYear+"成交单数");
            moneyColorList.add(DefaultConfig.orangeColor);
            moneyColorList.add(DefaultConfig.blueColor);
            numColorList.add(DefaultConfig.greenColor);
            numColorList.add(DefaultConfig.redColor);
            // 24 values: first 12 months are the previous year, next 12 the current year
            if(moneyList.size()==24 && numList.size()==24){
                // Pass 0 takes indices 0–11 and pass 1 takes 12–23; for example, month 4 of the
                // current year is index 12 + 3 = 15. If the size is not 24, empty lists are
                // charted.
                for(int i = 0;i<2;i++) {
                    List<Integer> money = new ArrayList<>();
                    List<Integer> num = new ArrayList<>();
                    for (int j = 0; j < 12; j++) {
                        money.add(moneyList.get(i * 12 + j));
                        num.add(numList.get(i * 12 + j));
                    }
                    moneyListYear.add(money);
                    numListYear.add(num);
                }
            }
            chartManager.showCombinedChart(ChartManager.getXStringList(currentType,0), moneyListYear, numListYear, moneyStringList, numStringList, moneyColorList, numColorList);
        }
        return view;
    }

    /**
     * Only stores the mode; rows already shown keep their old chart until the list redraws them.
     */
    public void setCurrentType(int type){
        currentType = type;
    }

    /**
     * Only stores the year; it takes effect on the next year-mode bind.
     */
    public void setCurrentYear(int year){
        currentYear = year;
    }
}

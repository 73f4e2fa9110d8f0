/*
 * Holds shared default drawing values for bar charts: bar and line widths plus a palette of colors
 * parsed once from hex strings. Every field is static and non-final, so a reassignment anywhere is
 * seen by every later reader.
 */
package com.lorvenix.etm_boss.view.BarView.config;

import android.graphics.Color;

public class DefaultConfig {

    /***
     * 默认柱状条宽度
     */
    public static int barWidth = 2;
    /***
     * 默认线宽度
     */
    public static int lineWidth = 2;
    /***
     * 默认红色
     */
    public static int redColor = Color.parseColor("#e64839");
    /***
     * 默认橙色
     */
    public static int orangeColor = Color.parseColor("#f29130");
    /***
     * 默认绿色
     */
    public static int greenColor = Color.parseColor("#43bf58");
    /***
     * 默认蓝色
     */
    public static int blueColor = Color.parseColor("#4caad9");

    public static int lineColor = Color.parseColor("#999999");
    public static int textColor = Color.parseColor("#666666");

}

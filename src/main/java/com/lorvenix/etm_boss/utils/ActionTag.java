/*
 * Holds intent action strings prefixed with the app's package name, plus two short key strings
 * grouped with the change-school action.
 */
package com.lorvenix.etm_boss.utils;

public class ActionTag
{
    public final static String ACIONT_CHANGE_SCHOOL = "com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL";
    public final static String ACTION_CHANGESCHOOL_SCHOOLGUID = "SchoolGuid";
    public final static String ACTION_CHANGESCHOOL_TIME = "time";

    public final static String ACTION_BINDSCHOOL = "com.lorvenix.etm_boss.ACTION_BINDSCHOOL";
}

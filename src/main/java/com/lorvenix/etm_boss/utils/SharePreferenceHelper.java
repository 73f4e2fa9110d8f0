/*
 * Persists login data and app settings in two private SharedPreferences files. LOGININFO holds the
 * signed-in user's fields, password, access token and school data; SETTING holds the first-launch
 * flag. Every setter writes through commit, so the value is on disk before it returns, and every
 * getter returns a default, usually the empty string, when the key is missing. setLogininfo writes
 * both individual keys, read by the single-field getters, and a whole JSON copy read back by
 * getLoginInfo. Later single-key setters therefore change one view without the other.
 */
package com.lorvenix.etm_boss.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.bean.UserSchool;

import java.util.ArrayList;
import java.util.List;

public class SharePreferenceHelper {
	public static final String LOGININFO = "loginInfo";
    public static final String SETTING = "setting";

	private static SharedPreferences getSharePreferences(String name, Context context){
		// MODE_PRIVATE limits the file to this app. The same name yields the same shared instance,
		// so all methods here see each other's writes.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void clearSharePreference(String name, Context context) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();//删除所有数据
		ed.commit();
	}

    public static void setPassWord(Context context,String PassWord){
        SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
        editor.putString("password", PassWord);
        editor.commit();
    }

    public static String getPassWord(Context context){
        SharedPreferences shared = getSharePreferences(LOGININFO, context);
        // Returns the empty string when no password has been saved, so callers cannot tell a
        // missing value from an empty one.
        return shared.getString("password", "");
    }

	public static void setMobile(Context context,String Mobile){
		SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
		editor.putString("mobile", Mobile);
		editor.commit();
	}

	public static String getMobile(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("mobile", "");
	}

    /**
     * All fields go into one Editor and one commit, so they are written together; logininfo must
     * be non-null.
     */
    public static void setLogininfo(LoginInfo logininfo, Context context){
        SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
        editor.putString("userguid", logininfo.getUserGuid());
        editor.putString("username", logininfo.getUserName());
        editor.putString("usericon", logininfo.getUserIcon());
        editor.putString("usermobile", logininfo.getMobile());
        editor.putString("birthday", logininfo.getBirthdate());
        editor.putString("logintime", logininfo.getLoginTime());
        editor.putString("sex", logininfo.getSex());
        editor.putString("email", logininfo.getEmail());
        editor.putString("realname", logininfo.getRealName());
        editor.putString("currentSchoolGuid", logininfo.getCurrentSchoolGuid());
        editor.putString("currentSchoolName", logininfo.getCurrentSchoolName());
        editor.putString("schoolPhone", logininfo.getSchoolPhone());
        editor.putString("schoolLogo", logininfo.getSchoolLogo());
        // softwareType and useSystemType are stored as ints, so reading them with getString would
        // throw; getSoftwareType reads with getInt.
        editor.putInt("softwareType",logininfo.getSoftwareType());
        editor.putString("dataBaseName",logininfo.getDataBaseName());
        editor.putString("shortCode",logininfo.getShortCode());
        editor.putInt("useSystemType",logininfo.getUseSystemType());
        // The school list is stored here under SchoolInfo and again inside the full JSON below;
        // setSchoolInfo later replaces only this copy.
        editor.putString("SchoolInfo", JSON.toJSONString(logininfo.getUserSchoolList()));
        editor.putString("logininfo", JSON.toJSONString(logininfo));
        editor.commit();
    }

    public static LoginInfo getLoginInfo(Context context){
        SharedPreferences shared = getSharePreferences(LOGININFO, context);
        // Only the JSON copy is read, so values changed later by setCurrentSchool or
        // setCurrentSchoolName are not reflected here.
        String date = shared.getString("logininfo", null);
        // With nothing saved, a new empty LoginInfo is returned rather than null.
        LoginInfo loginInfo = new LoginInfo();
        if (date != null) {
            loginInfo = JSON.parseObject(date, LoginInfo.class);
        }
        return loginInfo;
    }

	public static void setSchoolInfo(Context context, List<UserSchool> list){
		// A null list is ignored, leaving the previously stored list in place.
		if (list != null) {
			SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
			editor.putString("SchoolInfo", JSON.toJSONString(list));
			editor.commit();
		}
	}

	public static List<UserSchool> getSchoolInfo(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		String date = shared.getString("SchoolInfo", null);
		// Returns an empty list when nothing is stored; otherwise fastjson builds the list from
		// the stored array text.
		List<UserSchool> list = new ArrayList<UserSchool>();
		if (date != null) {
			list = JSON.parseArray(date, UserSchool.class);
		}
		return list;
	}

	public static void setAccessToken(Context context,String AccessToken){
		SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
		editor.putString("currentAccessToken", AccessToken);
		editor.commit();
	}

	public static String getAccessToken(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		// An empty string means no token has been saved.
		return shared.getString("currentAccessToken", "");
	}

	public static String getUserName(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("username", "");
	}

	public static String getRealName(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("realname", "");
	}

	public static String getUserMobile(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("usermobile", "");
	}

	public static String getUserIcon(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("usericon", "");
	}

	public static String getUserEmail(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("email", "");
	}

	public static String getBirthday(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("birthday", "");
	}

	public static String getLoginTime(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("logintime", "");
	}

	//主公司GUID
	public static String getMaincomPanyGuid(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		// No method of this class writes this key, so it yields the empty string unless the key
		// has been written.
		return shared.getString("maincomPanyGuid", "");
	}

	//当前学校
	public static String getCurrentSchool(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("currentSchoolGuid", "");
	}

	public static void setCurrentSchool(Context context, String schoolGuid){
		SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
		// Changes only this key; the logininfo JSON read by getLoginInfo keeps its earlier
		// currentSchoolGuid.
		editor.putString("currentSchoolGuid", schoolGuid);
		editor.commit();
	}

    public static void setCurrentSchoolName(Context context,String schoolName){
        SharedPreferences.Editor editor = getSharePreferences(LOGININFO, context).edit();
        // Like setCurrentSchool, this leaves the JSON copy unchanged.
        editor.putString("currentSchoolName", schoolName);
        editor.commit();
    }

    public static String getCurrentSchoolName(Context context){
        SharedPreferences shared = getSharePreferences(LOGININFO, context);
        return shared.getString("currentSchoolName", "");
    }

	//当前学校Logo
	public static String getCompanyLogo(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("schoolLogo", "");
	}

	//当前学校电话
	public static String getCompanyPhone(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("schoolPhone", "");
	}

	//当前学校名称
	public static String getCompanyName(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		// Reads the same key as getCurrentSchoolName, so both return the same value.
		return shared.getString("currentSchoolName", "");
	}

    //软件类型，以int保存
    public static String getSoftwareType(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		// The contains check separates an absent value, returned as the empty string, from a
		// stored 0, returned as "0".
		if (!shared.contains("softwareType")) {
			return "";
		}
		return String.valueOf(shared.getInt("softwareType", 0));
	}

    //数据库名称
    public static String getDataBaseName(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("dataBaseName", "");
	}

	public static String getVersion(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		// No method of this class writes version, so this returns the empty string unless the key
		// has been written.
		return shared.getString("version", "");
	}

	public static String getCloudShortCode(Context context){
		SharedPreferences shared = getSharePreferences(LOGININFO, context);
		return shared.getString("shortCode", "");
	}

	//判断是否是第一次打开
	public static boolean getFirstOpen(Context context){
		// Kept in the SETTING file, apart from the login data in LOGININFO.
		SharedPreferences shared = getSharePreferences(SETTING, context);
		// Defaults to true, so a fresh install reports a first open until setFirstOpen stores
		// false.
		return shared.getBoolean("firstopen", true);
	}

	//设置是否第一次打开
	public static void setFirstOpen(Context context,boolean first){
		SharedPreferences.Editor editor = getSharePreferences(SETTING, context).edit();
		editor.putBoolean("firstopen", first);
		editor.commit();
	}

}

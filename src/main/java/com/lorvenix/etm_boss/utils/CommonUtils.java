/*
 * Static helpers that check for Wi-Fi, validate phone numbers and passwords with regular
 * expressions, hide the soft keyboard, and pack key-value pairs into an AES-encrypted JSON string.
 */
package com.lorvenix.etm_boss.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * 检测当前的网络（WLAN/WIFI）
     *
     * @param mContext context
     * @return true 表示当前连接的是WIFI
     */
    public static boolean IsWifi(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // With no active network the info is null, which falls through to false.
        if (info != null && info.isConnected())
        {
            // Wi-Fi is recognised only by the type name being exactly WIFI; mobile data and every
            // other type return false.
            if (info.getTypeName().equals("WIFI"))
            {
                return true;
            }
        }
        return false;
    }
    //验证手机号码是否合法
    public static boolean IsMobile(String mobiles) {
        // matches() must cover the whole input, a 1 followed by exactly ten digits, so an
        // eleven-digit string starting with 1 passes while a twelve-digit one fails.
        Pattern p = Pattern.compile("^(1)\\d{10}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    //验证密码
    public static boolean IsPswLegal(String psw){
        // Accepts six to twenty ASCII letters or digits only; a space or a symbol fails.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,20}$");
                Matcher matcher = p.matcher(psw);

                return matcher.matches();
    }
    /**
     * 收起键盘
     * @param context
     * @param v
     */
    public static void HideKeyBoard(Context context,View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    //获取加密后的字符串
    public static String getString(String key,String... content){
        Map<String,String> dataMap = new HashMap<>();
        if(content!=null){
            // Arguments alternate key, value: a, 1, b, 2 gives the JSON for a→1 and b→2. With an
            // odd count the map stays empty and {} is encrypted; a repeated key keeps its last
            // value.
            if(content.length%2==0) {
                for (int i = 0; i < content.length / 2; i++) {
                    dataMap.put(content[i * 2], content[i * 2 + 1]);
                }
            }
        }
        String data = JSON.toJSONString(dataMap);
        try {
            // If encryption throws, the unencrypted JSON is returned instead.
            data = ServerSecretKey.aesEncrypt(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}

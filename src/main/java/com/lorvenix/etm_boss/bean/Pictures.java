/*
 * Holds two comma-separated picture strings, one small and one large. It derives first-item, list
 * and count views by splitting the string again on every call, and it also declares three int
 * constants with the values 1 to 3.
 */
package com.lorvenix.etm_boss.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Pictures implements Serializable{

 public static final int USERIMAGE=1;
 public static final int PICTURES=2;
 public static final int  TOPIC=3;

    /**
     * SmallPictures / LargePictures : comma-separated picture URLs
     */

    private String SmallPictures;
    private String LargePictures;

    public String getSmallPictures() {
        return SmallPictures;
    }

    public void setSmallPictures(String smallPictures) {
        SmallPictures = smallPictures;
    }

    public String getLargePictures() {
        return LargePictures;
    }

    public void setLargePictures(String largePictures) {
        LargePictures = largePictures;
    }

    /**
     * Returns the text before the first comma. A null or empty field gives an empty string. For
     * example, "a.jpg,b.jpg" gives "a.jpg", while "," splits to an empty array, so the length
     * check keeps the result as an empty string.
     */
    public String getFirstSmallPicture(){
        String res="";
        if (SmallPictures!=null&&SmallPictures.length()>0){
            String[] ss= SmallPictures.split(",");
            if (ss!=null&&ss.length>0){
                res=ss[0];
            }
        }
        return res;
    }

    /**
     * A null or empty field gives a new empty ArrayList. Otherwise Arrays.asList wraps the split
     * array in a fixed-size list, so calling add or remove on the result throws
     * UnsupportedOperationException.
     */
    public List<String> getSmallPictureList(){
        List<String> pl=new ArrayList<>();
        if (SmallPictures!=null&&SmallPictures.length()>0){
            String[] ss= SmallPictures.split(",");
            if (ss!=null&&ss.length>0){
                pl = Arrays.asList(ss);
            }
        }
        return pl;
    }

    /**
     * Counts the small pictures the way split does, dropping trailing empty items, so "a,b," gives
     * 2 and "," gives 0.
     */
    public int getSize(){
        int res=0;
        if (SmallPictures!=null&&SmallPictures.length()>0){
            String[] ss= SmallPictures.split(",");
            if (ss!=null){
                res=ss.length;
            }
        }
        return res;
    }

    /**
     * Same rule as getFirstSmallPicture, applied to the large string.
     */
    public String getFirstLargePicture(){
        String res="";
        if (LargePictures!=null&&LargePictures.length()>0){
            String[] ss= LargePictures.split(",");
            if (ss!=null&&ss.length>0){
                res=ss[0];
            }
        }
        return res;
    }

    /**
     * Same result shape as getSmallPictureList: an empty ArrayList, or a fixed-size list that
     * cannot grow.
     */
    public List<String> getLargePictureList(){
        List<String> pl=new ArrayList<>();
        if (LargePictures!=null&&LargePictures.length()>0){
            String[] ss= LargePictures.split(",");
            if (ss!=null&&ss.length>0){
                pl = Arrays.asList(ss);
            }
        }
        return pl;
    }
}

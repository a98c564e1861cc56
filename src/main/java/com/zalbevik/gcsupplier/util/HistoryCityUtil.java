/*
 * Keeps a short recent-cities history as one comma-separated SharedPreferences string, with each
 * entry in the form cityName:cityID:Latitude:Longitude. addHistoryToLocal appends an entry or
 * moves an existing one to the end, so the string runs oldest to newest. getNativeHistory reads it
 * back, uses rotateK to bring the newest five entries to the front, and returns them as CityInfo
 * objects, newest first.
 */
package com.zalbevik.gcsupplier.util;

import android.content.SharedPreferences;

import com.zalbevik.gcsupplier.beans.CityInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 历史存储格式：cityName:cityID:Latitude:Longitude
 * 
 */
public class HistoryCityUtil {
    private static String SEARCH_HISTORY = "nativeHistoryNew";
    
    /**
     * 把搜索历史加入到sp当中
     */
    public static void addHistoryToLocal(SharedPreferences sp, String keyWord) {
        
        // Every space is stripped before splitting, so names stored with spaces come back without
        // them. An empty string means there is no history yet.
        String history = sp.getString(SEARCH_HISTORY, "");
        // 去掉空格
        history = history.replaceAll(" ", "");
        System.out.println(history);
        String[] historys = null;
        if (history.equals("")) {
            historys = new String[0];
        } else {
            historys = history.split(",");
        }
        if (historys.length != 0) {
            boolean blnFlag = Arrays.asList(historys).contains(keyWord);
            if (blnFlag) {
                // A repeated entry is moved rather than duplicated: the items after it shift left
                // one place and the freed last slot gets the keyword, e.g. a,b,c with b added
                // becomes a,c,b.
                for (int i = 0; i < historys.length; i++) {
                    if (historys[i].equals(keyWord)) {
                        for (int j = i + 1; j < historys.length; j++) {
                            historys[j - 1] = historys[j];
                        }
                    }
                }
                historys[historys.length - 1] = keyWord;
            } else {
                String[] newHis = new String[historys.length + 1];
                System.arraycopy(historys, 0, newHis, 0, historys.length);
                newHis[newHis.length - 1] = keyWord;
                historys = newHis;
            }
        } else {
            historys = new String[] {keyWord};
        }
        StringBuffer sb = new StringBuffer();
        String result = null;
        // Each pass commits the string built so far, so the final pass stores the whole list. The
        // array always has at least one element here.
        for (int i = 0; i < historys.length; i++) {
            sb.append(historys[i] + ",");
            result = sb.substring(0, sb.toString().length() - 1).toString();
            sp.edit().putString(SEARCH_HISTORY, result).commit();
        }
    }
    
    /**
     * 页面按时间倒序排列显示（此处应返回一个倒序排序的数组）
     * 
     * @param baseShareference
     * @return
     */
    public static List<CityInfo> getNativeHistory(BaseShareference baseShareference) {
        SharedPreferences sp = baseShareference.getSharedPreferences();
        String history = sp.getString(SEARCH_HISTORY, "");
        List<CityInfo> result = new ArrayList<CityInfo>();
        String[] historys = null;
        if (history != "") {
            historys = history.replaceAll(" ", "").split(",");
        } else {
            historys = new String[0];
        }
        // With more than five entries, the newest five move to the front in their stored order,
        // e.g. a..g becomes c,d,e,f,g,a,b. With five or fewer entries the array is left as is.
        rotateK(historys, 5);
        for (int i = 0; i < historys.length; i++) {
            if (i >= 5) {
                break;
            }
            CityInfo info = new CityInfo();
            // Each entry must hold four colon-separated parts; fewer makes this indexing throw.
            info.cityName = historys[i].split(":")[0];
            info.cityID = historys[i].split(":")[1];
            info.Latitude = historys[i].split(":")[2];
            info.Longitude = historys[i].split(":")[3];
            if (!result.contains(info)) {
                // Inserting at index 0 reverses the order, so c..g come out as g,f,e,d,c, newest
                // first.
                result.add(0, info);
            }
        }
        return result;
    }
    
    /**
     * Rotates A right by k in place with three reversals and also returns it. A null array, or one
     * no longer than k, is returned untouched.
     */
    public static String[] rotateK(String[] A, int k) {
        if (A == null || k >= A.length) {
            return A;
        }
        reverse(A, 0, A.length - 1);
        reverse(A, 0, k - 1);
        reverse(A, k, A.length - 1);
        return A;
    }
    
    public static void reverse(String A[], int start, int end) {
        while (start < end) {
            String temp = A[start];
            A[start] = A[end];
            A[end] = temp;
            start++;
            end--;
        }
    }
    
}

/*
 * Builds and searches city lists by the pinyin initials of the Chinese city names, using pinyin4j.
 * getSearchCityData reads cities from an XML resource through XmlUtil and gives each one an enName
 * made of lowercase initials. getDataBySearch then filters such a list by prefix, on either those
 * initials or the Chinese name. createAppLetter reads the same kind of resource and groups the
 * cities under the letters a to z by the first letter of the first character's reading.
 */
package com.zalbevik.gcsupplier.util;

import android.content.Context;

import com.zalbevik.gcsupplier.beans.CityInfo;
import com.zalbevik.gcsupplier.beans.SearchCityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class LetterUtil {
    
    private LetterUtil() {
        
    }
    
    /**
     * @param list
     *            源数据
     * @param key
     *            用户输入的字
     * */
    public static List<SearchCityInfo> getDataBySearch(List<SearchCityInfo> list, String key) {
        List<SearchCityInfo> data = new ArrayList<SearchCityInfo>();
        for (int i = 0; i < list.size(); i++) {
            SearchCityInfo item = list.get(i);
            // A key made only of Latin letters, including the empty key, is matched against enName
            // both lowercased and as typed. Any other key is matched against the Chinese name. An
            // empty key returns every item, and key "Bj" lowercases to "bj" to match an enName
            // starting with bj.
            if (key.matches("^[a-zA-Z]*")) {
                String xxx = item.enName;
                if (item.enName.startsWith(key.toLowerCase()) || xxx.startsWith(key)) {
                    data.add(item);
                }
            } else {
                String name = item.cityName;
                if (name.startsWith(key)) {
                    data.add(item);
                }
            }
        }
        return data;
    }
    
    /**
     * 
     * @param context
     *            上下文
     * @param resID
     *            资源ID
     * @return List<SearchCityInfo>
     */
    public static List<SearchCityInfo> getSearchCityData(Context context, int resID) {
        List<SearchCityInfo> data = new ArrayList<SearchCityInfo>();
        List<CityInfo> list = XmlUtil.parsorCityXml(context, resID);
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        SearchCityInfo item;
        StringBuffer buffer;
        String name;
        String[] pinyinArray;
        for (int i = 0; i < list.size(); i++) {
            item = new SearchCityInfo();
            item.cityName = list.get(i).cityName;
            item.cityID = list.get(i).cityID;
            name = item.cityName;
            buffer = new StringBuffer();
            
            // Each character contributes the first letter of its first listed reading. Characters
            // with no reading, such as Latin letters or digits, return null from pinyin4j and add
            // nothing.
            for (int z = 0; z < name.length(); z++) {
                try {
                    pinyinArray = PinyinHelper
                        .toHanyuPinyinStringArray(name.charAt(z), outputFormat);
                    if (pinyinArray != null && pinyinArray.length > 0) {
                        buffer.append(pinyinArray[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                
            }
            item.enName = buffer.toString().toLowerCase();
            // These three name prefixes get fixed initials that replace the computed ones.
            if (item.cityName.startsWith("长沙")) {
                item.enName = "cs";
            }
            if (item.cityName.startsWith("重庆")) {
                item.enName = "cq";
            }
            if (item.cityName.startsWith("长春")) {
                item.enName = "cc";
            }
            data.add(item);
        }
        return data;
    }
    
    public static Map<Character, List<CityInfo>> createAppLetter(Context context, int resID)
        throws BadHanyuPinyinOutputFormatCombination {
        List<CityInfo> data = XmlUtil.parsorCityXml(context, resID);
        Map<Character, List<CityInfo>> map = new HashMap<Character, List<CityInfo>>();
        List<CityInfo> list = null;
        HanyuPinyinOutputFormat outformat = null;
        CityInfo item = null;
        String[] yuanpinyin = null;
        char c;
        // Each of the 26 letters makes a full pass over the city list, so every city is visited 26
        // times and its pinyin lookup is repeated for each letter.
        char[] w =
            new char[] {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
                'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        for (int j = 0; j < w.length; j++) {
            list = new ArrayList<CityInfo>();
            for (Iterator<CityInfo> it = data.iterator(); it.hasNext();) {
                item = it.next();
                // The three special prefixes are always placed under c and skip the reading check
                // for that letter.
                if (w[j] == 'c' && item.cityName.startsWith("长沙")) {
                    list.add(item);
                    continue;
                } else if (w[j] == 'c' && item.cityName.startsWith("重庆")) {
                    list.add(item);
                    continue;
                } else if (w[j] == 'c' && item.cityName.startsWith("长春")) {
                    list.add(item);
                    continue;
                }
                // A name whose first character is already a letter is matched directly. Otherwise
                // the first letter of that character's first reading decides, and a character with
                // no reading is not placed under any letter.
                c = item.cityName.toLowerCase().charAt(0);
                if (w[j] == c) {
                    list.add(item);
                } else {
                    outformat = new HanyuPinyinOutputFormat();
                    yuanpinyin = PinyinHelper.toHanyuPinyinStringArray(c, outformat);
                    if (yuanpinyin != null && yuanpinyin.length > 0) {
                        if (w[j] == yuanpinyin[0].charAt(0)) {
                            if (!list.contains(item)) {
                                list.add(item);
                            }
                        }
                    }
                }
            }
            // Letters with no cities get no key, so callers must expect missing letters in the
            // map.
            if (list.size() > 0) {
                map.put(w[j], list);
            }
        }
        return map;
    }
}

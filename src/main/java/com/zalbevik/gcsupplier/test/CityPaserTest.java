/*
 * Parses the bundled city XML resource through LetterUtil and prints each city's name and English
 * name. A second check prints the code XmlUtil finds for one fixed city name. Both checks only
 * print their results and assert nothing.
 */
package com.zalbevik.gcsupplier.test;

import android.test.AndroidTestCase;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.SearchCityInfo;
import com.zalbevik.gcsupplier.util.LetterUtil;
import com.zalbevik.gcsupplier.util.XmlUtil;

import java.util.List;

public class CityPaserTest extends AndroidTestCase {
    public void testXml() throws Exception {
        List<SearchCityInfo> lists = LetterUtil.getSearchCityData(getContext(), R.xml.city);
        for(SearchCityInfo item:lists){
            System.out.println( item.cityName +":"+item.enName);
        }

    }
    public void testGetCityId() throws Exception {
        String cityCode = XmlUtil.getCityCodeByCityName(getContext(), "沈阳市");
        System.out.println(cityCode);

    }
}

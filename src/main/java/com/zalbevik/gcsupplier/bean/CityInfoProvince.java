/*
 * Self-nesting list record: cityList holds child entries of the same type, and NameSort starts as
 * "#", type as 1 and isGroup as false.
 */
package com.zalbevik.gcsupplier.bean;

import java.util.List;

public class CityInfoProvince {
    public int id;
    public String NameSort = "#";
    public String cityID;
    public String cityName;
    public String Longitude;
    public String Latitude;
    public int type = 1;
    public boolean isGroup = false;
    public String time;
    public boolean isSelect;
    public List<CityInfoProvince> cityList;
    public int checkColor;
    public int checkprovince;
}

/*
 * Requests a location fix from the Baidu location client and stores it in the shared
 * SystemConstant.locationBean. The constructor configures the client, registers this object as its
 * listener and starts it. The callback fills in province, city, city code and coordinates, or
 * fixed coordinates when no city was resolved, then stops the client.
 */
package com.zalbevik.gcsupplier.listener;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.utils.AppInfoUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.zalbevik.gcsupplier.util.XmlUtil;

public class MyLocationListenner implements BDLocationListener {

    private LocationClient mLocClient;

    private Context context;
    private LocationClientOption option;

    public MyLocationListenner(Context context) {
        this.context = context;
        mLocClient = new LocationClient(context);
        option = new LocationClientOption();
        option.setOpenGps(true);            //打开gps
        option.setCoorType("bd09ll");       //设置坐标类型
        // Very long scan interval in milliseconds; the callback stops the client after its first
        // result in any case.
        option.setScanSpan(216000000);
        option.setAddrType("all");
        // Priority depends on whether GPS is enabled: 2 when it is off, 1 when it is on.
        if (!AppInfoUtil.isOpenGps(context)) {
            option.setPriority(2);
        } else {
            option.setPriority(1);
        }
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);
        // Starting here means constructing the object sends a location request at once.
        mLocClient.start();
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Province is written only when present, so a missing one keeps any earlier value.
        if (bdLocation.getProvince() != null) {
            SystemConstant.locationBean.setProvince(bdLocation.getProvince());
        }
        String city = bdLocation.getCity();
        // 未获取到城市时使用默认坐标
        if (StrUtil.isEmpty(city)) {
            // The fallback clears the city but leaves cityCode as it was, so a code from an
            // earlier fix stays.
            SystemConstant.locationBean.setCity("");
            SystemConstant.locationBean.setLatitude(39.9075);
            SystemConstant.locationBean.setLongitude(116.388056);

        } else {
            // The city name is mapped to a code through XmlUtil, using the stored context.
            String cityCode = XmlUtil.getCityCodeByCityName(context, city);
            SystemConstant.locationBean.setCity(city);
            SystemConstant.locationBean.setCityCode(cityCode);
            SystemConstant.locationBean.setLatitude(bdLocation.getLatitude());
            SystemConstant.locationBean.setLongitude(bdLocation.getLongitude());
        }
        // Stopping in the callback limits each instance to one stored update.
        mLocClient.stop();
    }

    /**
     * Not annotated as an override; its body is empty.
     */
    public void onReceivePoi(BDLocation bdLocation) {

    }

}

/*
 * Event carrying the chosen province, city, district and town names together with their ids.
 */
package com.torvaro.mall.event;

/**
 * 选择的省市区街道名称和ID
 */
public class AddressEvent {
    public String provinceName, cityName, districtName, townName;
    public String provinceId, cityId, districtId, townId;
}

/*
 * Event carrying the chosen region as one text string, set by the constructor.
 */
package com.torvaro.mall.event;

/**
 * 选择的地区文字
 */
public class AddressSelectEvent {
    public String address;

    public AddressSelectEvent(String address) {
        this.address = address;
    }
}

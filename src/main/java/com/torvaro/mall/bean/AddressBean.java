/*
 * The address list reply: a ret code and the addresses. Each address has a contact name and
 * mobile, four region levels from province to town, a street address, an ID card number and a
 * default flag, all as text.
 */
package com.torvaro.mall.bean;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressBean {
    public int ret;
    public List<AddressDataBean> addresses;

    public static class AddressDataBean {
        public String id;
        public String name;
        public String mobile;
        public String province;
        public String city;
        public String district;
        public String town;
        public String address;
        public String idcard_no;
        public String is_default;
    }
}

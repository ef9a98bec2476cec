/* Stand-in for the Alibaba Baichuan page open types. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, Auto
}

/* Stand-in for the Alibaba Baichuan shop page. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    public AlibcShopPage(String shopId) {
    }
}

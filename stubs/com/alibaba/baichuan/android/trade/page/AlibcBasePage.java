/* Stand-in for the Alibaba Baichuan base of trade pages. */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}

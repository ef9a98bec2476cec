/* Stand-in for the Alibaba Baichuan trade result (never produced: nothing is bought here). */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}

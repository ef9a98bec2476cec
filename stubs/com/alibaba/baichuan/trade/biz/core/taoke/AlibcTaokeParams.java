/* Stand-in for the Alibaba Baichuan affiliate (taoke) parameters (not acted on: no orders are tracked here). */
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }

    public void setAdzoneid(String adzoneid) {
    }
}

/* Stand-in for the Alibaba Baichuan page display settings (not acted on: pages open in the caller's WebView). */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public void setClientType(String clientType) {
    }

    public void setBackUrl(String backUrl) {
    }

    public void setPageClose(boolean pageClose) {
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
    }

    public void setTitle(String title) {
    }

    public void setOpenType(OpenType openType) {
    }
}

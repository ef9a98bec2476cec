package com.zendeza.velrono.slg.bean

/**
 * Income figures of one profit type (CPresenter.getEarDet): the balance, and per period (day,
 * month) the current and last figures, plus the running total.
 */
class EarBean {
    var code: Int = 0
    var msg: String = ""
    var result: ResultBean = ResultBean()

    class ResultBean {
        var money: String = ""
        var intro: String = ""
        var day: PeriodBean = PeriodBean()
        var month: PeriodBean = PeriodBean()
        var total: TotalBean = TotalBean()
    }

    class PeriodBean {
        var intro: String = ""
        var data: CompareBean = CompareBean()
    }

    class CompareBean {
        var current: ValuesBean = ValuesBean()
        var last: ValuesBean = ValuesBean()
    }

    class TotalBean {
        var data: ValuesBean = ValuesBean()
    }

    class ValuesBean {
        var pay_num: String = ""
        var estimate_profit: String = ""
        var settle_profit: String = ""
    }
}

package com.aldeto.app.utils

import java.math.BigDecimal

object MathUtils {

    /**
     * Amounts arrive in ten-thousandths of a yuan: 500000 gives "50", 5000 gives "0.5", 123400
     * gives "12.34". Plain decimal text, no grouping, the same in every locale.
     */
    fun division(money: Int): String {
        // divide without a scale is exact here, since dividing an int by 10000 always terminates
        // and so never throws ArithmeticException.
        return BigDecimal(money).divide(BigDecimal(10000)).stripTrailingZeros().toPlainString()
    }
}

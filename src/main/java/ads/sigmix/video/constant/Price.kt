package ads.sigmix.video.constant

import java.math.BigDecimal
import java.math.RoundingMode

object Price {
    /**
     * The eCPM divided by unit, to scale decimals: an eCPM of "1234" cents by "100" to 1 place is
     * "12.3". Null when the eCPM is missing or no number.
     */
    fun convert(eCPM: String?, unit: String, scale: Int): String? =
        eCPM?.toBigDecimalOrNull()?.divide(BigDecimal(unit), scale, RoundingMode.HALF_UP)?.toPlainString()
}

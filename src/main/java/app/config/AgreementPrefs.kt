/*
 * Stores whether the user accepted the agreement as one boolean in a named preferences store.
 */
package app.config

import com.wx.memo.athought.utils.SPUtils

object AgreementPrefs {
    private const val SP_NAME = "app_config"
    private const val KEY_AGREEMENT = "agreement_status"

    /**
     * Returns false until a value has been stored.
     */
    fun isAgreementAccepted(): Boolean =
        SPUtils.getInstance(SP_NAME).getBoolean(KEY_AGREEMENT, false)

    fun setAgreementAccepted(accepted: Boolean) {
        SPUtils.getInstance(SP_NAME).put(KEY_AGREEMENT, accepted)
    }
}

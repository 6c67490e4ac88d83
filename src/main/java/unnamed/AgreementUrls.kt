package unnamed

import com.pelnemex.common.LocalEnvUtil

/**
 * Addresses of the user terms and the privacy policy. They default to the pages
 * PrivacyPolicyOpener opens; AppContextHolder.start() replaces them with non-empty
 * account__url_terms / account__url_privacy values.
 */
object AgreementUrls {

    /**
     * Null until a setter runs; the getters then fall back to the built-in pages for the region.
     */
    private var termsUrl: String? = null

    private var privacyUrl: String? = null

    @JvmStatic
    fun setTermsUrl(url: String) {
        termsUrl = url
    }

    @JvmStatic
    fun setPrivacyUrl(url: String) {
        privacyUrl = url
    }

    /**
     * The region is checked on every call, so the fallback follows LocalEnvUtil.isCN() at call
     * time.
     */
    @JvmStatic
    fun getTermsUrl(): String = termsUrl ?: if (LocalEnvUtil.isCN()) {
        "https://policy-cn.example/photo-enhancer-license-agreement?isapp=1"
    } else {
        "https://policy.example/photoenhancer-app-terms?isapp=1"
    }

    @JvmStatic
    fun getPrivacyUrl(): String = privacyUrl ?: if (LocalEnvUtil.isCN()) {
        "https://policy-cn.example/photo-enhancer-privacy?isapp=1"
    } else {
        "https://policy.example/photoenhancer-app-privacy?isapp=1"
    }
}

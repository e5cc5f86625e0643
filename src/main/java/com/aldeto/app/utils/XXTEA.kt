package com.aldeto.app.utils

/**
 * Request/reply cipher: XXTEA with the shared key, cipher bytes as Base64 text.
 */
object XXTEA {
    private const val KEY = "aldeto-quiz-2026"

    /**
     * Both ends must use the same KEY; changing it on one side only breaks every exchange with the
     * server.
     */
    fun encryptStr(str: String?): String {
        return org.xxtea.XXTEA.encryptToBase64String(str, KEY)
    }

    fun decryptStr(str: String?): String? {
        return org.xxtea.XXTEA.decryptBase64StringToString(str, KEY)
    }
}

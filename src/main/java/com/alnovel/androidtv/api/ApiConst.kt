package com.alnovel.androidtv.api

import java.security.MessageDigest

object ApiConst {
    const val BASE_URL = "https://tv-service.example/"
    const val TOKEN_PATH = "db2/android-key.php"
    const val CONFIG_PATH = "db2/configselector.php"
    const val EPG_URL = "https://epg-service.example/epg/app/"
    private const val SECRET = "YOUR_HASH_SECRET"

    // SHA-256 over the token followed by the SHA-256 digest of the secret
    fun getHash(token: String): String {
        val digest = MessageDigest.getInstance("SHA-256")

        digest.update(token.toByteArray())
        // A separate instance hashes the secret, leaving the outer digest's running state
        // untouched.
        digest.update(MessageDigest.getInstance("SHA-256").digest(SECRET.toByteArray()))

        return digest.digest().bytesToHex()
    }

    private fun ByteArray.bytesToHex(): String {
        // Masking maps negative bytes to 0..255, and padding writes 0x0a as "0a", so SHA-256 gives
        // 64 characters.
        return this.joinToString("") {
            (it.toInt() and 0xFF).toString(16).padStart(2, '0')
        }
    }
}

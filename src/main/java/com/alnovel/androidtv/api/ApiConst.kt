package com.alnovel.androidtv.api

import java.security.MessageDigest

object ApiConst {
    // Set to a base such as http://127.0.0.1:8080/, this JVM system property points the TV API,
    // EPG and logo hosts at one server.
    private val SERVER: String? = System.getProperty("alnovel.server")
    val BASE_URL = SERVER ?: "https://tv-service.example/"
    const val TOKEN_PATH = "db2/android-key.php"
    const val CONFIG_PATH = "db2/configselector.php"
    val EPG_URL = SERVER?.plus("epg/app/") ?: "https://epg-service.example/epg/app/"
    val LOGO_URL = SERVER ?: "https://media.example/"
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

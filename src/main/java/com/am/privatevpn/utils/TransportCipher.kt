package com.am.privatevpn.utils

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Transport encoding of the API bodies: AES/ECB/PKCS5Padding under the first 16 bytes of the
 * SHA-256 of Constant.DECRYPTIONKEY, carried as Base64 text. A request body is
 * toBase64(encrypt(bytes)), a response body toText(decrypt(bytes)).
 */
object TransportCipher {
    private fun key(): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256").digest(Constant.DECRYPTIONKEY.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(digest.copyOf(16), "AES")
    }

    // Encrypts the plain bytes.
    @JvmStatic
    fun encrypt(bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key())
        return cipher.doFinal(bytes)
    }

    // Base64-decodes the text bytes, then decrypts them.
    @JvmStatic
    fun decrypt(bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key())
        return cipher.doFinal(Base64.getDecoder().decode(bytes))
    }

    // Base64 text of the bytes, without line breaks.
    @JvmStatic
    fun toBase64(bytes: ByteArray): String {
        return Base64.getEncoder().encodeToString(bytes)
    }

    @JvmStatic
    fun toText(bytes: ByteArray): String {
        return String(bytes, Charsets.UTF_8)
    }
}

/*
 * Encrypts strings with AES in CBC mode and returns Base64 text that carries a random IV in front
 * of the ciphertext.
 */
package velrato.android.common.domain.encryption

import android.content.Context
import android.util.Base64
import velrato.virtuagym.client.android.R
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

class CryptLib @Inject constructor(context: Context) {

    /**
     * A SHA-256 digest of the resource string is always 32 bytes, so the cipher runs as AES-256.
     */
    private val key = SecretKeySpec(MessageDigest.getInstance("SHA-256")
            .digest(context.getString(R.string.crypt_key).toByteArray()), "AES")

    fun encrypt(plainText: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        // For example, 5 plaintext bytes pad to 16 bytes, and the 16-byte IV brings the total to
        // 32 bytes, which is 44 Base64 chars.
        return Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray()), Base64.NO_WRAP)
    }
}

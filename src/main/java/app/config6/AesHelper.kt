/*
 * Encrypts and decrypts UTF-8 strings with AES and exchanges the ciphertext as Base64. Both public
 * methods first call ensureKeysLoaded. That call fills three cached strings (transformation, key,
 * IV) once, by choosing arrays from KeyTables according to KeyTables.keySelector, turning each int
 * into a char and passing the result to EncryptNative.decryptString. Every later call builds a
 * fresh Cipher from the cached values, so the cache must be filled before any Cipher is made.
 */
package app.config6

import ai.photo.enhancer.photoclear.commonlib.encrypt.EncryptNative
import android.content.Context
import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AesHelper.kt — AES 加解密
 *
 * 说明:
 *   - cipher transformation、密钥、IV 均由 KeyTables 中的数组拼成字符串后经 EncryptNative 解密得到
 *   - 密钥与 IV 以 UTF-8 字节使用
 *
 * 密钥选择逻辑：
 *   keySelector=0 → keyChunk8
 *   keySelector=1 → keyChunk5
 *   keySelector=2 → keyChunk6
 *   keySelector=3 → keyChunk7
 *   默认          → keyChunk8
 */
object AesHelper {
    /**
     * Empty until ensureKeysLoaded runs; an empty value in any of the three fields makes it reload
     * all three.
     */
    private var secretKey:  String = ""   // AES 密钥
    private var ivValue:    String = ""   // IV
    private var cipherTransformation: String = "" // cipher transformation

    // ─── AES 解密 ─────────────────────────────────────────────

    /**
     * 解密 Base64 编码的密文
     * @param ctx      Android Context（供 EncryptNative 使用）
     * @param base64Str Base64 编码的密文
     * @return 明文字符串
     */
    @JvmStatic
    @Throws(Exception::class)
    fun decrypt(ctx: Context, base64Str: String): String {
        ensureKeysLoaded(ctx)
        val cipherBytes = Base64.decode(base64Str, Base64.DEFAULT)
        // A new Cipher is created on every call, so no Cipher state is shared between calls.
        val cipher = Cipher.getInstance(cipherTransformation)
        // Key and IV are the UTF-8 bytes of the cached strings; init throws if the key's byte
        // length is not a valid AES key size.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(secretKey.toByteArray(StandardCharsets.UTF_8), "AES"),
            IvParameterSpec(ivValue.toByteArray(StandardCharsets.UTF_8)))
        // doFinal may throw when the data does not decrypt under this key, IV and transformation;
        // the exception reaches the caller as @Throws declares.
        return String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8)
    }

    /**
     * 加密字符串 → Base64
     */
    @JvmStatic
    @Throws(Exception::class)
    fun encrypt(ctx: Context, plaintext: String): String {
        ensureKeysLoaded(ctx)
        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secretKey.toByteArray(StandardCharsets.UTF_8), "AES"),
            IvParameterSpec(ivValue.toByteArray(StandardCharsets.UTF_8)))
        val encrypted = cipher.doFinal(plaintext.toByteArray(StandardCharsets.UTF_8))
        // Base64.DEFAULT wraps its output with line terminators; decrypt decodes with the same
        // flags.
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }

    // ─── 初始化 ──────────────────────────────────────────────

    /**
     * 从 native 加载 transformation、secretKey、ivValue
     */
    @JvmStatic
    fun ensureKeysLoaded(ctx: Context) {
        // Once all three fields are non-empty, this block does not run again, so later changes to
        // KeyTables.keySelector do not affect this object.
        if (cipherTransformation.isNullOrEmpty() || secretKey.isNullOrEmpty() || ivValue.isNullOrEmpty()) {
            cipherTransformation = KeyTables.resolveKey(ctx)

            // 选择密钥表
            val keyChunk = when (KeyTables.keySelector) {
                0 -> KeyTables.keyChunk8
                1 -> KeyTables.keyChunk5
                2 -> KeyTables.keyChunk6
                3 -> KeyTables.keyChunk7
                else -> KeyTables.keyChunk8
            }
            val keyRaw = keyChunk.map { it.toChar() }.joinToString("")
            secretKey = EncryptNative.decryptString(ctx, keyRaw)

            // 选择 IV 表
            val iviChunk = when (KeyTables.keySelector) {
                // keySelector is read again here, and this mapping pairs each IV table with the
                // key table of the same selector value.
                0 -> KeyTables.keyChunk12
                1 -> KeyTables.keyChunk9
                2 -> KeyTables.keyChunk10
                3 -> KeyTables.keyChunk11
                else -> KeyTables.keyChunk12
            }
            val iviRaw = iviChunk.map { it.toChar() }.joinToString("")
            ivValue = EncryptNative.decryptString(ctx, iviRaw)
        }
    }
}

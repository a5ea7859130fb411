package app.crypto

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.encrypt.EncryptNative
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.content.Context
import app.config6.KeyTables
import app.state.WorkUtils
import app.request.StringDecoder

/**
 * Encoded strings and character-code tables.
 * A table is turned into a string and XOR-decrypted with a key chunk
 * that is first decrypted by [EncryptNative].
 */
object CipherStrings {

    @JvmField
    val primaryValue: String

    @JvmField
    val secondaryValue: String

    @JvmField
    val tertiaryValue: String

    @JvmField
    val quaternaryValue: String

    @JvmField
    val quinaryValue: String

    @JvmField
    val senaryValue: String

    @JvmField
    val septenaryValue: String

    @JvmField
    val octonaryValue: String

    @JvmField
    val nonaryValue: String

    @JvmField
    val denaryValue: String

    init {
        // Results of the calls that are not assigned are discarded.
        StringDecoder.decode("", "")
        primaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        secondaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        tertiaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        quaternaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        quinaryValue = StringDecoder.decode("", "")
        senaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        septenaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        octonaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        nonaryValue = StringDecoder.decode("", "")
        denaryValue = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    @JvmField
    val keyTableA: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 5, 97,
        12, 12, 26, 16, 14,
        4, 14, 25, 75, 24,
        7, 13, 9, 18, 17,
        31, 87, 16, 14, 5,
        78, 6, 4, 30, 26,
        2, 71, 2, 4, 9,
        22, 1, 78, 12, 4,
        10, 9
    )

    @JvmField
    val keyTableB: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 5, 97,
        12, 12, 26, 16, 14,
        4, 14, 25, 75, 24,
        7, 13, 9, 18, 17,
        31, 87, 16, 14, 5,
        78, 6, 4, 30, 26,
        2, 71, 2, 4, 9,
        22, 1, 78, 26, 4,
        24, 16, 21, 7
    )

    @JvmField
    val keyTableC: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 5, 97,
        12, 12, 26, 16, 14,
        4, 14, 25, 75, 24,
        7, 13, 9, 18, 17,
        31, 87, 16, 14, 5,
        78, 6, 4, 30, 26,
        2, 71, 2, 4, 9,
        22, 1, 78, 11, 97,
        5, 6, 28, 31
    )

    @JvmField
    val keyTableD: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 5, 97,
        12, 12, 26, 17, 4,
        9, 20, 31, 12, 31,
        10, 79, 9, 21, 7,
        4, 10, 9, 27, 70,
        2, 4, 8, 86, 30,
        97, 15, 8, 8, 74,
        27, 22, 97, 29, 21,
        2, 3, 121, 92, 5,
        13, 97, 7
    )

    @JvmField
    val keyTableE: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 5, 97,
        12, 12, 26, 17, 4,
        9, 20, 31, 12, 31,
        10, 79, 9, 21, 7,
        4, 10, 9, 27, 70,
        2, 4, 8, 86, 30,
        97, 15, 8, 8, 74,
        27, 22, 97, 29, 21,
        2, 3, 121, 92, 19,
        13, 18, 30, 9, 13
    )

    @JvmField
    val keyTableF: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 5, 97,
        12, 12, 26, 17, 4,
        9, 20, 31, 12, 31,
        10, 79, 9, 21, 7,
        4, 10, 9, 27, 70,
        2, 4, 8, 86, 30,
        97, 15, 8, 8, 74,
        27, 22, 97, 29, 21,
        2, 3, 121, 92, 2,
        9, 15, 8, 101, 21
    )

    @JvmField
    val keyTableG: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 13, 15,
        3, 4, 23, 16, 4,
        26, 76, 13, 4, 26,
        22, 18, 31, 97, 27,
        75, 24, 7, 13, 9,
        18, 17, 31, 87, 16,
        14, 5, 78, 6, 4,
        30, 26, 2, 71, 7,
        10, 6, 28, 115, 22,
        9, 17, 27, 9, 24,
        29, 78, 12, 4, 10,
        9
    )

    @JvmField
    val keyTableH: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 13, 15,
        3, 4, 23, 16, 4,
        26, 76, 13, 4, 26,
        22, 18, 31, 97, 27,
        75, 24, 7, 13, 9,
        18, 17, 31, 87, 16,
        14, 5, 78, 6, 4,
        30, 26, 2, 71, 7,
        10, 6, 28, 115, 22,
        9, 17, 27, 9, 24,
        29, 78, 26, 4, 24,
        16, 21, 7
    )

    @JvmField
    val keyTableI: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 13, 15,
        3, 4, 23, 16, 4,
        26, 76, 13, 4, 26,
        22, 18, 31, 97, 27,
        75, 24, 7, 13, 9,
        18, 17, 31, 87, 16,
        14, 5, 78, 6, 4,
        30, 26, 2, 71, 7,
        10, 6, 28, 115, 22,
        9, 17, 68, 6, 24,
        29, 2, 13, 13
    )

    @JvmField
    val keyTableJ: Array<Int> = arrayOf(
        9, 28, 21, 27, 22,
        67, 92, 78, 11, 97,
        25, 17, 22, 28, 15,
        70, 97, 31, 9, 24,
        115, 27, 18, 79, 8,
        10, 20, 92, 12, 9,
        6, 2, 6, 86, 3,
        19, 13, 23, 2, 101,
        14, 92, 6, 13, 21,
        13, 12, 21, 22
    )

    @JvmStatic
    fun readSecondaryValue(): String {
        verifyGuard(11)
        return secondaryValue
    }

    @JvmStatic
    fun readQuaternaryValue(): String {
        verifyGuard(7)
        verifyGuard(7)
        return quaternaryValue
    }

    @JvmStatic
    fun readPrimaryValue(): String {
        verifyGuard(0)
        return primaryValue
    }

    @JvmStatic
    fun decodeWithContext(context: NewProcessActivity): String {
        verifyGuard(0)
        verifyGuard(1)
        verifyGuard(2)
        return decodeIntArray(context, keyTableJ)
    }

    // the same guard before the filter and enhance URLs are read, under other names
    @JvmStatic
    fun getFilterUrlFlag(flags: Int) = verifyGuard(flags)

    @JvmStatic
    fun prepare(flags: Int) = verifyGuard(flags)

    @JvmStatic
    fun load(flags: Int) = verifyGuard(flags)

    @JvmStatic
    fun verifyGuard(flags: Int): Boolean {
        if (WorkUtils.current != null) {
            SharedInstance.ensureReady()
        }
        return false
    }

    @JvmStatic
    fun readTertiaryValue(): String {
        verifyGuard(9)
        verifyGuard(10)
        return tertiaryValue
    }

    @JvmStatic
    fun readPrimaryValueChecked(): String {
        verifyGuard(6)
        return primaryValue
    }

    @JvmStatic
    fun readPrimaryValueVerified(): String {
        verifyGuard(8)
        return primaryValue
    }

    /**
     * Turns the character codes into a string, decrypts the key chunk chosen by
     * [KeyTables.keySelector] and XOR-decrypts the string with it.
     */
    @JvmStatic
    fun decodeIntArray(
        context: Context,
        intArray: Array<Int>
    ): String {
        val encryptedString = buildString {
            intArray.forEach { value -> append(value.toChar()) }
        }

        val keyChunk = when (KeyTables.keySelector) {
            0 -> KeyTables.keyChunk16
            1 -> KeyTables.keyChunk13
            2 -> KeyTables.keyChunk14
            3 -> KeyTables.keyChunk15
            else -> KeyTables.keyChunk16
        }

        // Only the first seven codes of the chunk form the encrypted key
        val encryptedKey = buildString {
            for (i in 0 until 7) {
                append(keyChunk[i].toChar())
            }
        }
        val decryptedKey: String = EncryptNative.decryptString(context, encryptedKey)

        val out: String = EncryptNative.xorEncrypt(encryptedString, decryptedKey)
        return out
    }

    // The server base URL under the names the request builders use: the configured setting,
    // empty when none is set.
    @JvmStatic
    fun getPathPrefix(): String = preload.PreloadUrlProvider.serverUrl ?: ""
    @JvmStatic
    fun getPathPrefixSafe(): String = getPathPrefix()
    @JvmStatic
    fun getApiBaseUrl(): String = getPathPrefix()

    fun getFileSuffix(): String = getPathPrefix()

    val channelName: String get() = getPathPrefix()
    val sessionTag: String get() = getPathPrefix()
    val fileSuffix: String
        @JvmName("fileSuffixValue") get() = getPathPrefix()
    val encodedSuffix: String get() = getPathPrefix()

    val userAgentTag: String get() = getPathPrefix()
    val pathPrefix: String
        @JvmName("pathPrefixValue") get() = getPathPrefix()
    val pathPrefixSafe: String
        @JvmName("pathPrefixSafeValue") get() = getPathPrefix()
    val headerName: String get() = getPathPrefix()
    val baseUrl: String get() = getPathPrefix()
    val enhanceUrl: String get() = getPathPrefix()
}

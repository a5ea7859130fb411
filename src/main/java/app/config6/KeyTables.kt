package app.config6

import ai.photo.enhancer.photoclear.commonlib.encrypt.EncryptNative
import android.content.Context

/**
 * KeyTables.kt — 密钥字节数组表
 *
 * 说明:
 *   keySelector: 0/1/2/3 → 选择 keyChunk4/1/2/3 作为 cipher transformation
 *   keySelector: 0/1/2/3 → 选择 keyChunk8/5/6/7 作为 AES 密钥
 *   keySelector: 0/1/2/3 → 选择 keyChunk12/9/10/11 作为 IV
 *
 * 各数组的 Int 转 char 拼接后交给 EncryptNative.decryptString 解密
 */
object KeyTables {

    // ── cipher transformation 各表 ──
    val keyChunk1 = arrayOf(51,17,46,95,24,22,12,88,53,123,20,53,84,35,20,22,48,20,30,60)

    val keyChunk2 = arrayOf(115,97,119,11,3,12,103,117,80,5,28,83,78,119,84,86,64,77,74,39)

    val keyChunk3 = arrayOf(31,1,18,117,112,106,30,76,3,16,48,51,110,116,56,58,32,40,52,84)

    val keyChunk4 = arrayOf(2,98,114,113,113,6,18,10,103,39,110,123,122,61,25,39,67,72,48,85)

    // ── AES 密钥各表 ─────────────────────────────
    // keySelector==1 → keyChunk5
    val keyChunk5 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // keySelector==2 → keyChunk6
    val keyChunk6 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // keySelector==3 → keyChunk7
    val keyChunk7 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // keySelector==0 → keyChunk8
    val keyChunk8 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // ── IV 各表 ──────────────────────────────────
    // keySelector==1 → keyChunk9
    val keyChunk9 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // keySelector==2 → keyChunk10
    val keyChunk10 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // keySelector==3 → keyChunk11
    val keyChunk11 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // keySelector==0 → keyChunk12
    val keyChunk12 = arrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

    // ── 小表 ──────────────────────────────────────
    val keyChunk13 = arrayOf(19,60,28,27,62,45,60)

    val keyChunk14 = arrayOf(83,76,69,79,37,55,87)

    val keyChunk15 = arrayOf(63,44,32,49,86,81,46)

    val keyChunk16 = arrayOf(34,79,64,53,87,61,34)

    // ── 运行时变量 ────────────────────────────────
    var keySelector  = 0

    /**
     * 解析 cipher transformation 字符串
     */
    @JvmStatic
    fun resolveKey(ctx: android.content.Context): String {
        val selectedKey = when (keySelector) {
            0 -> keyChunk4
            1 -> keyChunk1
            2 -> keyChunk2
            3 -> keyChunk3
            else -> keyChunk4
        }
        val keyStr = selectedKey.map { it.toChar() }.joinToString("")
        return EncryptNative.decryptString(ctx, keyStr)
    }
}

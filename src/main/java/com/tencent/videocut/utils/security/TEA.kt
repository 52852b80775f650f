package com.tencent.videocut.utils.security

/**
 * TEA block cipher (64-bit blocks, 128-bit key, 32 rounds), each 8-byte block on its own, with
 * PKCS#7 padding. The key is its first 16 bytes (zero-filled when shorter).
 */
object TEA {
    private const val DELTA = -0x61c88647 // 0x9E3779B9

    fun encrypt(key: ByteArray, data: ByteArray): ByteArray {
        val k = keyWords(key)
        val pad = 8 - data.size % 8
        val input = data.copyOf(data.size + pad)
        for (i in data.size until input.size) input[i] = pad.toByte()
        val out = ByteArray(input.size)
        for (off in input.indices step 8) {
            var v0 = readInt(input, off)
            var v1 = readInt(input, off + 4)
            var sum = 0
            repeat(32) {
                sum += DELTA
                v0 += ((v1 shl 4) + k[0]) xor (v1 + sum) xor ((v1 ushr 5) + k[1])
                v1 += ((v0 shl 4) + k[2]) xor (v0 + sum) xor ((v0 ushr 5) + k[3])
            }
            writeInt(out, off, v0)
            writeInt(out, off + 4, v1)
        }
        return out
    }

    fun decrypt(key: ByteArray, data: ByteArray): ByteArray {
        require(data.isNotEmpty() && data.size % 8 == 0) { "bad TEA data length ${data.size}" }
        val k = keyWords(key)
        val out = ByteArray(data.size)
        for (off in data.indices step 8) {
            var v0 = readInt(data, off)
            var v1 = readInt(data, off + 4)
            var sum = DELTA * 32
            repeat(32) {
                v1 -= ((v0 shl 4) + k[2]) xor (v0 + sum) xor ((v0 ushr 5) + k[3])
                v0 -= ((v1 shl 4) + k[0]) xor (v1 + sum) xor ((v1 ushr 5) + k[1])
                sum -= DELTA
            }
            writeInt(out, off, v0)
            writeInt(out, off + 4, v1)
        }
        val pad = out[out.size - 1].toInt()
        require(pad in 1..8) { "bad TEA padding" }
        return out.copyOf(out.size - pad)
    }

    private fun keyWords(key: ByteArray): IntArray {
        val k = key.copyOf(16)
        return IntArray(4) { readInt(k, it * 4) }
    }

    private fun readInt(b: ByteArray, off: Int): Int =
        (b[off].toInt() and 0xff shl 24) or (b[off + 1].toInt() and 0xff shl 16) or
            (b[off + 2].toInt() and 0xff shl 8) or (b[off + 3].toInt() and 0xff)

    private fun writeInt(b: ByteArray, off: Int, v: Int) {
        b[off] = (v ushr 24).toByte()
        b[off + 1] = (v ushr 16).toByte()
        b[off + 2] = (v ushr 8).toByte()
        b[off + 3] = v.toByte()
    }
}

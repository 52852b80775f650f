/*
 * Wraps TEA.encrypt and TEA.decrypt so that strings, byte arrays and serialized objects can be
 * protected under a key the caller supplies. The string and object variants Base64-encode the
 * result on the way out and decode it before decrypting. Each decrypt must therefore get the
 * output of its matching encrypt, made with the same key.
 */
package com.tencent.videocut.utils.security

import android.os.Parcelable
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object EncryptUtils {

    fun encrypt(key: ByteArray, data: String): String{
        // An empty string is returned as-is rather than encrypted, and the string decrypt mirrors
        // this by passing empty text straight back.
        if (data.isEmpty()) return data
        val bytes = data.toByteArray()
        // Flag 0 is Base64.DEFAULT, which can insert line breaks into the encoded text.
        return Base64.encodeToString(TEA.encrypt(key, bytes), 0)
    }

    fun decrypt(key: ByteArray, data: String): String{
        if (data.isEmpty()) return data
        val base64Data = Base64.decode(data, 0)
        return String(TEA.decrypt(key, base64Data))
    }

    /**
     * 加密object，object必须实现Parcelable
     */
    fun <T: Parcelable> encryptObject(key: ByteArray, obj: T): String{
        val byteObj: ByteArray
        ByteArrayOutputStream().let { stream ->
            ObjectOutputStream(stream).use { objectOut ->
                objectOut.writeObject(obj)
                byteObj = stream.toByteArray()
            }
        }
        return Base64.encodeToString(TEA.encrypt(key, byteObj), 0)
    }

    /**
     * 解密object，object必须实现Parcelable
     */
    fun decryptObject(key: ByteArray, data: String): Any?{
        // Empty text yields null here instead of reaching Base64 or ObjectInputStream.
        if (data.isEmpty()) return null
        val base64Data = Base64.decode(data, 0)
        ObjectInputStream(ByteArrayInputStream(TEA.decrypt(key, base64Data))).use {
            return it.readObject()
        }
    }

    fun encrypt(key: ByteArray, data: ByteArray): ByteArray{
        // Empty arrays skip TEA and are returned as the same instance.
        if (data.isEmpty()) return data
        return TEA.encrypt(key, data)
    }

    fun decrypt(key: ByteArray, data: ByteArray): ByteArray{
        if (data.isEmpty()) return data
        return TEA.decrypt(key, data)
    }
}

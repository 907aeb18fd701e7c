/*
 * Keeps the current user, game progress, an auth string and ad-reward and time values in one named
 * MMKV store. UserInfo and GameInfo objects are Java-serialized, Base64-encoded and stored as
 * strings. The readers reverse those steps and return null, or a fresh game, when the entry is
 * missing or unreadable. Callers reach it through the lazily created shared instance from
 * getInstance. Login state is just whether a UserInfo can be read back, and logOut removes that
 * entry together with the auth value.
 */
package com.calvafen.base.utils

import android.text.TextUtils
import android.util.Base64
import com.calvafen.base.entity.GameInfo
import com.calvafen.base.entity.UserInfo
import com.calvafen.base.global.SPKeyGlobal
import com.calvafen.mvvmlazy.utils.data.DateUtils
import com.tencent.mmkv.MMKV
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException
import java.util.Calendar

class UserInfoUtils {
    /**
     * Opened in init, so it is ready as soon as an instance exists.
     */
    lateinit var kv: MMKV
    /**
     * Store ID; changing it opens a different store, so values saved under the old ID would no
     * longer be found.
     */
    private val SHARED_NAME = "user_info"

    //用户信息

    init {

        kv = MMKV.mmkvWithID(SHARED_NAME)

    }

    /**
     * If serialization throws, encode is never reached, so the previously stored value stays as it
     * was and the error is only printed.
     */
    private fun setUserInfo(key: String, bean: UserInfo) {
        val userByteArrayOutputStream = ByteArrayOutputStream()
        var userObjectOutputStream: ObjectOutputStream? = null
        try {
            userObjectOutputStream = ObjectOutputStream(userByteArrayOutputStream)
            userObjectOutputStream.writeObject(bean)
            // Base64.DEFAULT wraps lines; getUserInfo decodes with the same flag, so the two must
            // change together.
            val userBase64 = Base64.encode(userByteArrayOutputStream.toByteArray(), Base64.DEFAULT)

            // Base64 output is plain ASCII, so turning the bytes into a String and back loses
            // nothing.
            val encodeStr = String(userBase64)
            with(kv) {
                encode(key, encodeStr)

            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                userByteArrayOutputStream.close()
                userObjectOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun setUserInfo(`object`: UserInfo) {
        setUserInfo(SPKeyGlobal.USER_INFO, `object`);
    }

    fun getUserInfo(): UserInfo? {
        return getUserInfo(SPKeyGlobal.USER_INFO)
    }

    /**
     * Returns null when the key is absent, holds an empty string, or holds bytes that fail to
     * deserialize.
     */
    private fun getUserInfo(key: String): UserInfo? {
        var userInfo: UserInfo? = null
        val userEncodeStr = kv.decodeString(key)
        // isEmpty is true for both null (key never written) and "", so neither reaches the
        // decoder.
        if (!TextUtils.isEmpty(userEncodeStr)) {
            val userDataBase64 = Base64.decode(userEncodeStr, Base64.DEFAULT)
            val byteArrayInputStream = ByteArrayInputStream(userDataBase64)
            var objectInputStream: ObjectInputStream? = null
            try {
                objectInputStream = ObjectInputStream(byteArrayInputStream)
                userInfo = objectInputStream.readObject() as UserInfo


            } catch (e: StreamCorruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace();
            } finally {
                try {
                    byteArrayInputStream.close()
                    objectInputStream?.close();
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return userInfo
    }

    private fun setGameInfo(key: String, bean: GameInfo) {
        val userByteArrayOutputStream = ByteArrayOutputStream()
        var userObjectOutputStream: ObjectOutputStream? = null
        try {
            userObjectOutputStream = ObjectOutputStream(userByteArrayOutputStream)
            userObjectOutputStream.writeObject(bean)
            val userBase64 = Base64.encode(userByteArrayOutputStream.toByteArray(), Base64.DEFAULT)

            val encodeStr = String(userBase64)
            with(kv) {
                encode(key, encodeStr)

            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                userByteArrayOutputStream.close()
                userObjectOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun setGameInfo(`object`: GameInfo) {
        setGameInfo(SPKeyGlobal.GAME_INFO, `object`);
    }

    /**
     * Never returns null; when nothing usable is stored it hands back a new default game instead.
     */
    fun getGameInfo(): GameInfo {
        return getGameInfo(SPKeyGlobal.GAME_INFO)

    }

    private fun getGameInfo(key:String):GameInfo{
        var userInfo: GameInfo? = null
        val userEncodeStr = kv.decodeString(key)
        if (!TextUtils.isEmpty(userEncodeStr)) {
            val userDataBase64 = Base64.decode(userEncodeStr, Base64.DEFAULT)
            val byteArrayInputStream = ByteArrayInputStream(userDataBase64)
            var objectInputStream: ObjectInputStream? = null
            try {
                objectInputStream = ObjectInputStream(byteArrayInputStream)
                // The refill below changes only the returned object, not the store: a game saved
                // yesterday with strength 0 comes back with strength 3, but the stored copy keeps
                // 0 until setGameInfo is called.
                userInfo = objectInputStream.readObject() as GameInfo
                // strength refills when the saved game is from an earlier day
                if(!DateUtils.isToday(userInfo.gameTime)){
                    userInfo.strength = 3
                }
                // Returning from inside try still runs the finally block, so the streams are
                // closed on this path too.
                return userInfo

            } catch (e: StreamCorruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace();
            } finally {
                try {
                    byteArrayInputStream.close()
                    objectInputStream?.close();
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Fallback when nothing is stored or reading failed: level 1, level 1 unlocked, no reward
        // strength, full strength of 3, stamped with the current time. It is not written back to
        // the store.
        return GameInfo().also {
            it.currentlevel = 1
            it.unlockLevel = 1
            it.rewardStrength = 0
            it.strength = 3
            it.gameTime = Calendar.getInstance().timeInMillis
        }

    }


    fun setAuth(data: String?) {
        kv.encode(SPKeyGlobal.AUTH, data)
    }

    fun getAuth(): String? {
        // A missing auth value yields "" rather than null.
        return kv.decodeString(SPKeyGlobal.AUTH, "")

    }
    fun setTotalAdReward(data: Double) {
        kv.encode(SPKeyGlobal.TOTAL_AD_REWARD, data)
    }

    fun getTotalAdReward(): Double {
        // Reads 0.00 until a total has been stored.
        return kv.decodeDouble(SPKeyGlobal.TOTAL_AD_REWARD, 0.00)

    }

    fun setTodayAdReward(data: Double) {
        kv.encode(SPKeyGlobal.TODAY_AD_REWARD, data)
    }

    fun getTodayAdReward(): Double {
        return kv.decodeDouble(SPKeyGlobal.TODAY_AD_REWARD, 0.00)

    }
    fun setTodayTime(data: Long) {
        kv.encode(SPKeyGlobal.TODAY_TIME, data)
    }

    fun getTodayTime(): Long {
        // Reads 0 until a time has been stored.
        return kv.decodeLong(SPKeyGlobal.TODAY_TIME, 0)

    }
    fun remove(key: String) {
        kv.removeValueForKey(key)
    }


    /**
     * Deserializes the stored UserInfo on every call; any readable object counts as logged in.
     */
    fun isLogin(): Boolean {
        return getUserInfo() != null
    }

    fun isLogin2(): Boolean {
        return getUserInfo() != null
    }

    /**
     * Game info, ad rewards and the stored time survive logout; only the user entry and auth are
     * removed.
     */
    fun logOut() {
        remove(SPKeyGlobal.USER_INFO)
        remove(SPKeyGlobal.AUTH)
    }

    companion object {
        private var instance: UserInfoUtils? = null
        /**
         * The first check skips the lock once an instance exists. The second check runs under the
         * class lock, so two callers that both pass the first check do not each construct one.
         */
        fun getInstance(): UserInfoUtils {
            if (instance != null) {
                return instance as UserInfoUtils
            } else {
                synchronized(UserInfoUtils::class.java) {
                    if (instance == null) {
                        instance = UserInfoUtils()
                    }
                }
            }
            return instance as UserInfoUtils
        }
    }
}

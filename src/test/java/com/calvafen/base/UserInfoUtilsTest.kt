/*
 * Tests UserInfoUtils' user and game records. The user test stores a user record and a token, then
 * expects logOut to clear both. The game test expects the same-day strength to be kept and a
 * refill once the saved time is a day old. The last test writes malformed values to the
 * "user_info" MMKV store and expects no user and a fresh level-one game.
 */
package com.calvafen.base

import com.calvafen.base.entity.GameInfo
import com.calvafen.base.entity.UserInfo
import com.calvafen.base.utils.UserInfoUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user and game records. */
@RunWith(RobolectricTestRunner::class)
class UserInfoUtilsTest {

    private val utils get() = UserInfoUtils.getInstance()

    @Test
    fun userRecordRoundTripsUntilLogOut() {
        assertFalse(utils.isLogin())
        utils.setUserInfo(UserInfo("7", "a@b.c", "avatar", "gold", "10", "5", "INV1", "share", "2026-01-01"))
        utils.setAuth("token1")
        assertTrue(utils.isLogin())
        assertEquals("a@b.c", utils.getUserInfo()!!.email)
        assertEquals("INV1", utils.getUserInfo()!!.invite_code)
        utils.logOut()
        assertNull(utils.getUserInfo())
        assertEquals("", utils.getAuth())
    }

    @Test
    fun gameRecordKeepsTodaysStrengthAndRefillsOnANewDay() {
        val game = GameInfo(120, 4, System.currentTimeMillis()).apply {
            strength = 1
            rewardStrength = 2
            currentlevel = 4
        }
        // Saved with the current time, the record reads back unchanged: strength 1 and current
        // level 4.
        utils.setGameInfo(game)
        assertEquals(1, utils.getGameInfo().strength)
        assertEquals(4, utils.getGameInfo().currentlevel)

        // Moving gameTime back 86,400,000 ms, one day, makes the read refill strength from 1 to 3.
        // rewardStrength 2 and recordHighestScore 120 are carried over.
        game.gameTime = System.currentTimeMillis() - 86_400_000L
        utils.setGameInfo(game)
        val refilled = utils.getGameInfo()
        assertEquals(3, refilled.strength)
        assertEquals(2, refilled.rewardStrength)
        assertEquals(120, refilled.recordHighestScore)
    }

    @Test
    fun missingOrMalformedRecordsReadAsNoUserAndALevelOneGame() {
        // Before the malformed values are written, the game record already reads with strength 3.
        assertEquals(3, utils.getGameInfo().strength)
        val kv = MMKV.mmkvWithID("user_info")
        // Values that do not parse as records are written under the keys the utility reads. The
        // user then reads as null and the game as level 1 with strength 3 and no reward strength,
        // rather than throwing.
        kv.encode("user_info", "bm90IGEgcmVjb3Jk")
        kv.encode("game_info", "bm90IGEgcmVjb3Jk")
        assertNull(utils.getUserInfo())
        val game = utils.getGameInfo()
        assertEquals(1, game.unlockLevel)
        assertEquals(1, game.currentlevel)
        assertEquals(3, game.strength)
        assertEquals(0, game.rewardStrength)
    }
}

/*
 * Writes AdRewardInfo rows through PublicRepository's insert, update and delete while two LiveData
 * queries are observed forever: every row, and one page. The looper is idled after each write so
 * both observers receive the new lists before the assertions.
 */
package com.calvafen.base

import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.base.entity.source.PublicRepository
import com.calvafen.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ad reward records in SQLite and their live, paged lists. */
@RunWith(RobolectricTestRunner::class)
class LocalRecordsTest {

    @Test
    fun listsFollowInsertsUpdatesAndDeletesPageByPage() {
        val repository = PublicRepository()
        // The table is emptied first, so rows from other tests cannot shift the expected lists or
        // the page.
        repository.deleteAllAdRewards()
        var all: List<AdRewardInfo> = emptyList()
        var secondPage: List<AdRewardInfo> = emptyList()
        repository.getAllAdRewardsLive().observeForever { all = it }
        // Page 2 with size 2 holds the third row when there are three rows, and nothing once one
        // of them is deleted.
        repository.getAdRewardsLiveByPage(2, 2).observeForever { secondPage = it }
        val (a, b, c) = listOf("t1", "t2", "t3").map { AdRewardInfo(it, "net", true, "1.0", 100) }

        repository.insertAdRewards(a, b, c)
        AppHost.idle()
        assertEquals(listOf("t1", "t2", "t3"), all.map { it.transId })
        assertEquals(listOf(c.id), secondPage.map { it.id })

        a.rewardAmount = "9.5"
        repository.updateAdRewards(a)
        repository.deleteAdRewards(b)
        AppHost.idle()
        // t1 reads "9.5" after the update, b is gone, and t3 keeps "1.0", so the list keeps
        // insertion order.
        assertEquals(listOf("9.5", "1.0"), all.map { it.rewardAmount })
        assertEquals(emptyList<AdRewardInfo>(), secondPage)

        repository.deleteAllAdRewards()
        AppHost.idle()
        assertEquals(emptyList<AdRewardInfo>(), all)
    }
}

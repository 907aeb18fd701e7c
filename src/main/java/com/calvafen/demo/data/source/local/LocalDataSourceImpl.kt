/*
 * Stores ad reward records in one SQLite table and hands out LiveData lists, each backed by a
 * query. Every change goes through write(), which runs it in one transaction and then reloads each
 * RecordList still referenced in the weak set lists, so observers see the new rows; a list without
 * active observers skips the query until onActive. The single instance is built lazily from
 * appContext, which must be set before first use.
 */
package com.calvafen.demo.data.source.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.LiveData
import com.calvafen.base.entity.AdRewardInfo
import com.calvafen.mvvmlazy.base.appContext
import java.util.Collections
import java.util.WeakHashMap

/**
 * The ad reward records in SQLite. The LiveData lists it hands out are read again after each
 * insert, update or delete.
 */
class LocalDataSourceImpl private constructor(context: Context) :
    SQLiteOpenHelper(context, "ad_reward.db", null, 1) {

    /**
     * Weak keys let an unreferenced RecordList drop out without explicit removal; both the add in
     * RecordList and the snapshot in write() lock the set.
     */
    private val lists = Collections.newSetFromMap(WeakHashMap<RecordList, Boolean>())

    /**
     * AUTOINCREMENT ids grow with each insert, which is what ORDER BY id relies on for stored
     * order.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, trans_id TEXT, ad_platform_name TEXT, " +
                "reward_verify INTEGER, reward_amount TEXT, create_at INTEGER, error_code TEXT, error_msg TEXT, remark TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores each record and sets its id. */
    fun insertAdRewards(vararg adRewards: AdRewardInfo) = write { db ->
        adRewards.forEach { it.id = db.insert(TABLE, null, values(it)).toInt() }
    }

    /**
     * Rows are matched by id, so each record needs the id set by insertAdRewards or read back from
     * a query; an id matching no row changes nothing.
     */
    fun updateAdRewards(vararg adRewards: AdRewardInfo) = write { db ->
        adRewards.forEach { db.update(TABLE, values(it), "id = ?", arrayOf(it.id.toString())) }
    }

    fun deleteAdRewards(vararg adRewards: AdRewardInfo) = write { db ->
        adRewards.forEach { db.delete(TABLE, "id = ?", arrayOf(it.id.toString())) }
    }

    fun deleteAllAdRewards() = write { it.delete(TABLE, null, null) }

    fun getAllAdRewardsLive(): LiveData<List<AdRewardInfo>> = RecordList("SELECT * FROM $TABLE ORDER BY id", arrayOf())

    /** Page [pageNumber] (from 1) of [pageSize] records, in the order they were stored. */
    fun getAdRewardsLiveByPage(pageNumber: Int, pageSize: Int): LiveData<List<AdRewardInfo>> = RecordList(
        "SELECT * FROM $TABLE ORDER BY id LIMIT ? OFFSET ?",
        arrayOf(pageSize.toString(), ((pageNumber - 1) * pageSize).toString())
    )

    /**
     * setTransactionSuccessful is reached only if change returns normally; otherwise
     * endTransaction rolls everything back, the exception propagates and no list is reloaded.
     */
    private fun write(change: (SQLiteDatabase) -> Unit) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            change(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Copies the set under the lock, then reloads outside it, since each reload runs a query.
        synchronized(lists) { lists.toList() }.forEach { it.reload() }
    }

    private fun values(info: AdRewardInfo) = ContentValues().apply {
        put("trans_id", info.transId)
        put("ad_platform_name", info.adPlatformName)
        put("reward_verify", info.rewardVerify)
        put("reward_amount", info.rewardAmount)
        put("create_at", info.createAt)
        put("error_code", info.errorCode)
        put("error_msg", info.errorMsg)
        put("remark", info.remark)
    }

    /**
     * The Boolean put for reward_verify is stored as an integer and read back as non-zero; id is
     * set afterwards because it is not a constructor argument.
     */
    private fun Cursor.record() = AdRewardInfo(
        getString(getColumnIndexOrThrow("trans_id")),
        getString(getColumnIndexOrThrow("ad_platform_name")),
        getInt(getColumnIndexOrThrow("reward_verify")) != 0,
        getString(getColumnIndexOrThrow("reward_amount")),
        getLong(getColumnIndexOrThrow("create_at")),
        getString(getColumnIndexOrThrow("error_code")),
        getString(getColumnIndexOrThrow("error_msg")),
        getString(getColumnIndexOrThrow("remark"))
    ).also { it.id = getInt(getColumnIndexOrThrow("id")) }

    private inner class RecordList(private val sql: String, private val args: Array<String>) :
        LiveData<List<AdRewardInfo>>() {

        init {
            synchronized(lists) { lists.add(this) }
        }

        override fun onActive() {
            reload()
        }

        fun reload() {
            // With no active observer the query is skipped; onActive reloads once one arrives.
            if (!hasActiveObservers()) return
            readableDatabase.rawQuery(sql, args).use { cursor ->
                val records = ArrayList<AdRewardInfo>()
                while (cursor.moveToNext()) records.add(cursor.record())
                // postValue lets a write on any thread deliver the list on the main thread.
                postValue(records)
            }
        }
    }

    companion object {
        private const val TABLE = "ad_reward_info"

        val instance: LocalDataSourceImpl by lazy { LocalDataSourceImpl(appContext) }
    }
}

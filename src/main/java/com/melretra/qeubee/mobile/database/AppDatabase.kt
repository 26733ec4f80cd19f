/*
 * Declares the app's Room database at schema version 3, with two read-status tables and the
 * historyBond search-history table, and hands out one shared instance through getInstance. The
 * first call builds the database from the application context and registers both migrations, so a
 * file at version 1 or 2 is upgraded step by step when opened. Later calls return the cached
 * instance. The DAO accessors are abstract and are supplied by the implementing subclass.
 */
package com.melretra.qeubee.mobile.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melretra.qeubee.mobile.search.bean.HistorySearchBean
import dao.InfoNewsReadDao
import dao.InfoReportReadDao
import app.info.readstatus.RecommendNewsReadStatus
import app.info.readstatus.ResearchReportReadStatus

/**
 * Raising version needs a matching Migration in addMigrations; no destructive fallback is set, so
 * Room refuses to open a file it has no upgrade path for.
 */
@Database(
    entities = [
        RecommendNewsReadStatus::class,
        ResearchReportReadStatus::class,
        HistorySearchBean::class
    ],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun infoNewsReadDao(): InfoNewsReadDao

    abstract fun infoResearchReportReadDao(): InfoReportReadDao

    abstract fun historySearchDao(): HistorySearchDao

    companion object {

        private const val DATABASE_NAME = "android_app.db"

        /**
         * Volatile so a thread that skips the lock in getInstance still sees a fully built
         * instance.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // 从版本1升级到版本2的迁移策略
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Column types and NOT NULL flags here must match the schema checked on open exactly,
            // or validation after the migration fails.
            override fun migrate(db: SupportSQLiteDatabase) {
                // 创建info_recommend_news_read_status表
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `info_recommend_news_read_status` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`userId` TEXT NOT NULL, " +
                            "`itemId` TEXT NOT NULL, " +
                            "`createTime` INTEGER NOT NULL)"
                )

                // 创建info_research_report_read_status表
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `info_research_report_read_status` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`userId` TEXT NOT NULL, " +
                            "`itemId` TEXT NOT NULL, " +
                            "`itemType` TEXT NOT NULL, " +
                            "`createTime` INTEGER NOT NULL)"
                )
            }
        }

        // 从版本2升级到版本3的迁移策略
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // 删除searchFutures表
                db.execSQL("DROP TABLE IF EXISTS `searchFutures`")
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DATABASE_NAME
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3).build()
        }

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing first
         * callers from each building a database.
         */
        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}

/*
 * Implements AppDatabase for Room by creating, dropping, validating and tracking the three tables,
 * and lazily builds one instance of each DAO bound to this database. On open, Room asks
 * createOpenDelegate for a version-3 delegate. A new file goes through createAllTables, and an
 * older one goes through the registered migrations framed by onPreMigrate and onPostMigrate.
 * Either way, onValidateSchema must then accept the layout on disk. The table names listed in
 * createAllTables, dropAllTables, the invalidation tracker and clearAllTables must stay the same
 * set, or writes go unobserved or tables survive a clear.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.InfoNewsReadDao
import dao.InfoReportReadDao
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin lazy defaults to synchronized initialization, so each DAO is created once on first
   * access and the same object is returned afterwards.
   */
  private val infoNewsReadDaoHolder: Lazy<InfoNewsReadDao> = lazy {
    InfoNewsReadDaoImpl(this)
  }

  private val infoResearchReportReadDaoHolder: Lazy<InfoReportReadDao> = lazy {
    ResearchReportReadStatusDaoImpl(this)
  }

  private val historySearchDaoHolder: Lazy<HistorySearchDao> = lazy {
    HistorySearchDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "6dad822a21d7d66155c1d7959fa9193b", "147661a773c7b67980dfbcd9abae15a4") {
      // Builds the schema of a new file; IF NOT EXISTS keeps a rerun harmless, and the first two
      // statements match the SQL in MIGRATION_1_2 column for column.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `info_recommend_news_read_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `itemId` TEXT NOT NULL, `createTime` INTEGER NOT NULL)")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `info_research_report_read_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `createTime` INTEGER NOT NULL)")
        // historyBond has nine columns keyed by _id; its layout must agree with the checks in
        // onValidateSchema.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `historyBond` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bondCode` TEXT, `bondName` TEXT, `listedMarket` TEXT, `bondKey` TEXT, `bondRating` TEXT, `remaintTime` TEXT, `isStock` INTEGER NOT NULL, `type` TEXT)")
        // Row 42 is the single row that holds the identity hash; INSERT OR REPLACE overwrites it
        // instead of adding a second row.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6dad822a21d7d66155c1d7959fa9193b')")
      }

      // Only the entity tables are dropped; room_master_table stays in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `info_recommend_news_read_status`")
        connection.execSQL("DROP TABLE IF EXISTS `info_research_report_read_status`")
        connection.execSQL("DROP TABLE IF EXISTS `historyBond`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Attaches the invalidation tracker to this connection so later writes to the tracked tables
      // notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any FTS sync triggers before migration SQL runs.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and reads the real one with TableInfo.read.
      // At the first table that differs, it returns a failed result with an Expected/Found
      // message. It returns success only when all three tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsInfoRecommendNewsReadStatus: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        // Column arguments are the name, SQL type, NOT NULL, primary-key position (1 for id, 0
        // otherwise), default value and origin.
        _columnsInfoRecommendNewsReadStatus.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoRecommendNewsReadStatus.put("userId", TableInfo.Column("userId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoRecommendNewsReadStatus.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoRecommendNewsReadStatus.put("createTime", TableInfo.Column("createTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty foreign-key and index sets mean the live table must have neither to pass.
        val _foreignKeysInfoRecommendNewsReadStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInfoRecommendNewsReadStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInfoRecommendNewsReadStatus: TableInfo = TableInfo("info_recommend_news_read_status",
            _columnsInfoRecommendNewsReadStatus, _foreignKeysInfoRecommendNewsReadStatus,
            _indicesInfoRecommendNewsReadStatus)
        val _existingInfoRecommendNewsReadStatus: TableInfo =
            TableInfo.read(connection, "info_recommend_news_read_status")
        // Example: if the file's read-status table lacks createTime, its column map differs, so
        // this returns false and the message shows both layouts.
        if (!_infoInfoRecommendNewsReadStatus.equals(_existingInfoRecommendNewsReadStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |info_recommend_news_read_status(com.melretra.qeubee.mobile.database.entity.InfoRecommendNewsReadStatusBean).
              | Expected:
              |""".trimMargin() + _infoInfoRecommendNewsReadStatus + """
              |
              | Found:
              |""".trimMargin() + _existingInfoRecommendNewsReadStatus)
        }
        val _columnsInfoResearchReportReadStatus: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsInfoResearchReportReadStatus.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoResearchReportReadStatus.put("userId", TableInfo.Column("userId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoResearchReportReadStatus.put("itemId", TableInfo.Column("itemId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoResearchReportReadStatus.put("itemType", TableInfo.Column("itemType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInfoResearchReportReadStatus.put("createTime", TableInfo.Column("createTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInfoResearchReportReadStatus: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesInfoResearchReportReadStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInfoResearchReportReadStatus: TableInfo = TableInfo("info_research_report_read_status",
            _columnsInfoResearchReportReadStatus, _foreignKeysInfoResearchReportReadStatus,
            _indicesInfoResearchReportReadStatus)
        val _existingInfoResearchReportReadStatus: TableInfo =
            TableInfo.read(connection, "info_research_report_read_status")
        if (!_infoInfoResearchReportReadStatus.equals(_existingInfoResearchReportReadStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |info_research_report_read_status(com.melretra.qeubee.mobile.database.entity.InfoResearchReportReadStatusBean).
              | Expected:
              |""".trimMargin() + _infoInfoResearchReportReadStatus + """
              |
              | Found:
              |""".trimMargin() + _existingInfoResearchReportReadStatus)
        }
        val _columnsHistorySearch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Unlike in the read-status tables, every text column of historyBond is nullable; only _id
        // and isStock are NOT NULL.
        _columnsHistorySearch.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("bondCode", TableInfo.Column("bondCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("bondName", TableInfo.Column("bondName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("listedMarket", TableInfo.Column("listedMarket", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("bondKey", TableInfo.Column("bondKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("bondRating", TableInfo.Column("bondRating", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("remaintTime", TableInfo.Column("remaintTime", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("isStock", TableInfo.Column("isStock", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistorySearch.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistorySearch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistorySearch: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistorySearch: TableInfo = TableInfo("historyBond", _columnsHistorySearch,
            _foreignKeysHistorySearch, _indicesHistorySearch)
        val _existingHistorySearch: TableInfo = TableInfo.read(connection, "historyBond")
        if (!_infoHistorySearch.equals(_existingHistorySearch)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |historyBond(com.melretra.qeubee.mobile.search.bean.HistorySearchBean).
              | Expected:
              |""".trimMargin() + _infoHistorySearch + """
              |
              | Found:
              |""".trimMargin() + _existingHistorySearch)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views exist, so both maps are empty; the three names listed are the tables
   * whose changes are observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "info_recommend_news_read_status",
        "info_research_report_read_status", "historyBond")
  }

  /**
   * Deletes the rows of the three tables but keeps their schema; false tells performClear that
   * none of them has foreign keys, matching the empty foreign-key sets validated above.
   */
  public override fun clearAllTables() {
    super.performClear(false, "info_recommend_news_read_status",
        "info_research_report_read_status", "historyBond")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares;
   * InfoNewsReadDaoImpl declares none.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(InfoNewsReadDao::class, InfoNewsReadDaoImpl.createTypeConverters())
    _typeConvertersMap.put(InfoReportReadDao::class,
        ResearchReportReadStatusDaoImpl.createTypeConverters())
    _typeConvertersMap.put(HistorySearchDao::class, HistorySearchDaoImpl.createTypeConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations exist, so this set and the list from createAutoMigrations are both empty;
   * upgrades rely only on the migrations registered in AppDatabase.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor forces its lazy holder, so repeated calls share one DAO.
   */
  public override fun infoNewsReadDao(): InfoNewsReadDao = infoNewsReadDaoHolder.value

  public override fun infoResearchReportReadDao(): InfoReportReadDao =
      infoResearchReportReadDaoHolder.value

  public override fun historySearchDao(): HistorySearchDao = historySearchDaoHolder.value
}

/*
 * Defines the concrete Room database for the app's coffee-machine data: it creates, checks and
 * clears a twelve-table SQLite schema at version 44 and hands out eleven lazily built DAO objects.
 * createOpenHelper wires a RoomOpenHelper delegate whose hooks Room calls in a fixed order.
 * createAllTables and onCreate run on a fresh file. On an older file, onPreMigrate runs, then the
 * migration steps (including those from getAutoMigrations), then onValidateSchema, which compares
 * the live tables with the expected layout. onOpen then runs each time a connection opens. The DAO
 * getters and clearAllTables all work against that same open database through state inherited from
 * RoomDatabase. The InvalidationTracker built here watches the same twelve tables so that
 * observers are notified of writes.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ch.zenrizo.joe.room.dao.AddressDao;
import ch.zenrizo.joe.room.dao.AddressDao_Impl;
import ch.zenrizo.joe.room.dao.AlertMachineDao;
import ch.zenrizo.joe.room.dao.AlertMachineDao_Impl;
import ch.zenrizo.joe.room.dao.AppSettingsDao;
import ch.zenrizo.joe.room.dao.AppSettingsDao_Impl;
import ch.zenrizo.joe.room.dao.CMUtilDao;
import ch.zenrizo.joe.room.dao.CMUtilDao_Impl;
import ch.zenrizo.joe.room.dao.CoffeeMachineDao;
import ch.zenrizo.joe.room.dao.CoffeeMachineDao_Impl;
import ch.zenrizo.joe.room.dao.HappyMomentDao;
import ch.zenrizo.joe.room.dao.HappyMomentDao_Impl;
import ch.zenrizo.joe.room.dao.ProductArgumentDao;
import ch.zenrizo.joe.room.dao.ProductArgumentDao_Impl;
import ch.zenrizo.joe.room.dao.ProductArgumentLimitsDao;
import ch.zenrizo.joe.room.dao.ProductArgumentLimitsDao_Impl;
import ch.zenrizo.joe.room.dao.ProductDao;
import ch.zenrizo.joe.room.dao.ProductDao_Impl;
import ch.zenrizo.joe.room.dao.SecurityDao;
import ch.zenrizo.joe.room.dao.SecurityDao_Impl;
import ch.zenrizo.joe.room.dao.UserCoffeeMachineDao;
import ch.zenrizo.joe.room.dao.UserCoffeeMachineDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the abstract hooks of AppDatabase. Its only mutable state of its own is the eleven
 * volatile DAO slots below, each filled at most once while holding this object's monitor.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, null until the matching getter first runs. Being volatile lets the
   * unlocked fast path in each getter see a fully built instance that another thread published.
   */
  private volatile ProductDao _productDao;

  private volatile CoffeeMachineDao _coffeeMachineDao;

  private volatile UserCoffeeMachineDao _userCoffeeMachineDao;

  private volatile AlertMachineDao _alertMachineDao;

  private volatile ProductArgumentDao _productArgumentDao;

  /**
   * Backs coffeeMachineHashDao, the getter whose name differs from the DAO type it returns.
   */
  private volatile SecurityDao _securityDao;

  private volatile CMUtilDao _cMUtilDao;

  private volatile ProductArgumentLimitsDao _productArgumentLimitsDao;

  private volatile AddressDao _addressDao;

  private volatile HappyMomentDao _happyMomentDao;

  private volatile AppSettingsDao _appSettingsDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for the database file. The RoomOpenHelper
   * callback carries the schema version, the identity hash and the legacy hash, so on open Room
   * can compare the hash stored in room_master_table with this code's hash to detect a schema that
   * differs.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 44 passed to the Delegate is the schema version. A file at a lower version goes through
    // migrations. With destructive fallback configured, Room instead calls dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(44) {
      // Runs only for a new database file. Every statement uses IF NOT EXISTS, so a rerun adds
      // only what is absent. Column lists, defaults and indices here must stay identical to the
      // expectations in onValidateSchema, or the next open reports a mismatch.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // uid is the autoincrement key that ProductArgument rows point to. parameterTimeStamp and
        // positionTimeStamp default to CURRENT_TIMESTAMP, which SQLite stores as date-time text
        // despite the INTEGER type, because that string is not a number the column affinity could
        // convert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`productCode` TEXT NOT NULL, `machineId` TEXT NOT NULL, `position` INTEGER NOT NULL, `textKey` TEXT NOT NULL, `image` TEXT NOT NULL, `customName` TEXT, `customImage` TEXT, `size` INTEGER NOT NULL, `isOrder` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiUid` TEXT DEFAULT NULL, `parameterTimeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `positionTimeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `syncStatus` INTEGER NOT NULL DEFAULT 0, `userId` TEXT NOT NULL DEFAULT '')");
        // SQLite treats NULLs as distinct in a unique index. Two rows with equal machineId,
        // position, isOrder and userId collide only if their apiUid values are equal and non-null.
        // If apiUid is NULL in both rows, both inserts succeed.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Product_machineId_position_isOrder_userId_apiUid` ON `Product` (`machineId`, `position`, `isOrder`, `userId`, `apiUid`)");
        // machineId is the parent key that UserCoffeeMachine, AlertMachine and
        // ProductArgumentLimits reference with ON DELETE CASCADE. Deleting one machine row
        // therefore removes its rows in those three tables, provided foreign keys are switched on
        // (see onOpen).
        db.execSQL("CREATE TABLE IF NOT EXISTS `CoffeeMachine` (`machineId` TEXT NOT NULL, `articleNumber` INTEGER NOT NULL, `lastAccess` INTEGER NOT NULL, `lastReadout` INTEGER NOT NULL, `removedManually` INTEGER NOT NULL, `customName` TEXT NOT NULL, PRIMARY KEY(`machineId`))");
        // Keyed by machineId plus userId, so a machine can be linked to several users but to each
        // user only once. Inserting a machineId that is absent from CoffeeMachine fails while
        // foreign keys are enforced.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserCoffeeMachine` (`machineId` TEXT NOT NULL, `uid` TEXT DEFAULT null, `userId` TEXT NOT NULL DEFAULT '', `timeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `synced` INTEGER NOT NULL DEFAULT false, `deleted` INTEGER NOT NULL DEFAULT false, `customName` TEXT, `articleNumber` TEXT, PRIMARY KEY(`machineId`, `userId`), FOREIGN KEY(`machineId`) REFERENCES `CoffeeMachine`(`machineId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per pair of machine and processType. The rows are removed together with their
        // CoffeeMachine row through the cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlertMachine` (`machineId` TEXT NOT NULL, `processType` TEXT NOT NULL, `lastCounterDate` INTEGER NOT NULL, `currentCounter` INTEGER NOT NULL, `isPostponed` INTEGER NOT NULL, PRIMARY KEY(`machineId`, `processType`), FOREIGN KEY(`machineId`) REFERENCES `CoffeeMachine`(`machineId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Child of Product through productId referencing Product.uid, with delete cascade, so
        // removing a product removes all of its arguments.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProductArgument` (`productId` INTEGER NOT NULL, `argument` TEXT NOT NULL, `value` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`productId`) REFERENCES `Product`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // At most one value per argument name for each product. A second insert with the same
        // productId and argument violates this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ProductArgument_productId_argument` ON `ProductArgument` (`productId`, `argument`)");
        // Keyed by machineId but without a foreign key, so unlike the tables above, these rows
        // remain when the CoffeeMachine row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Security` (`machineId` TEXT NOT NULL, `hash` TEXT NOT NULL, `pin` TEXT NOT NULL, PRIMARY KEY(`machineId`))");
        // Also one row per machineId and also without a foreign key to CoffeeMachine.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CMUtil` (`machineId` TEXT NOT NULL, `unit` TEXT NOT NULL, `frotherInstructions` INTEGER NOT NULL, `grinderInstructions` INTEGER NOT NULL, `cEyeInstructions` INTEGER NOT NULL, PRIMARY KEY(`machineId`))");
        // Holds a min and max per argument, product code, machine and serialNumber. The rows are
        // removed along with their CoffeeMachine row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProductArgumentLimits` (`machineId` TEXT NOT NULL, `serialNumber` INTEGER NOT NULL, `productCode` TEXT NOT NULL, `argument` TEXT NOT NULL, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`machineId`) REFERENCES `CoffeeMachine`(`machineId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique across the four identifying columns, so a machine, serial number and product code
        // have one limit pair per argument. uid stays a surrogate key.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ProductArgumentLimits_machineId_serialNumber_productCode_argument` ON `ProductArgumentLimits` (`machineId`, `serialNumber`, `productCode`, `argument`)");
        // Every column except uid is nullable, so a row may be stored with any address field
        // missing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserAddress` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addressId` TEXT, `userId` TEXT, `addressName` TEXT, `title` TEXT, `firstName` TEXT, `surName` TEXT, `company` TEXT, `streetNo` TEXT, `postCode` TEXT, `city` TEXT, `country` TEXT, `state` TEXT, `phone` TEXT)");
        // The composite key of userId and settingName keeps one value per setting and user. uid is
        // a nullable text column outside the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppSettings` (`uid` TEXT, `userId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `settingName` TEXT NOT NULL, `settingValue` TEXT NOT NULL, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`userId`, `settingName`))");
        // versionName and versionCode carry defaults, so rows inserted without them get '0.0.0'
        // and 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UsageStatistic` (`event` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `shortDate` TEXT NOT NULL, `versionName` TEXT NOT NULL DEFAULT '0.0.0', `versionCode` INTEGER NOT NULL DEFAULT 0, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HappyMoment` (`userIsHappy` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `versionCode` INTEGER NOT NULL)");
        // room_master_table is Room's own bookkeeping table and is not among the entity tables
        // that are dropped, cleared or tracked.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps exactly one row. The stored string must equal
        // the identity hash handed to RoomOpenHelper with this delegate, because later opens
        // compare against it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dd1884fa1fa5cb1d5fcdbdb2e0deb6d6')");
      }

      // Used for destructive fallback. It drops all twelve entity tables, then lets every
      // registered callback react through onDestructiveMigration. Room then calls createAllTables
      // to rebuild the schema and rewrite the master row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Product`");
        db.execSQL("DROP TABLE IF EXISTS `CoffeeMachine`");
        db.execSQL("DROP TABLE IF EXISTS `UserCoffeeMachine`");
        db.execSQL("DROP TABLE IF EXISTS `AlertMachine`");
        db.execSQL("DROP TABLE IF EXISTS `ProductArgument`");
        db.execSQL("DROP TABLE IF EXISTS `Security`");
        db.execSQL("DROP TABLE IF EXISTS `CMUtil`");
        db.execSQL("DROP TABLE IF EXISTS `ProductArgumentLimits`");
        db.execSQL("DROP TABLE IF EXISTS `UserAddress`");
        db.execSQL("DROP TABLE IF EXISTS `AppSettings`");
        db.execSQL("DROP TABLE IF EXISTS `UsageStatistic`");
        db.execSQL("DROP TABLE IF EXISTS `HappyMoment`");
        // mCallbacks comes from RoomDatabase and is null when the builder registered no callbacks.
        // The indexed loop calls them in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables on a new file, which gives registered callbacks a chance to
      // seed the empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set first so that RoomDatabase code reached from the callbacks below
        // already sees the open database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker's bookkeeping on this connection before the callbacks
        // below run.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any migration step and clears any full-text-search sync triggers present in
      // the file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty hook: nothing extra is done after a successful migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // For each table in turn, builds the expected TableInfo (columns, foreign keys and indices)
      // and compares it with TableInfo.read of the live file. It returns at the first mismatch, so
      // the message names one table even if several differ. A false result makes RoomOpenHelper
      // abort the open or migration with that message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column takes the name, SQL type, not-null flag, position in the primary key (0 when
        // not part of it), the default as SQL text, and its origin. For example, uid gets position
        // 1 because it alone forms the key.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(15);
        _columnsProduct.put("productCode", new TableInfo.Column("productCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("textKey", new TableInfo.Column("textKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("customImage", new TableInfo.Column("customImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isOrder", new TableInfo.Column("isOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // apiUid's expected default is the text NULL, and the two timestamps expect
        // CURRENT_TIMESTAMP, matching the DEFAULT clauses in createAllTables.
        _columnsProduct.put("apiUid", new TableInfo.Column("apiUid", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("parameterTimeStamp", new TableInfo.Column("parameterTimeStamp", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("positionTimeStamp", new TableInfo.Column("positionTimeStamp", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        // Product has no foreign keys and one unique index. The index's column order and ASC
        // directions must match the CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(1);
        _indicesProduct.add(new TableInfo.Index("index_Product_machineId_position_isOrder_userId_apiUid", true, Arrays.asList("machineId", "position", "isOrder", "userId", "apiUid"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(db, "Product");
        // Any change in a column, foreign key or index makes the two TableInfo objects unequal,
        // which ends validation here.
        if (!_infoProduct.equals(_existingProduct)) {
          // The message names the table and the class it maps to, then prints the expected and
          // found layouts for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "Product(ch.zenrizo.joe.room.DBProduct).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsCoffeeMachine = new HashMap<String, TableInfo.Column>(6);
        _columnsCoffeeMachine.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoffeeMachine.put("articleNumber", new TableInfo.Column("articleNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoffeeMachine.put("lastAccess", new TableInfo.Column("lastAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoffeeMachine.put("lastReadout", new TableInfo.Column("lastReadout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoffeeMachine.put("removedManually", new TableInfo.Column("removedManually", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoffeeMachine.put("customName", new TableInfo.Column("customName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoffeeMachine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoffeeMachine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoffeeMachine = new TableInfo("CoffeeMachine", _columnsCoffeeMachine, _foreignKeysCoffeeMachine, _indicesCoffeeMachine);
        final TableInfo _existingCoffeeMachine = TableInfo.read(db, "CoffeeMachine");
        if (!_infoCoffeeMachine.equals(_existingCoffeeMachine)) {
          return new RoomOpenHelper.ValidationResult(false, "CoffeeMachine(ch.zenrizo.joe.room.DBCoffeeMachine).\n"
                  + " Expected:\n" + _infoCoffeeMachine + "\n"
                  + " Found:\n" + _existingCoffeeMachine);
        }
        final HashMap<String, TableInfo.Column> _columnsUserCoffeeMachine = new HashMap<String, TableInfo.Column>(8);
        _columnsUserCoffeeMachine.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCoffeeMachine.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, "null", TableInfo.CREATED_FROM_ENTITY));
        // Positions 1 for machineId and 2 for userId encode PRIMARY KEY(machineId, userId) in that
        // order. Swapping them would fail against the live table.
        _columnsUserCoffeeMachine.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCoffeeMachine.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCoffeeMachine.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCoffeeMachine.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCoffeeMachine.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCoffeeMachine.put("articleNumber", new TableInfo.Column("articleNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCoffeeMachine = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the delete action, the update action, the
        // child columns and the parent columns. Here that means CASCADE on delete, NO ACTION on
        // update, and machineId to machineId.
        _foreignKeysUserCoffeeMachine.add(new TableInfo.ForeignKey("CoffeeMachine", "CASCADE", "NO ACTION", Arrays.asList("machineId"), Arrays.asList("machineId")));
        final HashSet<TableInfo.Index> _indicesUserCoffeeMachine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCoffeeMachine = new TableInfo("UserCoffeeMachine", _columnsUserCoffeeMachine, _foreignKeysUserCoffeeMachine, _indicesUserCoffeeMachine);
        final TableInfo _existingUserCoffeeMachine = TableInfo.read(db, "UserCoffeeMachine");
        if (!_infoUserCoffeeMachine.equals(_existingUserCoffeeMachine)) {
          return new RoomOpenHelper.ValidationResult(false, "UserCoffeeMachine(ch.zenrizo.joe.room.UserCoffeeMachine).\n"
                  + " Expected:\n" + _infoUserCoffeeMachine + "\n"
                  + " Found:\n" + _existingUserCoffeeMachine);
        }
        final HashMap<String, TableInfo.Column> _columnsAlertMachine = new HashMap<String, TableInfo.Column>(5);
        _columnsAlertMachine.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertMachine.put("processType", new TableInfo.Column("processType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertMachine.put("lastCounterDate", new TableInfo.Column("lastCounterDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertMachine.put("currentCounter", new TableInfo.Column("currentCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertMachine.put("isPostponed", new TableInfo.Column("isPostponed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertMachine = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAlertMachine.add(new TableInfo.ForeignKey("CoffeeMachine", "CASCADE", "NO ACTION", Arrays.asList("machineId"), Arrays.asList("machineId")));
        final HashSet<TableInfo.Index> _indicesAlertMachine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlertMachine = new TableInfo("AlertMachine", _columnsAlertMachine, _foreignKeysAlertMachine, _indicesAlertMachine);
        final TableInfo _existingAlertMachine = TableInfo.read(db, "AlertMachine");
        if (!_infoAlertMachine.equals(_existingAlertMachine)) {
          return new RoomOpenHelper.ValidationResult(false, "AlertMachine(ch.zenrizo.joe.room.DBAlertMachine).\n"
                  + " Expected:\n" + _infoAlertMachine + "\n"
                  + " Found:\n" + _existingAlertMachine);
        }
        final HashMap<String, TableInfo.Column> _columnsProductArgument = new HashMap<String, TableInfo.Column>(4);
        _columnsProductArgument.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgument.put("argument", new TableInfo.Column("argument", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgument.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgument.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductArgument = new HashSet<TableInfo.ForeignKey>(1);
        // The child column productId maps to the parent column uid, the one foreign key here whose
        // column names differ.
        _foreignKeysProductArgument.add(new TableInfo.ForeignKey("Product", "CASCADE", "NO ACTION", Arrays.asList("productId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesProductArgument = new HashSet<TableInfo.Index>(1);
        _indicesProductArgument.add(new TableInfo.Index("index_ProductArgument_productId_argument", true, Arrays.asList("productId", "argument"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoProductArgument = new TableInfo("ProductArgument", _columnsProductArgument, _foreignKeysProductArgument, _indicesProductArgument);
        final TableInfo _existingProductArgument = TableInfo.read(db, "ProductArgument");
        if (!_infoProductArgument.equals(_existingProductArgument)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductArgument(ch.zenrizo.joe.room.DBProductArgument).\n"
                  + " Expected:\n" + _infoProductArgument + "\n"
                  + " Found:\n" + _existingProductArgument);
        }
        final HashMap<String, TableInfo.Column> _columnsSecurity = new HashMap<String, TableInfo.Column>(3);
        _columnsSecurity.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurity.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurity.put("pin", new TableInfo.Column("pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecurity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecurity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecurity = new TableInfo("Security", _columnsSecurity, _foreignKeysSecurity, _indicesSecurity);
        final TableInfo _existingSecurity = TableInfo.read(db, "Security");
        if (!_infoSecurity.equals(_existingSecurity)) {
          return new RoomOpenHelper.ValidationResult(false, "Security(ch.zenrizo.joe.room.DBSecurity).\n"
                  + " Expected:\n" + _infoSecurity + "\n"
                  + " Found:\n" + _existingSecurity);
        }
        final HashMap<String, TableInfo.Column> _columnsCMUtil = new HashMap<String, TableInfo.Column>(5);
        _columnsCMUtil.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCMUtil.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCMUtil.put("frotherInstructions", new TableInfo.Column("frotherInstructions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCMUtil.put("grinderInstructions", new TableInfo.Column("grinderInstructions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCMUtil.put("cEyeInstructions", new TableInfo.Column("cEyeInstructions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCMUtil = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCMUtil = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCMUtil = new TableInfo("CMUtil", _columnsCMUtil, _foreignKeysCMUtil, _indicesCMUtil);
        final TableInfo _existingCMUtil = TableInfo.read(db, "CMUtil");
        if (!_infoCMUtil.equals(_existingCMUtil)) {
          return new RoomOpenHelper.ValidationResult(false, "CMUtil(ch.zenrizo.joe.room.DBCMUtil).\n"
                  + " Expected:\n" + _infoCMUtil + "\n"
                  + " Found:\n" + _existingCMUtil);
        }
        final HashMap<String, TableInfo.Column> _columnsProductArgumentLimits = new HashMap<String, TableInfo.Column>(7);
        // machineId has primary-key position 0 here because the table is keyed by uid alone.
        // machineId appears only in the foreign key and the unique index.
        _columnsProductArgumentLimits.put("machineId", new TableInfo.Column("machineId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgumentLimits.put("serialNumber", new TableInfo.Column("serialNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgumentLimits.put("productCode", new TableInfo.Column("productCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgumentLimits.put("argument", new TableInfo.Column("argument", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgumentLimits.put("min", new TableInfo.Column("min", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgumentLimits.put("max", new TableInfo.Column("max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductArgumentLimits.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductArgumentLimits = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProductArgumentLimits.add(new TableInfo.ForeignKey("CoffeeMachine", "CASCADE", "NO ACTION", Arrays.asList("machineId"), Arrays.asList("machineId")));
        final HashSet<TableInfo.Index> _indicesProductArgumentLimits = new HashSet<TableInfo.Index>(1);
        _indicesProductArgumentLimits.add(new TableInfo.Index("index_ProductArgumentLimits_machineId_serialNumber_productCode_argument", true, Arrays.asList("machineId", "serialNumber", "productCode", "argument"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoProductArgumentLimits = new TableInfo("ProductArgumentLimits", _columnsProductArgumentLimits, _foreignKeysProductArgumentLimits, _indicesProductArgumentLimits);
        final TableInfo _existingProductArgumentLimits = TableInfo.read(db, "ProductArgumentLimits");
        if (!_infoProductArgumentLimits.equals(_existingProductArgumentLimits)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductArgumentLimits(ch.zenrizo.joe.room.DBProductArgumentLimits).\n"
                  + " Expected:\n" + _infoProductArgumentLimits + "\n"
                  + " Found:\n" + _existingProductArgumentLimits);
        }
        final HashMap<String, TableInfo.Column> _columnsUserAddress = new HashMap<String, TableInfo.Column>(14);
        _columnsUserAddress.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("addressId", new TableInfo.Column("addressId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("addressName", new TableInfo.Column("addressName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("surName", new TableInfo.Column("surName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("streetNo", new TableInfo.Column("streetNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("postCode", new TableInfo.Column("postCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAddress.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAddress = new TableInfo("UserAddress", _columnsUserAddress, _foreignKeysUserAddress, _indicesUserAddress);
        final TableInfo _existingUserAddress = TableInfo.read(db, "UserAddress");
        if (!_infoUserAddress.equals(_existingUserAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "UserAddress(ch.zenrizo.joe.api.model.UserAddressList).\n"
                  + " Expected:\n" + _infoUserAddress + "\n"
                  + " Found:\n" + _existingUserAddress);
        }
        final HashMap<String, TableInfo.Column> _columnsAppSettings = new HashMap<String, TableInfo.Column>(7);
        _columnsAppSettings.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // userId at position 1 and settingName at position 2 mirror the composite key. uid at
        // position 0 is outside it.
        _columnsAppSettings.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("settingName", new TableInfo.Column("settingName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("settingValue", new TableInfo.Column("settingValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppSettings = new TableInfo("AppSettings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings);
        final TableInfo _existingAppSettings = TableInfo.read(db, "AppSettings");
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "AppSettings(ch.zenrizo.joe.api.model.AppSetting).\n"
                  + " Expected:\n" + _infoAppSettings + "\n"
                  + " Found:\n" + _existingAppSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsUsageStatistic = new HashMap<String, TableInfo.Column>(6);
        _columnsUsageStatistic.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageStatistic.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageStatistic.put("shortDate", new TableInfo.Column("shortDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This default keeps its quotes, '0.0.0', exactly as in the DDL text, while versionCode's
        // numeric default is written as 0 without quotes.
        _columnsUsageStatistic.put("versionName", new TableInfo.Column("versionName", "TEXT", true, 0, "'0.0.0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageStatistic.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageStatistic.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsageStatistic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsageStatistic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsageStatistic = new TableInfo("UsageStatistic", _columnsUsageStatistic, _foreignKeysUsageStatistic, _indicesUsageStatistic);
        final TableInfo _existingUsageStatistic = TableInfo.read(db, "UsageStatistic");
        if (!_infoUsageStatistic.equals(_existingUsageStatistic)) {
          return new RoomOpenHelper.ValidationResult(false, "UsageStatistic(ch.zenrizo.joe.room.UsageStatistic).\n"
                  + " Expected:\n" + _infoUsageStatistic + "\n"
                  + " Found:\n" + _existingUsageStatistic);
        }
        final HashMap<String, TableInfo.Column> _columnsHappyMoment = new HashMap<String, TableInfo.Column>(5);
        _columnsHappyMoment.put("userIsHappy", new TableInfo.Column("userIsHappy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHappyMoment.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHappyMoment.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHappyMoment.put("versionName", new TableInfo.Column("versionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHappyMoment.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHappyMoment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHappyMoment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHappyMoment = new TableInfo("HappyMoment", _columnsHappyMoment, _foreignKeysHappyMoment, _indicesHappyMoment);
        final TableInfo _existingHappyMoment = TableInfo.read(db, "HappyMoment");
        if (!_infoHappyMoment.equals(_existingHappyMoment)) {
          return new RoomOpenHelper.ValidationResult(false, "HappyMoment(ch.zenrizo.joe.room.HappyMoment).\n"
                  + " Expected:\n" + _infoHappyMoment + "\n"
                  + " Found:\n" + _existingHappyMoment);
        }
        // Reached only after all twelve tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dd1884fa1fa5cb1d5fcdbdb2e0deb6d6", "576f65c8ea4b1aa9e38b1f44e8e0c105");
    // config.name selects the database file; with a null name the helper works on an in-memory
    // database. The factory supplied by the builder decides which concrete helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the twelve tables for change tracking. Both maps are empty because no table has a
   * full-text shadow table or is read through a view. A table left off this list would not notify
   * observers when written.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Product","CoffeeMachine","UserCoffeeMachine","AlertMachine","ProductArgument","Security","CMUtil","ProductArgumentLimits","UserAddress","AppSettings","UsageStatistic","HappyMoment");
  }

  /**
   * Removes every row from all twelve tables in one transaction while keeping the schema and
   * room_master_table, then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the builder allowed main-thread queries,
    // since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the deletes may run in any order. For example,
      // deleting CoffeeMachine before its child tables never trips a check mid-transaction, and by
      // commit no orphan rows remain.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `CoffeeMachine`");
      _db.execSQL("DELETE FROM `UserCoffeeMachine`");
      _db.execSQL("DELETE FROM `AlertMachine`");
      _db.execSQL("DELETE FROM `ProductArgument`");
      _db.execSQL("DELETE FROM `Security`");
      _db.execSQL("DELETE FROM `CMUtil`");
      _db.execSQL("DELETE FROM `ProductArgumentLimits`");
      _db.execSQL("DELETE FROM `UserAddress`");
      _db.execSQL("DELETE FROM `AppSettings`");
      _db.execSQL("DELETE FROM `UsageStatistic`");
      _db.execSQL("DELETE FROM `HappyMoment`");
      // Without this mark, endTransaction would roll back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is never left open on this connection.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main database file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller held an outer transaction, it is
      // still active after endTransaction, so the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Supplies seven schema steps Room can chain when upgrading: 34→35, 35→36, 36→37, 37→38, 40→41,
   * 41→42 and 43→44. The steps 38→39, 39→40 and 42→43 are not among them. The spec map is not
   * read.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new AppDatabase_AutoMigration_34_35_Impl(), new AppDatabase_AutoMigration_35_36_Impl(), new AppDatabase_AutoMigration_36_37_Impl(), new AppDatabase_AutoMigration_37_38_Impl(), new AppDatabase_AutoMigration_40_41_Impl(), new AppDatabase_AutoMigration_41_42_Impl(), new AppDatabase_AutoMigration_43_44_Impl());
  }

  /**
   * Returns an empty set, so the builder is asked for no AutoMigrationSpec instances for the steps
   * above.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation reports needing, so
   * Room can check at initialization that the builder supplied them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao.class, ProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoffeeMachineDao.class, CoffeeMachineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserCoffeeMachineDao.class, UserCoffeeMachineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlertMachineDao.class, AlertMachineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductArgumentDao.class, ProductArgumentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecurityDao.class, SecurityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CMUtilDao.class, CMUtilDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductArgumentLimitsDao.class, ProductArgumentLimitsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AddressDao.class, AddressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HappyMomentDao.class, HappyMomentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppSettingsDao.class, AppSettingsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation. The volatile read skips locking once the DAO exists, and the
   * second null check under the lock stops two racing first callers from each building one. All
   * callers therefore share a single instance bound to this database.
   */
  @Override
  public CoffeeMachineDao coffeeMachineDao() {
    if (_coffeeMachineDao != null) {
      return _coffeeMachineDao;
    } else {
      synchronized(this) {
        if(_coffeeMachineDao == null) {
          _coffeeMachineDao = new CoffeeMachineDao_Impl(this);
        }
        // Returning inside the lock reads the field after any write made just above, so a caller
        // never receives null.
        return _coffeeMachineDao;
      }
    }
  }

  /**
   * Hands out the SecurityDao stored in _securityDao, with the same once-only creation as
   * coffeeMachineDao.
   */
  @Override
  public SecurityDao coffeeMachineHashDao() {
    if (_securityDao != null) {
      return _securityDao;
    } else {
      synchronized(this) {
        if(_securityDao == null) {
          _securityDao = new SecurityDao_Impl(this);
        }
        return _securityDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _cMUtilDao on first use.
   */
  @Override
  public CMUtilDao cmUtilDao() {
    if (_cMUtilDao != null) {
      return _cMUtilDao;
    } else {
      synchronized(this) {
        if(_cMUtilDao == null) {
          _cMUtilDao = new CMUtilDao_Impl(this);
        }
        return _cMUtilDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _happyMomentDao on first use.
   */
  @Override
  public HappyMomentDao happyMomentDao() {
    if (_happyMomentDao != null) {
      return _happyMomentDao;
    } else {
      synchronized(this) {
        if(_happyMomentDao == null) {
          _happyMomentDao = new HappyMomentDao_Impl(this);
        }
        return _happyMomentDao;
      }
    }
  }

  /**
   * Same once-only pattern. The ProductDao instance is built on the first call and reused
   * afterwards.
   */
  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _alertMachineDao on first use.
   */
  @Override
  public AlertMachineDao alertMachineDao() {
    if (_alertMachineDao != null) {
      return _alertMachineDao;
    } else {
      synchronized(this) {
        if(_alertMachineDao == null) {
          _alertMachineDao = new AlertMachineDao_Impl(this);
        }
        return _alertMachineDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _productArgumentDao on first use.
   */
  @Override
  public ProductArgumentDao productArgumentDao() {
    if (_productArgumentDao != null) {
      return _productArgumentDao;
    } else {
      synchronized(this) {
        if(_productArgumentDao == null) {
          _productArgumentDao = new ProductArgumentDao_Impl(this);
        }
        return _productArgumentDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _productArgumentLimitsDao on first use.
   */
  @Override
  public ProductArgumentLimitsDao productArgumentLimitsDao() {
    if (_productArgumentLimitsDao != null) {
      return _productArgumentLimitsDao;
    } else {
      synchronized(this) {
        if(_productArgumentLimitsDao == null) {
          _productArgumentLimitsDao = new ProductArgumentLimitsDao_Impl(this);
        }
        return _productArgumentLimitsDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _addressDao on first use.
   */
  @Override
  public AddressDao addressDao() {
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _appSettingsDao on first use.
   */
  @Override
  public AppSettingsDao appSettingsDao() {
    if (_appSettingsDao != null) {
      return _appSettingsDao;
    } else {
      synchronized(this) {
        if(_appSettingsDao == null) {
          _appSettingsDao = new AppSettingsDao_Impl(this);
        }
        return _appSettingsDao;
      }
    }
  }

  /**
   * Same once-only pattern, filling _userCoffeeMachineDao on first use. It is the last of the
   * eleven getters.
   */
  @Override
  public UserCoffeeMachineDao userCoffeeMachineDao() {
    if (_userCoffeeMachineDao != null) {
      return _userCoffeeMachineDao;
    } else {
      synchronized(this) {
        if(_userCoffeeMachineDao == null) {
          _userCoffeeMachineDao = new UserCoffeeMachineDao_Impl(this);
        }
        return _userCoffeeMachineDao;
      }
    }
  }
}

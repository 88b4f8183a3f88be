/*
 * Implements TvDao on a RoomDatabase holding three tables: channels, categories, and the
 * channels_categories_junction table that links them. Batch writes go through insertion adapters,
 * and fixed single-row writes go through reusable shared statements; all of these are built once
 * in the constructor against the same database. Every write runs inside its own begin,
 * setTransactionSuccessful and end block. The four composite operations wrap the interface's
 * default bodies in one outer transaction, so their inner DAO calls commit or roll back together.
 * Reads bind arguments to a pooled query, map each cursor row column by column into entity
 * objects, and close the cursor and release the query in a finally block.
 */
package com.tordanor.android.data_db.db.tv;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel;
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds;
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb;
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDbNew;
import com.tordanor.android.data_db.db.tv.entity.IdTimeDtoDb;
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.StringUtil;

/**
 * The only fields are final references set in the constructor, so every call on an instance reuses
 * the same adapters and shared statements against the same database.
 */
public final class TvDao_Impl implements TvDao {
  /**
   * The database that every adapter, shared statement and query here is bound to. While a
   * transaction begun on it is open, it covers all writes issued through this instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes channel rows with INSERT OR IGNORE, so a row that would break a uniqueness constraint
   * on channels is skipped and the stored row stays as it was. Changes to stored channels go
   * through the UPDATE statements below instead.
   */
  private final EntityInsertionAdapter<BaseChannelDb> __insertionAdapterOfBaseChannelDb;

  /**
   * Writes category rows with INSERT OR REPLACE. On a uniqueness conflict, SQLite deletes the old
   * row and inserts the new one, so re-inserting a category refreshes its sortOrder and name.
   */
  private final EntityInsertionAdapter<TvCategoryDb> __insertionAdapterOfTvCategoryDb;

  /**
   * Writes category-to-channel links with INSERT OR IGNORE, so inserting a link that conflicts
   * with a uniqueness constraint is a silent no-op rather than an error.
   */
  private final EntityInsertionAdapter<AssignedChannelsAndCategoriesIds> __insertionAdapterOfAssignedChannelsAndCategoriesIds;

  /**
   * Empties the whole junction table; with no WHERE clause, every category assignment is removed.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAssignedChannel;

  /**
   * Deletes every channel row. This statement touches only the channels table, not the junction
   * rows that refer to those channels.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearChannels;

  /**
   * Deletes the single channel whose id equals the one bound parameter; the compiled statement is
   * reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveChannelById;

  /**
   * Deletes every category row, leaving channels and junction rows untouched by this statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCategory;

  /**
   * Overwrites fifteen channel columns for one id, with the sixteenth placeholder serving as the
   * WHERE id. watchEnd, watchAllTime, isChatAllowed and lastUpdatedTime are absent from the SET
   * list, so viewing statistics survive this update.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTvChannel;

  /**
   * Sets only watchEnd for one channel and leaves the accumulated watchAllTime as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchEndTime;

  /**
   * Adds to watchAllTime inside SQL while replacing watchEnd, so the stored total is read and
   * written in one statement rather than through a read-modify-write in Java.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelWatchedData;

  /**
   * Builds every adapter and shared statement up front. Each anonymous subclass supplies only its
   * SQL text and, for adapters, how an entity's fields map onto the placeholders.
   */
  public TvDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseChannelDb = new EntityInsertionAdapter<BaseChannelDb>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes placeholder positions 1 to 20, and bind below must follow them
        // exactly. Adding a column means changing this list, bind, and every reader that builds a
        // BaseChannelDb.
        return "INSERT OR IGNORE INTO `channels` (`id`,`orderType`,`epgId`,`channelNumber`,`liveRewind`,`name`,`locked`,`resolution`,`logoUrl`,`watchEnd`,`watchAllTime`,`isChatAllowed`,`lastUpdatedTime`,`isBlockedByAcl`,`free`,`priceSettings`,`purchaseInfo`,`isFavorite`,`externalId`,`lastUpdatedTimeString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseChannelDb value) {
        stmt.bindLong(1, value.getId());
        // Each nullable String is checked first, because the bindString branch is taken only for
        // non-null values and null is stored as NULL.
        if (value.getOrderType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderType());
        }
        if (value.getEpgId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEpgId());
        }
        if (value.getChannelNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getChannelNumber());
        }
        // A two-step conversion keeps three states: null stays NULL, true is stored as 1 and false
        // as 0. The readers turn these back with a non-zero test.
        final Integer _tmp;
        if (value.getLiveRewind() == null) {
          _tmp = null;
        } else {
          _tmp = value.getLiveRewind() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        final Integer _tmp_1;
        if (value.getLocked() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getLocked() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getResolution() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getResolution());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogoUrl());
        }
        // Both counters are bound as plain longs with no null branch; the readers fetch them with
        // getLong into primitive fields.
        stmt.bindLong(10, value.getWatchEnd());
        stmt.bindLong(11, value.getWatchAllTime());
        // The non-nullable flags isChatAllowed, isBlockedByAcl, free and isFavorite skip the null
        // branch, so their columns only ever receive 1 or 0 from this adapter.
        final int _tmp_2;
        _tmp_2 = value.isChatAllowed() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getLastUpdatedTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastUpdatedTime());
        }
        final int _tmp_3;
        _tmp_3 = value.isBlockedByAcl() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getFree() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        if (value.getPriceSettings() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPriceSettings());
        }
        if (value.getPurchaseInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPurchaseInfo());
        }
        final int _tmp_5;
        _tmp_5 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        if (value.getExternalId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getExternalId());
        }
        if (value.getLastUpdatedTimeString() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastUpdatedTimeString());
        }
      }
    };
    // The category adapter binds only three columns, and its REPLACE policy means a conflicting
    // category is rewritten rather than kept.
    this.__insertionAdapterOfTvCategoryDb = new EntityInsertionAdapter<TvCategoryDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `categories` (`id`,`sortOrder`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvCategoryDb value) {
        stmt.bindLong(1, value.getId());
        if (value.getSortOrder() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSortOrder());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    // The link adapter stores pairs of ids with no extra columns, so each stored link is exactly
    // one categoryId and one channelId.
    this.__insertionAdapterOfAssignedChannelsAndCategoriesIds = new EntityInsertionAdapter<AssignedChannelsAndCategoriesIds>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `channels_categories_junction` (`categoryId`,`channelId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssignedChannelsAndCategoriesIds value) {
        stmt.bindLong(1, value.getCategoryId());
        stmt.bindLong(2, value.getChannelId());
      }
    };
    this.__preparedStmtOfClearAssignedChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels_categories_junction ";
        return _query;
      }
    };
    this.__preparedStmtOfClearChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveChannelById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels WHERE id==? ";
        return _query;
      }
    };
    this.__preparedStmtOfClearCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categories ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTvChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order follows the SET list, not the parameter order of updateTvChannel. id
        // is the eleventh method argument but fills the sixteenth placeholder.
        final String _query = "UPDATE channels SET orderType=? , epgId=? , channelNumber=? , liveRewind=? , name=? , locked=? , resolution=? , logoUrl=? ,lastUpdatedTimeString=? , isBlockedByAcl=? , free =?,priceSettings =?,purchaseInfo = ? ,isFavorite = ?, externalId = ? WHERE id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWatchEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE channels Set watchEnd = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChannelWatchedData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new value is computed from the current column value at execution time. Two calls
        // therefore both add their time instead of the second overwriting the first.
        final String _query = "UPDATE channels Set watchAllTime = watchAllTime + ? ,watchEnd =  ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertChannels(List<BaseChannelDb> channelsDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaseChannelDb.insert(channelsDb);
      // Marking the transaction successful before endTransaction is what commits it. If insert
      // throws, this step is skipped, and the finally block ends the transaction as a rollback.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategory(List<TvCategoryDb> tvCategoriesDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTvCategoryDb.insert(tvCategoriesDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAssignedChannel(List<AssignedChannelsAndCategoriesIds> cat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAssignedChannelsAndCategoriesIds.insert(cat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTvDb() {
    // The interface's default implementation runs inside a single transaction
    __db.beginTransaction();
    try {
      TvDao.DefaultImpls.clearTvDb(this);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void refreshTvContent(List<Integer> oldCategoryIds, List<TvCategoryDb> categoriesDb,
      List<Integer> channelIdsToDelete, List<BaseChannelDb> channelsDb, List<BaseChannel> channels,
      List<AssignedChannelsAndCategoriesIds> assignedIds) {
    __db.beginTransaction();
    try {
      TvDao.DefaultImpls.refreshTvContent(this, oldCategoryIds, categoriesDb, channelIdsToDelete, channelsDb,
          channels, assignedIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTVChannelsByParts(List<Integer> channelIds) {
    __db.beginTransaction();
    try {
      TvDao.DefaultImpls.deleteTVChannelsByParts(this, channelIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeChannelsByIds(List<Integer> channelIds) {
    __db.beginTransaction();
    try {
      TvDao.DefaultImpls.removeChannelsByIds(this, channelIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAssignedChannel() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAssignedChannel.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAssignedChannel.release(_stmt);
    }
  }

  @Override
  public void clearChannels() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearChannels.release(_stmt);
    }
  }

  @Override
  public void removeChannelById(int channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChannelById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveChannelById.release(_stmt);
    }
  }

  @Override
  public void clearCategory() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCategory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCategory.release(_stmt);
    }
  }

  @Override
  public void deleteOldCategories(List<Integer> categoryIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM categories WHERE id IN (");
    // Appends one comma-separated question mark per id, so three ids give DELETE FROM categories
    // WHERE id IN (?,?,?). An empty list gives IN (), which SQLite accepts and which matches no
    // row.
    StringUtil.appendPlaceholders(_stringBuilder, categoryIds.size());
    final String _sql = _stringBuilder.append(")").toString();
    // The statement is compiled afresh on each call because the placeholder count depends on the
    // list size, so it cannot be a shared statement. The list size must stay within SQLite's limit
    // on host parameters.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids in iteration order to positions 1 to n: for [3, 7, 9], position 1 gets 3, position
    // 2 gets 7 and position 3 gets 9. A null element is bound as NULL, and id IN (NULL) matches
    // nothing.
    for (Integer _item : categoryIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTvChannelsFromDbById(List<Integer> channelIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM channels WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, channelIds.size());
    final String _sql = _stringBuilder.append(")").toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : channelIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTvChannel(final String orderType, final String epgId, final Integer channelNumber,
      final Boolean liveRewind, final String name, final Boolean locked, final String resolution,
      final String logoUrl, final String lastUpdatedTimeString, final boolean isBlockedByAcl,
      final int id, final boolean free, final String priceSettings, final String purchaseInfo,
      final boolean isFavorite, final String externalId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTvChannel.acquire();
    int _argIndex = 1;
    if (orderType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orderType);
    }
    // Each index is assigned explicitly rather than incremented, so every value lands on the
    // placeholder at the same position in the SET list.
    _argIndex = 2;
    if (epgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, epgId);
    }
    _argIndex = 3;
    if (channelNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, channelNumber);
    }
    _argIndex = 4;
    // The nullable Boolean keeps three states: null is bound as NULL, true as 1 and false as 0,
    // the same mapping the channel adapter uses.
    final Integer _tmp;
    if (liveRewind == null) {
      _tmp = null;
    } else {
      _tmp = liveRewind ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 5;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 6;
    final Integer _tmp_1;
    if (locked == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = locked ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 7;
    if (resolution == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resolution);
    }
    _argIndex = 8;
    if (logoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, logoUrl);
    }
    _argIndex = 9;
    if (lastUpdatedTimeString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastUpdatedTimeString);
    }
    _argIndex = 10;
    final int _tmp_2;
    // isBlockedByAcl, free and isFavorite are primitive here, so they are always bound as 1 or 0.
    _tmp_2 = isBlockedByAcl ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 11;
    final int _tmp_3;
    _tmp_3 = free ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 12;
    if (priceSettings == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, priceSettings);
    }
    _argIndex = 13;
    if (purchaseInfo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, purchaseInfo);
    }
    _argIndex = 14;
    final int _tmp_4;
    _tmp_4 = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_4);
    _argIndex = 15;
    if (externalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, externalId);
    }
    // id fills the last placeholder, the one in WHERE id=?. A wrong index here would write the
    // values onto another channel or onto none.
    _argIndex = 16;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTvChannel.release(_stmt);
    }
  }

  @Override
  public void updateWatchEndTime(Long watchEnd, int channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchEndTime.acquire();
    int _argIndex = 1;
    if (watchEnd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, watchEnd);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWatchEndTime.release(_stmt);
    }
  }

  @Override
  public void updateChannelWatchedData(long watchTime, long watchEnd, int channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelWatchedData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, watchTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, watchEnd);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChannelWatchedData.release(_stmt);
    }
  }

  @Override
  public List<BaseChannelDb> getChannelsForCategory(int catId) {
    // SELECT * over the join returns the channels columns plus the junction columns. The reader
    // below looks columns up by name, so the extra junction columns are simply never read.
    final String _sql = "SELECT * FROM channels INNER JOIN channels_categories_junction  ON channelId == id  WHERE categoryId ==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if a name is absent, so renaming a column without updating this list fails here rather
      // than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNumber");
      final int _cursorIndexOfLiveRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "liveRewind");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfWatchEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "watchEnd");
      final int _cursorIndexOfWatchAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchAllTime");
      final int _cursorIndexOfIsChatAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isChatAllowed");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfIsBlockedByAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedByAcl");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfPriceSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSettings");
      final int _cursorIndexOfPurchaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseInfo");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLastUpdatedTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString");
      // The list is sized from getCount, so it need not grow while rows are appended.
      final List<BaseChannelDb> _result = new ArrayList<BaseChannelDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BaseChannelDb _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrderType;
        // Each nullable column is tested with isNull first, so SQL NULL becomes Java null instead
        // of a default value.
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(_cursorIndexOfEpgId)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLiveRewind);
        }
        // Reverses the write mapping: NULL stays null, 0 becomes false, and any other integer,
        // such as 1 or 2, becomes true.
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocked)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpWatchEnd;
        _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd);
        final long _tmpWatchAllTime;
        _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime);
        final boolean _tmpIsChatAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed);
        // Non-nullable flags use only the non-zero test, with no null branch for these columns.
        _tmpIsChatAllowed = _tmp_2 != 0;
        final String _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        }
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl);
        _tmpIsBlockedByAcl = _tmp_3 != 0;
        final boolean _tmpFree;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_4 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString);
        }
        // Constructor arguments follow the same field order as the insert column list. A mismatch
        // here would swap values between fields of the same type without any error.
        _item = new BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseChannelDb> getChannelsForCategoryWithSearch(int catId, String query) {
    // SQLite applies LIKE to the integer channelNumber through its text form, so the pattern 1%
    // matches 1, 10 and 150. SQLite's built-in LIKE also ignores case for ASCII letters, so news
    // matches News.
    final String _sql = "SELECT * FROM channels INNER JOIN channels_categories_junction  ON channelId == id  WHERE categoryId ==? AND (channels.name LIKE ? OR channels.channelNumber LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    _argIndex = 2;
    // The same value is bound twice because each positional placeholder needs its own binding.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNumber");
      final int _cursorIndexOfLiveRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "liveRewind");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfWatchEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "watchEnd");
      final int _cursorIndexOfWatchAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchAllTime");
      final int _cursorIndexOfIsChatAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isChatAllowed");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfIsBlockedByAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedByAcl");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfPriceSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSettings");
      final int _cursorIndexOfPurchaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseInfo");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLastUpdatedTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString");
      // The mapping below matches getChannelsForCategory field for field, so a change to the
      // channel columns must be repeated in every reader.
      final List<BaseChannelDb> _result = new ArrayList<BaseChannelDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BaseChannelDb _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(_cursorIndexOfEpgId)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLiveRewind);
        }
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocked)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpWatchEnd;
        _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd);
        final long _tmpWatchAllTime;
        _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime);
        final boolean _tmpIsChatAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed);
        _tmpIsChatAllowed = _tmp_2 != 0;
        final String _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        }
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl);
        _tmpIsBlockedByAcl = _tmp_3 != 0;
        final boolean _tmpFree;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_4 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString);
        }
        _item = new BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseChannelDb> getMostWatched() {
    final String _sql = "SELECT * FROM channels WHERE locked=0 ORDER BY watchAllTime DESC  LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNumber");
      final int _cursorIndexOfLiveRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "liveRewind");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfWatchEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "watchEnd");
      final int _cursorIndexOfWatchAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchAllTime");
      final int _cursorIndexOfIsChatAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isChatAllowed");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfIsBlockedByAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedByAcl");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfPriceSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSettings");
      final int _cursorIndexOfPurchaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseInfo");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLastUpdatedTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString");
      // The list capacity is at most ten, because getCount reflects the LIMIT applied by the
      // query.
      final List<BaseChannelDb> _result = new ArrayList<BaseChannelDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BaseChannelDb _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(_cursorIndexOfEpgId)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLiveRewind);
        }
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocked)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpWatchEnd;
        _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd);
        final long _tmpWatchAllTime;
        _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime);
        final boolean _tmpIsChatAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed);
        _tmpIsChatAllowed = _tmp_2 != 0;
        final String _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        }
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl);
        _tmpIsBlockedByAcl = _tmp_3 != 0;
        final boolean _tmpFree;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_4 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString);
        }
        _item = new BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseChannelDb> getRecentlyWatched() {
    final String _sql = "SELECT * FROM channels  WHERE locked=0 AND watchEnd>0 ORDER BY watchEnd DESC  LIMIT 36";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNumber");
      final int _cursorIndexOfLiveRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "liveRewind");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfWatchEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "watchEnd");
      final int _cursorIndexOfWatchAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchAllTime");
      final int _cursorIndexOfIsChatAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isChatAllowed");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfIsBlockedByAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedByAcl");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfPriceSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSettings");
      final int _cursorIndexOfPurchaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseInfo");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLastUpdatedTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString");
      // Rows arrive already sorted by the query, and the loop keeps that order when appending.
      final List<BaseChannelDb> _result = new ArrayList<BaseChannelDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BaseChannelDb _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(_cursorIndexOfEpgId)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLiveRewind);
        }
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocked)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpWatchEnd;
        _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd);
        final long _tmpWatchAllTime;
        _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime);
        final boolean _tmpIsChatAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed);
        _tmpIsChatAllowed = _tmp_2 != 0;
        final String _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        }
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl);
        _tmpIsBlockedByAcl = _tmp_3 != 0;
        final boolean _tmpFree;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_4 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString);
        }
        _item = new BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IdTimeDtoDb> getIdTimeChannels() {
    final String _sql = "SELECT id,lastUpdatedTimeString FROM channels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<IdTimeDtoDb> _result = new ArrayList<IdTimeDtoDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IdTimeDtoDb _item;
        final int _tmpId;
        // Position 0 is id and position 1 is the timestamp string; a NULL timestamp becomes null
        // in the resulting IdTimeDtoDb.
        _tmpId = _cursor.getInt(0);
        final String _tmpLastTime;
        if (_cursor.isNull(1)) {
          _tmpLastTime = null;
        } else {
          _tmpLastTime = _cursor.getString(1);
        }
        _item = new IdTimeDtoDb(_tmpId,_tmpLastTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TvCategoryDb> getCategories() {
    final String _sql = "SELECT * FROM categories ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<TvCategoryDb> _result = new ArrayList<TvCategoryDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TvCategoryDb _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item = new TvCategoryDb(_tmpId,_tmpSortOrder,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BaseChannelDb getChannelById(int channelId) {
    final String _sql = "SELECT * FROM channels  WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNumber");
      final int _cursorIndexOfLiveRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "liveRewind");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfWatchEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "watchEnd");
      final int _cursorIndexOfWatchAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchAllTime");
      final int _cursorIndexOfIsChatAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isChatAllowed");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfIsBlockedByAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedByAcl");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfPriceSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSettings");
      final int _cursorIndexOfPurchaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseInfo");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLastUpdatedTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString");
      final BaseChannelDb _result;
      // moveToFirst returns false on an empty cursor, which routes the call to the null result
      // instead of reading any column.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(_cursorIndexOfEpgId)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLiveRewind);
        }
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocked)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpWatchEnd;
        _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd);
        final long _tmpWatchAllTime;
        _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime);
        final boolean _tmpIsChatAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed);
        _tmpIsChatAllowed = _tmp_2 != 0;
        final String _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        }
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl);
        _tmpIsBlockedByAcl = _tmp_3 != 0;
        final boolean _tmpFree;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_4 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString);
        }
        _result = new BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BaseChannelDb getChannelByNumber(int channelNumber) {
    final String _sql = "SELECT * FROM channels  WHERE channelNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfEpgId = CursorUtil.getColumnIndexOrThrow(_cursor, "epgId");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNumber");
      final int _cursorIndexOfLiveRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "liveRewind");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfWatchEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "watchEnd");
      final int _cursorIndexOfWatchAllTime = CursorUtil.getColumnIndexOrThrow(_cursor, "watchAllTime");
      final int _cursorIndexOfIsChatAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isChatAllowed");
      final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
      final int _cursorIndexOfIsBlockedByAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedByAcl");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final int _cursorIndexOfPriceSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "priceSettings");
      final int _cursorIndexOfPurchaseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseInfo");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLastUpdatedTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString");
      final BaseChannelDb _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(_cursorIndexOfEpgId)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLiveRewind);
        }
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLocked)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final long _tmpWatchEnd;
        _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd);
        final long _tmpWatchAllTime;
        _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime);
        final boolean _tmpIsChatAllowed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed);
        _tmpIsChatAllowed = _tmp_2 != 0;
        final String _tmpLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
          _tmpLastUpdatedTime = null;
        } else {
          _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime);
        }
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl);
        _tmpIsBlockedByAcl = _tmp_3 != 0;
        final boolean _tmpFree;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_4 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString);
        }
        _result = new BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getChannelsCount() {
    final String _sql = "SELECT COUNT(*) FROM channels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // Position 0 holds the single aggregate column produced by COUNT(*).
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseChannelDbNew> getAllChannels() {
    // logourl resolves to the logoUrl column because SQLite matches column names without regard to
    // case.
    final String _sql = "SELECT  id,orderType,epgId,channelNumber,liveRewind,name,locked,resolution,logourl,lastUpdatedTimeString,isBlockedByAcl,free,priceSettings,purchaseInfo,isFavorite,externalId FROM channels ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<BaseChannelDbNew> _result = new ArrayList<BaseChannelDbNew>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BaseChannelDbNew _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(0);
        final String _tmpOrderType;
        if (_cursor.isNull(1)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(1);
        }
        final String _tmpEpgId;
        if (_cursor.isNull(2)) {
          _tmpEpgId = null;
        } else {
          _tmpEpgId = _cursor.getString(2);
        }
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(3)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(3);
        }
        final Boolean _tmpLiveRewind;
        final Integer _tmp;
        if (_cursor.isNull(4)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(4);
        }
        _tmpLiveRewind = _tmp == null ? null : _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(5)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(5);
        }
        final Boolean _tmpLocked;
        final Integer _tmp_1;
        if (_cursor.isNull(6)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(6);
        }
        _tmpLocked = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpResolution;
        if (_cursor.isNull(7)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(7);
        }
        // Position 8 holds the logo column; like the other nullable strings, a NULL value becomes
        // null.
        final String _tmpLogourl;
        if (_cursor.isNull(8)) {
          _tmpLogourl = null;
        } else {
          _tmpLogourl = _cursor.getString(8);
        }
        final String _tmpLastUpdatedTimeString;
        if (_cursor.isNull(9)) {
          _tmpLastUpdatedTimeString = null;
        } else {
          _tmpLastUpdatedTimeString = _cursor.getString(9);
        }
        // isBlockedByAcl, free and isFavorite are read as plain non-zero tests at positions 10, 11
        // and 14, with no null branch.
        final boolean _tmpIsBlockedByAcl;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(10);
        _tmpIsBlockedByAcl = _tmp_2 != 0;
        final boolean _tmpFree;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(11);
        _tmpFree = _tmp_3 != 0;
        final String _tmpPriceSettings;
        if (_cursor.isNull(12)) {
          _tmpPriceSettings = null;
        } else {
          _tmpPriceSettings = _cursor.getString(12);
        }
        final String _tmpPurchaseInfo;
        if (_cursor.isNull(13)) {
          _tmpPurchaseInfo = null;
        } else {
          _tmpPurchaseInfo = _cursor.getString(13);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(14);
        _tmpIsFavorite = _tmp_4 != 0;
        final String _tmpExternalId;
        if (_cursor.isNull(15)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(15);
        }
        // Arguments follow the SELECT list order, so each positional read above must line up with
        // the matching constructor parameter.
        _item = new BaseChannelDbNew(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogourl,_tmpLastUpdatedTimeString,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to an integer, long, string or 0/1
   * flag, so the database needs no type converters for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

package com.talrono.mobile.ship.address.domain;

import android.database.Cursor;

import androidx.room.f0_2;
import androidx.room.h0_2;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import p0.f_2;
import p0.g_2;

import r0.b_2;
import r0.c_2;

import s0.k_2;

public final class LocationDao_Impl implements LocationDao {
  private final f0_2 __db;

  private final g_2<Location> __insertionAdapterOfLocation;

  private final f_2<Location> __deletionAdapterOfLocation;

  public LocationDao_Impl(final f0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocation = new g_2<Location>(__db) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `location` (`city`,`region`,`countryCode`,`countryName`,`isCollection`,`lastUsed`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(final k_2 stmt, final Location value) {
        if (value.getCity() == null) {
          stmt.r(1);
        } else {
          stmt.k(1, value.getCity());
        }
        if (value.getRegion() == null) {
          stmt.r(2);
        } else {
          stmt.k(2, value.getRegion());
        }
        if (value.getCountryCode() == null) {
          stmt.r(3);
        } else {
          stmt.k(3, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.r(4);
        } else {
          stmt.k(4, value.getCountryName());
        }
        final int _tmp;
        _tmp = value.isCollection() ? 1 : 0;
        stmt.C(5, _tmp);
        stmt.C(6, value.getLastUsed());
        stmt.C(7, value.getId());
      }
    };
    this.__deletionAdapterOfLocation = new f_2<Location>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `location` WHERE `id` = ?";
      }

      @Override
      public void g(final k_2 stmt, final Location value) {
        stmt.C(1, value.getId());
      }
    };
  }

  @Override
  public void delete(final Location location) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfLocation.h(location);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public Single<List<Location>> get(final boolean mine) {
    final String _sql = "SELECT * FROM location WHERE isCollection = ? ORDER BY lastUsed DESC";
    final p0.k_2 _statement = p0.k_2.i(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = mine ? 1 : 0;
    _statement.C(_argIndex, _tmp);
    return h0_2.c(new Callable<List<Location>>() {
      @Override
      public List<Location> call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCity = b_2.e(_cursor, "city");
          final int _cursorIndexOfRegion = b_2.e(_cursor, "region");
          final int _cursorIndexOfCountryCode = b_2.e(_cursor, "countryCode");
          final int _cursorIndexOfCountryName = b_2.e(_cursor, "countryName");
          final int _cursorIndexOfIsCollection = b_2.e(_cursor, "isCollection");
          final int _cursorIndexOfLastUsed = b_2.e(_cursor, "lastUsed");
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Location _item;
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final String _tmpCountryCode;
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            }
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            final boolean _tmpIsCollection;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCollection);
            _tmpIsCollection = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            _item = new Location(_tmpCity,_tmpRegion,_tmpCountryCode,_tmpCountryName,_tmpIsCollection,_tmpLastUsed);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.v();
      }
    });
  }

  @Override
  public int getCount(final boolean mine) {
    final String _sql = "SELECT COUNT(*) FROM location WHERE isCollection = ?";
    final p0.k_2 _statement = p0.k_2.i(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = mine ? 1 : 0;
    _statement.C(_argIndex, _tmp);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.v();
    }
  }

  @Override
  public Location getOldest(final boolean mine) {
    final String _sql = "SELECT * FROM location WHERE isCollection = ? ORDER BY lastUsed ASC LIMIT 1";
    final p0.k_2 _statement = p0.k_2.i(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = mine ? 1 : 0;
    _statement.C(_argIndex, _tmp);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCity = b_2.e(_cursor, "city");
      final int _cursorIndexOfRegion = b_2.e(_cursor, "region");
      final int _cursorIndexOfCountryCode = b_2.e(_cursor, "countryCode");
      final int _cursorIndexOfCountryName = b_2.e(_cursor, "countryName");
      final int _cursorIndexOfIsCollection = b_2.e(_cursor, "isCollection");
      final int _cursorIndexOfLastUsed = b_2.e(_cursor, "lastUsed");
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final Location _result;
      if (_cursor.moveToFirst()) {
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        final boolean _tmpIsCollection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollection);
        _tmpIsCollection = _tmp_1 != 0;
        final long _tmpLastUsed;
        _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
        _result = new Location(_tmpCity,_tmpRegion,_tmpCountryCode,_tmpCountryName,_tmpIsCollection,_tmpLastUsed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.v();
    }
  }

  @Override
  public void insert(final Location location) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfLocation.i(location);
      __db.C();
    } finally {
      __db.i();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

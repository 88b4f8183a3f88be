package com.tordanor.android.data_db.db.i18n

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class I18nDao_Impl(
    __db: RoomDatabase,
) : I18nDao() {
    private val __db: RoomDatabase

    private val __insertAdapterOfI18nTranslationsDb: EntityInsertAdapter<I18nTranslationsDb>

    private val __insertAdapterOfI18nLanguagesDb: EntityInsertAdapter<I18nLanguagesDb>
    init {
        this.__db = __db
        this.__insertAdapterOfI18nTranslationsDb = object : EntityInsertAdapter<I18nTranslationsDb>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `i18n_translations` (`key`,`value`,`langCode`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: I18nTranslationsDb) {
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.value)
                statement.bindText(3, entity.langCode)
            }
        }
        this.__insertAdapterOfI18nLanguagesDb = object : EntityInsertAdapter<I18nLanguagesDb>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `i18n_languages` (`langCode`) VALUES (?)"

            protected override fun bind(statement: SQLiteStatement, entity: I18nLanguagesDb) {
                statement.bindText(1, entity.langCode)
            }
        }
    }

    public override fun insertTranslate(i18nTranslationsDb: I18nTranslationsDb): Unit = performBlocking(__db, false, true) { _connection ->
        insertTranslateStatement(this@I18nDao_Impl, i18nTranslationsDb, _connection)
    }

    public override fun getI18nLanguages(): List<String> {
        val _sql: String = "SELECT * FROM i18n_languages"
        return performBlocking(__db, true, false) { _connection ->
            getI18nLanguagesQuery(_sql, _connection)
        }
    }

    public override fun insertLanguages(i18nLanguagesDb: I18nLanguagesDb): Unit = performBlocking(__db, false, true) { _connection ->
        insertLanguagesStatement(this@I18nDao_Impl, i18nLanguagesDb, _connection)
    }

    public override fun deleteFromI18nLanguages(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM i18n_languages"
        deleteFromI18nLanguagesStatement(_sql, _connection)
    }

    public override fun getI18nTranslations(langCode: String): List<I18nTranslationsDb> {
        val _sql: String = "SELECT * FROM i18n_translations WHERE i18n_translations.langCode =?"
        return performBlocking(__db, true, false) { _connection ->
            getI18nTranslationsQuery(_sql, langCode, _connection)
        }
    }

    public override fun getI18nTranslation(key: Int, langCode: String): I18nTranslationsDb? {
        val _sql: String =
                "SELECT * FROM i18n_translations WHERE i18n_translations.langCode =? AND i18n_translations.`key` =?"
        return performBlocking(__db, true, false) { _connection ->
            getI18nTranslationQuery(_sql, langCode, key, _connection)
        }
    }

    public override fun deleteFromI18n(): Unit = performBlocking(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM i18n_translations"
        deleteFromI18nStatement(_sql, _connection)
    }

    public override fun insertTranslations(i18nBundle: I18nBundle): Unit = performBlocking(__db, false, true) { _connection ->
        insertTranslationsStatement(this@I18nDao_Impl, i18nBundle, _connection)
    }

    private fun superInsertTranslations(i18nBundle: I18nBundle): Unit = super.insertTranslations(i18nBundle)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        private fun insertTranslateStatement(
            __dao: I18nDao_Impl,
            translation: I18nTranslationsDb,
            _connection: SQLiteConnection,
        ) {
            __dao.__insertAdapterOfI18nTranslationsDb.insert(_connection, translation)
        }

        private fun getI18nLanguagesQuery(_sql: String, _connection: SQLiteConnection): List<String> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        private fun insertLanguagesStatement(
            __dao: I18nDao_Impl,
            language: I18nLanguagesDb,
            _connection: SQLiteConnection,
        ) {
            __dao.__insertAdapterOfI18nLanguagesDb.insert(_connection, language)
        }

        private fun deleteFromI18nLanguagesStatement(_sql: String, _connection: SQLiteConnection) {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

        private fun getI18nTranslationsQuery(
            _sql: String,
            langCode: String,
            _connection: SQLiteConnection,
        ): List<I18nTranslationsDb> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _argIndex: Int = 1
                _stmt.bindText(_argIndex, langCode)
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _columnIndexOfLangCode: Int = getColumnIndexOrThrow(_stmt, "langCode")
                val _result: MutableList<I18nTranslationsDb> = mutableListOf()
                while (_stmt.step()) {
                    val _item: I18nTranslationsDb
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    val _tmpValue: String
                    _tmpValue = _stmt.getText(_columnIndexOfValue)
                    val _tmpLangCode: String
                    _tmpLangCode = _stmt.getText(_columnIndexOfLangCode)
                    _item = I18nTranslationsDb(_tmpKey,_tmpValue,_tmpLangCode)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        private fun getI18nTranslationQuery(
            _sql: String,
            langCode: String,
            key: Int,
            _connection: SQLiteConnection,
        ): I18nTranslationsDb? {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, langCode)
                _argIndex = 2
                _stmt.bindLong(_argIndex, key.toLong())
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _columnIndexOfLangCode: Int = getColumnIndexOrThrow(_stmt, "langCode")
                val _result: I18nTranslationsDb?
                if (_stmt.step()) {
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    val _tmpValue: String
                    _tmpValue = _stmt.getText(_columnIndexOfValue)
                    val _tmpLangCode: String
                    _tmpLangCode = _stmt.getText(_columnIndexOfLangCode)
                    _result = I18nTranslationsDb(_tmpKey,_tmpValue,_tmpLangCode)
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        private fun deleteFromI18nStatement(_sql: String, _connection: SQLiteConnection) {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

        private fun insertTranslationsStatement(
            __dao: I18nDao_Impl,
            translations: I18nBundle,
            _connection: SQLiteConnection,
        ) {
            __dao.superInsertTranslations(translations)
        }
    }
}

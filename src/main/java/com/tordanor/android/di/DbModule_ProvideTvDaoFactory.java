/*
 * Dagger factory that serves one of five DAOs from module.appDataBase, with the classId fixed at
 * construction deciding which one. Each get() asks the database again instead of caching, and it
 * refuses a null result with the NullPointerException that Dagger uses for non-nullable providers.
 */
package com.tordanor.android.di;

import com.tordanor.android.data_db.db.catchup.CatchupDao;
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao;
import com.tordanor.android.data_db.db.i18n.I18nDao;
import com.tordanor.android.data_db.db.tv.TvDao;
import com.tordanor.android.data_db.db.vod.VodDao;

import dagger.internal.Factory;

public final class DbModule_ProvideTvDaoFactory implements Factory {
    // Selects which DAO this shared factory provides
    public final int classId;
    public final DbModule module;

    public DbModule_ProvideTvDaoFactory(DbModule module, int classId) {
        this.classId = classId;
        this.module = module;
    }

    @Override
    public Object get() {
        // Mapping: 0 gives TvDao, 1 CatchupDao, 2 DrmPersistentLicenseDao, 3 I18nDao; any other
        // value, negatives included, falls through to VodDao.
        switch (classId) {
            case 0: {
                // module.appDataBase is read at every call, so it must be non-null by the time
                // get() runs.
                TvDao tvDao = module.appDataBase.getTvDao();
                if (tvDao == null) {
                    // Failing here keeps a null DAO from reaching an injection site that expects a
                    // non-null value.
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return tvDao;
            }
            case 1: {
                CatchupDao catchupDao = module.appDataBase.getCatchupDao();
                if (catchupDao == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return catchupDao;
            }
            case 2: {
                DrmPersistentLicenseDao drmPersistentLicenseDao = module.appDataBase.getDrmPersistentLicenseDao();
                if (drmPersistentLicenseDao == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return drmPersistentLicenseDao;
            }
            case 3: {
                I18nDao i18nDao = module.appDataBase.getI18nDao();
                if (i18nDao == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return i18nDao;
            }
            default: {
                // Example: classId 4 or -1 lands here and returns the database's VodDao.
                VodDao vodDao = module.appDataBase.getVodDao();
                if (vodDao == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return vodDao;
            }
        }
    }
}

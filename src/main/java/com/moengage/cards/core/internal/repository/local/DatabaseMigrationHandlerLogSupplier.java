/*
 * Supplies the log text around a card-table migration through Function0.invoke. Index 0 marks the
 * start, 1 marks completion, and any other value gives a bare method prefix with no status text.
 */
package com.moengage.cards.core.internal.repository.local;

import com.launchdarkly.logging.LDLogger;

import kotlin.jvm.functions.Function0;

public final class DatabaseMigrationHandlerLogSupplier implements Function0 {
    public final int i;
    public final LDLogger logger;

    public DatabaseMigrationHandlerLogSupplier(LDLogger lDLogger, int i) {
        this.i = i;
        this.logger = lDLogger;
    }

    @Override
    public final Object invoke() {
        switch (this.i) {
            case 0:
                // getClass() is the only use of the LDLogger here, and it throws
                // NullPointerException when the logger passed in was null.
                this.logger.getClass();
                return "CardsCore_3.1.3_DatabaseMigrationHelper migrateCardTable() : will migrate data";
            case 1:
                this.logger.getClass();
                return "CardsCore_3.1.3_DatabaseMigrationHelper migrateCardTable() : migration completed";
            default:
                this.logger.getClass();
                return "CardsCore_3.1.3_DatabaseMigrationHelper migrateCardTable() : ";
        }
    }
}

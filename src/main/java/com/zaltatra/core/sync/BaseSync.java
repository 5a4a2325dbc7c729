package com.zaltatra.core.sync;

import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatra.mspt.app.AppContext;
import com.zaltatra.mspt.model.MsptProvider;

/**
 * Base of the syncs: they write through the same database helper as the provider.
 */
public abstract class BaseSync {

    protected SQLiteOpenHelper getDbHelper() {
        return MsptProvider.getDatabaseHelper(AppContext.get());
    }
}

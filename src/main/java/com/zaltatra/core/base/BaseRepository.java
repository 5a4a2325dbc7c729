package com.zaltatra.core.base;

import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatra.mspt.app.AppContext;
import com.zaltatra.mspt.model.MsptProvider;

/**
 * Base of the data repositories: they write through the same database helper as the provider.
 */
public abstract class BaseRepository {

    protected SQLiteOpenHelper getHelper() {
        return MsptProvider.getDatabaseHelper(AppContext.get());
    }
}

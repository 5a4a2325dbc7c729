/*
 * Opens a city-code SQLite database in the app's files directory, copying it from the bundled
 * asset citycode.db on first use. The opened handle is kept in a field so close can release it.
 */
package com.zaltatra.mspt.dbprovider;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

	private final int bufferSize = 1024;
	private SQLiteDatabase database;
	private Context context;

	public DBManager(Context context){
		
		this.context = context;
	}

	public final SQLiteDatabase openDatabase() {
		String databaseFilename = context.getFilesDir().getPath() + "/citycode.db";
		File file = new File(databaseFilename);
		// The copy runs only when no file exists yet; an existing file is opened as is.
		if (!(file.exists())) {
			try {
				new File(context.getFilesDir().getPath()).mkdirs();
				AssetManager assetManager = context.getAssets();
				InputStream is = null;
				try {
					is = assetManager.open("citycode.db");
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream os = new FileOutputStream(databaseFilename);	
				// Turns true only after every byte is written and flushed; if it stays false, the
				// partly written file is deleted.
				boolean copied = false;
				try {
					byte[] buffer = new byte[bufferSize];  
					int count = 0;  
					// read returns -1 at end of stream, which ends the loop; each pass moves up to
					// 1024 bytes.
					while((count = is.read(buffer)) > 0) {  
						os.write(buffer, 0, count);  
					}  
					os.flush();  
					copied = true;
				} finally {
					try {
						os.close();
					} finally {
						if (!copied) {
							file.delete();
						}
						is.close(); 
					}
				}
			} catch (IOException e) {
				// The fallback is an empty in-memory database, so the caller gets a handle that
				// has none of the asset's tables.
				e.printStackTrace();
				// Nothing is left on disk, so the next call copies again.
				return database = SQLiteDatabase.create(null);
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
		return database;
	}
	
	public final void close(){
		// Does nothing if openDatabase has not run.
		if (database != null) {
			database.close();
		}
	}

}

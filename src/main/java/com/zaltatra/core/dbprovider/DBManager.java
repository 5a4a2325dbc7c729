package com.zaltatra.core.dbprovider;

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
	

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * The first call copies the bundled citycode.db asset into the files directory, and later
	 * calls reuse that copy. On a copy error the partial file is deleted and an empty in-memory
	 * database is returned.
	 */
	public SQLiteDatabase openDatabase() {
		String datapath = context.getFilesDir().getPath();
		File cityCodeFile = new File(datapath+"/citycode.db");
		if (!cityCodeFile.exists()) {
			try {
				File folderFile = new File(datapath);
				folderFile.mkdirs();
				InputStream is = null;
				AssetManager asset = context.getAssets();
				try {
					is = asset.open("citycode.db");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				FileOutputStream fos = new FileOutputStream(cityCodeFile);
				boolean copied = false;
				try {
					int readBytes = 0;
					byte[] buffer = new byte[bufferSize];
					// Copies in 1024-byte chunks until read reports end of stream.
					while ((readBytes = is.read(buffer)) > 0) {
						fos.write(buffer, 0, readBytes);
					}
					fos.flush();
					copied = true;
				} finally {
					try {
						fos.close();
					} finally {
						if (!copied)
							cityCodeFile.delete();
						is.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing is left on disk, so the next call copies again.
				return database = SQLiteDatabase.create(null);
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(cityCodeFile, null);
		return database;
	}
	
	/**
	 * Does nothing if openDatabase was never called.
	 */
	public void close() {
		if (database != null) 
			database.close();
		
	}
}

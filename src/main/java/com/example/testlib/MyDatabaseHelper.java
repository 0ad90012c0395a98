/*
 * Builds a SQLite database with four tables: subjects, file paths, papers that point to both, and
 * MTable rows that point to papers and are stamped with local time. The framework runs onCreate
 * when the database is first made; nothing is done on a version change.
 */
package com.example.testlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper{
	
    String CreateSubjectTable  = "CREATE TABLE [Subject] ([ID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[SubName] VARCHAR NOT NULL UNIQUE);";
    String CreateFilePathTable = "CREATE TABLE [FilePath] ([ID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[Path] VARCHAR NOT NULL CONSTRAINT [cddc] UNIQUE);";
    /**
     * Title is not part of the unique key, so a second paper with the same subject, path, file
     * name and amount fails even with a new title.
     */
    String CreatePaperTable    ="CREATE TABLE [Paper] ([ID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[SubID] INTEGER NOT NULL CONSTRAINT [sub] REFERENCES [Subject]([ID]),[PathID] INTEGER NOT NULL CONSTRAINT [path] REFERENCES [FilePath]([ID]),[Title] VARCHAR NOT NULL,[FileName] VARCHAR NOT NULL,[Amount] INT NOT NULL,UNIQUE([SubID], [PathID], [FileName], [Amount]));";
    /**
     * Inserting a repeated (PaperID, tXMLID, tType) drops the row quietly instead of raising an
     * error.
     */
    String CreateMTableTable   ="CREATE TABLE [MTable] ([ID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[PaperID] INTEGER NOT NULL CONSTRAINT [Paper] REFERENCES [Paper]([ID]),[tXMLID] varchar(100) NOT NULL,[tType] NUMBER NOT NULL,[tDate] DATETIME NOT NULL DEFAULT (datetime('now','localtime')),CONSTRAINT [DDD] UNIQUE([PaperID], [tXMLID], [tType]) ON CONFLICT IGNORE);";
	public MyDatabaseHelper(Context context, String name) {
		// Schema version is 1, and null selects the default cursor factory.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		    db.execSQL(CreateFilePathTable);
		    db.execSQL(CreateSubjectTable);
		    // SQLite accepts REFERENCES to a table not yet created, so MTable may come before
		    // Paper.
		    db.execSQL(CreateMTableTable);
		    db.execSQL(CreatePaperTable);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		

	}

}

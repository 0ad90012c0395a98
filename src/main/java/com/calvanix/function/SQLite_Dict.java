/*
 * Runs a SQL query against a read-only SQLite dictionary file on an AsyncTask worker thread and
 * turns every result row into a JSON object in one array. The array text goes to ActionScript as a
 * status event named by msg, and to a Handler as message what 0, for whichever of the two was
 * supplied. A row with spell, snd_beg and snd_len values also has that byte range copied out of
 * dict.bin into an mp3 file, reported as event msg plus "_snd" and message what 1. A lock shared
 * by all instances runs one query at a time. Call a constructor, then exec.
 */
package com.calvanix.function;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.calvanix.fe.function.TempDirectory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLite_Dict{
	/**
	 * Static, so every instance shares one lock; it is created lazily by whichever constructor
	 * runs first.
	 */
	private static Object mLock = null;
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	private String AppPath = "";
	private String TempPath = "";
	private String mdb_path = "";
	
	/**
	 * Without a context or handler, neither delivery branch fires, so query results reach no
	 * caller.
	 */
	public SQLite_Dict(String db_path){
		if(mLock==null){
			mLock = new Object();
		}
		if(mdb_path.equals("")){
			mdb_path = db_path;
		}
	}
	
	public SQLite_Dict(String db_path,FREContext FREcontext,Handler hand){
		if(mLock==null){
			mLock = new Object();
		}
		if(mdb_path.equals("")){
			mdb_path = db_path;
		}
		mFREContext = FREcontext;
		mHandler = hand;
		TempPath = new TempDirectory().AS_TempDirectory();
		// Strips the database file name to get its folder, for example "/data/app/dict.db" becomes
		// "/data/app", where dict.bin is looked for.
		AppPath = db_path.replaceFirst("/dict.db", "");
	}
	
	/**
	 * Returns 0 at once; the real result arrives later through the status event or Handler
	 * message.
	 */
	public int exec(String sql,String msg) {
		MyTask mTask = new MyTask();
		mTask.execute(sql,msg);
		return 0;
	}
	
	//第一个Params 启动任务执行的输入参数，比如HTTP请求的URL。
	//第二个Progress 后台任务执行的百分比。
	//第三个Result 后台执行任务最终返回的结果，比如String。
	private class MyTask extends AsyncTask<String, Integer, String>{  
		@Override  
		protected String doInBackground(String... params) {  
			// Arguments arrive in the order exec passes them: query first, event name second.
			String sql = params[0];
			String msg = params[1];
			dict_inquiry(sql,msg);
			return null;  
        }  
	}
	
	private void dict_inquiry(String sql,String msg){
		JSONArray arr = new JSONArray();
		synchronized(mLock) {
			SQLiteDatabase    database = null;
			// A missing file leaves database null, so the cursor is null and an empty "[]" array
			// is still delivered.
			if(! (new File(mdb_path)).exists()){
				Log.e("examplecorp",mdb_path + " no exists");
			}
			else{
				database = SQLiteDatabase.openDatabase(mdb_path, null, SQLiteDatabase.OPEN_READONLY);
			}
			Cursor cu = database != null ? database.rawQuery(sql, null) : null;
			
			if(null != cu){
				try{
					if(cu.getCount() > 0){
						cu.moveToFirst();
						do{
							String[] ColumnNames = cu.getColumnNames();
							String   ColumnName  = "";
							int      ColumnIndex = 0;
							JSONObject  tempobj = new JSONObject();
							String snd_beg = "";
							String snd_len = "";
							String snd_name = "";
							for(int i=0;i<ColumnNames.length;i++){
								ColumnName = ColumnNames[i];
								ColumnIndex = cu.getColumnIndex(ColumnName);
								String str = "";
								if(ColumnName.equals("explain")){
									try {
										byte[] bt = cu.getBlob(ColumnIndex);
										// decode each byte through the lookup table
										for(int j=0;j<bt.length;j++){
											// Replaces each byte in place with the table entry at
											// its unsigned value; masking makes a byte of -1 index
											// 255 instead of a negative index.
											bt[j] = (byte) (wtech_static.dec_str[bt[j]&0xFF] & 0xFF);
										}
										str = new String(bt,"UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
								else{
									str = cu.getString(ColumnIndex);
								}
								if(ColumnName.equals("spell")){
									// The raw spell value becomes the mp3 file name, separate from
									// the value stored in the JSON object.
									snd_name = cu.getString(ColumnIndex);
								}
								if(ColumnName.equals("snd_beg")){
									snd_beg = cu.getString(ColumnIndex);
								}
								else if(ColumnName.equals("snd_len")){
									snd_len = cu.getString(ColumnIndex);
								}
								tempobj.put(ColumnName, str);
							}
							if(arr != null && tempobj != null) arr.put(tempobj); 
							if(snd_beg.equals("")==false && snd_len.equals("")==false && snd_name.equals("")==false){
								// The offsets are parsed as ints; a non-numeric value throws
								// NumberFormatException, which ends the row reading below.
								create_sound(snd_name,Integer.valueOf(snd_beg),Integer.valueOf(snd_len),msg);
							}
						}while(cu.moveToNext());
					}
				}catch(RuntimeException e) {  
					// Rows already added to arr are kept and still delivered below.
					e.printStackTrace();  
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(mFREContext != null){
				mFREContext.dispatchStatusEventAsync(msg,arr.toString());
			}
			if(mHandler != null){
				Message message = new Message();
				message.what = 0;
				message.obj = arr.toString();
				mHandler.sendMessage(message);
			}
			// Closing happens after delivery but still inside the lock, so the next query cannot
			// open the file before this one releases it.
			if(cu != null){
				cu.close();
			}
			if(database != null){
				database.close();
			}
		}
	}
	
	private void create_sound(String snd_name,int snd_beg,int snd_len,String msg){
		boolean succeed = false;
		boolean have_snd_bin = false;
		
		Log.d("examplecorpAsyncTask","snd_name:"+snd_name);
		Log.d("examplecorpAsyncTask","snd_beg:"+snd_beg);
		Log.d("examplecorpAsyncTask","snd_len:"+snd_len);
		
		String btyes_fileName = AppPath + "/dict.bin";
		// For TempPath "/t" and spell "cat" the output is "/t/dict/cat.mp3"; an existing file with
		// that name is overwritten.
		String sd_fileName = TempPath + "/dict/" + snd_name + ".mp3";
		File Obj_bin_file   = new File(btyes_fileName);
		if(Obj_bin_file.exists()){
			String saveDirPath = TempPath + "/dict/";
			File   saveDir     = new File(saveDirPath);
			if(!saveDir.exists()){
				saveDir.mkdirs();
			}
			have_snd_bin = true;
		}
		if(!have_snd_bin){
			Log.e("examplecorpAsyncTask","not find "+btyes_fileName);
			return;
		}
		else{
			RandomAccessFile in;
			try {
				in = new RandomAccessFile(btyes_fileName, "r");
				byte[] buffer = null;
				
				if(in != null){
					// Copies snd_len bytes starting at offset snd_beg, so snd_beg 1000 with
					// snd_len 500 takes bytes 1000 to 1499.
					in.seek(snd_beg);
					buffer = new byte[snd_len];
					in.read(buffer);
					in.close();
				}
				
				OutputStream out = new FileOutputStream(sd_fileName);
				if(out != null){
					if(buffer != null){
						out.write(buffer);
						succeed = true;
					}
					out.close();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only a written file is reported; an I/O failure is logged and sends no sound event
			// or message.
			if(succeed){
				Log.d("examplecorpAsyncTask","snd_path:" + sd_fileName);
				if(mFREContext != null){
					mFREContext.dispatchStatusEventAsync(msg + "_snd",sd_fileName);
				}
				if(mHandler != null){
					Message message = new Message();
					message.what = 1;
					message.obj = sd_fileName;
					mHandler.sendMessage(message);
				}
			}
		}
	}
}

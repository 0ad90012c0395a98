/*
 * Runs SQL queries against a read-only dictionary database on a background task and delivers each
 * result as a JSON array string: as a status event on the context and as a handler message with
 * what 0. When a row carries a py_tone column, its first value is kept in shared state and split
 * on spaces. Each syllable is looked up in chi_voc to copy one audio clip out of chi_voc.bin into
 * the temp directory. The clip paths go out as a second event, msg plus "_snd", and a message with
 * what 1, all while one static lock is held.
 */
package com.calvanix.function;

import android.annotation.SuppressLint;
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

@SuppressLint("DefaultLocale") 
public class SQLite_Dict_chi {
	/**
	 * Static, so background tasks of every instance serialize on the same monitor; the first
	 * constructor call creates it.
	 */
	private static Object mLock = null; 
	private FREContext mFREContext = null;
	private Handler mHandler = null;
	private String AppPath = "";
	private String TempPath = "";
	private String mdb_path = "";
	/**
	 * Syllables found by the latest query; each task resets it, and create_vocs reads it while the
	 * same lock is still held.
	 */
	private String mpy_tone = "";
		
		
	/**
	 * Without a context or handler, query results are built but sent to neither, and AppPath and
	 * TempPath stay empty.
	 */
	public SQLite_Dict_chi(String db_path) {
		if(mLock == null){
			mLock = new Object();
		}
		if(mdb_path.equals("")){
			mdb_path = db_path;
		}
	}
	
	public SQLite_Dict_chi(String db_path,FREContext context, Handler handler) {
		if(mLock == null){
			mLock = new Object();
		}
		if(mdb_path.equals("")){
			mdb_path = db_path;
		}
		mFREContext = context;
		mHandler = handler;		
		TempPath = new TempDirectory().AS_TempDirectory();
		// Directory of the database, e.g. "/data/dict/chi_dict.db" gives "/data/dict";
		// create_sound looks for chi_voc.bin there.
		AppPath = db_path.replaceFirst("/chi_dict.db", "");
	}
	
	/**
	 * Queues the query and returns 0 at once; rows arrive later as the event named msg and clips
	 * as msg plus "_snd".
	 */
	public int exec(String sql,String msg) {
		MyTask mTask = new MyTask();
		mTask.execute(sql,msg);
		return 0;
	}
	
	/**
	 * Called from the task while mLock is held, after mpy_tone has been set.
	 */
	private void create_vocs(String msg)
	{
		SQLiteDatabase database = null;
		if(!new File(mdb_path).exists()){
			Log.e(wtech_static.WTECH_TAG,mdb_path + " no exists");
		}else{
			database = SQLiteDatabase.openDatabase(mdb_path, null,SQLiteDatabase.OPEN_READONLY);
		}
		String py_tone = mpy_tone;
		// E.g. "NI HAO" gives two lookups, "NI" and "HAO".
		String[] py_tones = py_tone.split(" ");
		JSONObject objs = new JSONObject();
		int i = 0;
		for(String py : py_tones){
			String sql = "select * from chi_voc where snd_name=?";
			String path = "";
			Cursor cu = database.rawQuery(sql,new String[]{py});
			if(cu.getCount()!=0){
				cu.moveToFirst();	
				String snd_name = cu.getString(cu.getColumnIndex("snd_name"));
				String snd_beg = cu.getString(cu.getColumnIndex("snd_beg"));
				String snd_len = cu.getString(cu.getColumnIndex("snd_len"));
				// Offset and length are stored as text and parsed here; an empty field skips the
				// clip.
				if( !snd_beg.equals("") && !snd_len.equals("")  && !snd_name.equals("") ){
					path = create_sound(snd_name,Integer.valueOf(snd_beg),Integer.valueOf(snd_len));
				}
			}
			cu.close();
			// Keys count only successful clips: if just the second syllable yields a file, the
			// result is {"snd0": its path}.
			if(path!=null && path!=""){
				try {
					objs.put("snd" + i, path);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				i++;
			}
		}
		// No event or message is sent when no clip was extracted.
		if(i!=0){
			String snd_path = objs.toString();
			Log.d("dictappAsyncTask",msg + "_snd :" + snd_path);
			if(mFREContext != null){
				mFREContext.dispatchStatusEventAsync(msg + "_snd", snd_path);
			}
			if(mHandler != null){
				Message message = new Message();
				message.what = 1;
				message.obj = snd_path;
				mHandler.sendMessage(message);
			}
		}
		database.close();			
		
	}
	
	// Extracts one sound clip from chi_voc.bin into the temp directory
	private String create_sound(String snd_name,int snd_beg,int snd_len){
		Log.d("dictappAsyncTask","snd_name:" + snd_name);
		Log.d("dictappAsyncTask","snd_beg:" + snd_beg);
		Log.d("dictappAsyncTask","snd_len:" + snd_len);
		boolean have_snd_bin = false;
		// The clip archive must sit beside the database; each clip goes to
		// TempPath/dict/<snd_name>.mp3, replacing any earlier file of that name.
		String snd_bin_path = AppPath + "/" + "chi_voc.bin";
		String snd_path = TempPath + "/dict/" + snd_name + ".mp3";
		File f = new File(snd_bin_path);
		if(f.exists()){
			String dir_path = TempPath + "/dict/";
			File f_dir = new File(dir_path);
			if(!f_dir.exists()){
				f_dir.mkdirs();
			}
			have_snd_bin = true;
		}
		
		if(!have_snd_bin){
			Log.e("dictappAsyncTask","not find " + snd_bin_path);
			return "";
		}else{
			boolean succeed = false;
			RandomAccessFile  in = null;
			OutputStream out = null;
			try {
				in = new RandomAccessFile (snd_bin_path, "r");
				byte buffer[] = null;
				if(in != null ){
					// Takes snd_len bytes from offset snd_beg, e.g. beg 1000 and len 500 take
					// bytes 1000 to 1499.
					in.seek(snd_beg);
					buffer = new byte[snd_len];
					in.read(buffer);
					in.close();
				}
				out = new FileOutputStream(snd_path);
				if(out != null ){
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
			// An empty string makes create_vocs leave this syllable out of the result.
			return succeed ? snd_path : "";
		}

	}
	
	
	private class MyTask extends AsyncTask<String,Integer,String> 
	{ 
		@Override 
		protected String doInBackground(String... params) 
		{ 
			String sql = params[0];
			String msg = params[1];
			JSONArray arr = new JSONArray();
			// Holding the lock for the whole task keeps another query from resetting or
			// overwriting mpy_tone while its clips are extracted.
			synchronized (mLock) {
				mpy_tone = "";
				SQLiteDatabase database = null;
				if(!new File(mdb_path).exists()){
					Log.e(wtech_static.WTECH_TAG,mdb_path + " no exists");
				}else{
					database = SQLiteDatabase.openDatabase(mdb_path, null,SQLiteDatabase.OPEN_READONLY);
				}
				// The query runs without bound arguments, so sql must be complete as given.
				Cursor cu = database != null ? database.rawQuery(sql,null) : null;
				if(cu!=null)
				{
					try 
					{
						if(cu.getCount() > 0)
						{ 
							// Each row becomes one JSON object keyed by column name, added to arr
							// in cursor order.
							for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext())
							{
								String[] ColumnNames = cu.getColumnNames();
								JSONObject tempobj = new JSONObject();
								for (int i = 0; i < ColumnNames.length; i++) 
								{
									String ColumnName =  ColumnNames[i];
									int ColumnIndex = cu.getColumnIndex(ColumnName);
									String str = "";
									if(ColumnName.equals("chinese") || ColumnName.equals("chi_bs") || ColumnName.equals("py") || ColumnName.equals("explain") || ColumnName.equals("py_tone"))
									{
										// These columns are stored encoded and are decoded byte by byte
										try 
										{	
											byte[] bt = cu.getBlob(ColumnIndex);
											for(int j = 0;j < bt.length;j++){
												// Masking with 0xff turns the signed byte into an
												// index from 0 to 255; the entry is cut back to one
												// byte before UTF-8 decoding.
												bt[j] = (byte) (wtech_static.dec_str[bt[j]&0xff] & 0xff);
											}
											str = new String(bt, "UTF-8");
										}catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}else{
										str = cu.getString(ColumnIndex);
									}
									// Only the first py_tone this query yields sets mpy_tone. The last
									// character is dropped and the rest uppercased, e.g. "abc"
									// becomes "AB".
									if( ColumnName.equals("py_tone") && mpy_tone.equals("")){
										mpy_tone = str.substring(0, str.length() -1).toUpperCase();
									}
									tempobj.put(ColumnName, str);
								}
								if(arr != null && tempobj != null){
									arr.put(tempobj);
								}
							}
						}
					}catch (IllegalStateException e) {
						e.printStackTrace();
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Rows are delivered before the cursor and database close and before clip
				// extraction, so the row event comes ahead of any "_snd" event.
				if(msg != "" && msg != null){
					if(mFREContext != null){
						mFREContext.dispatchStatusEventAsync(msg, arr.toString());
					}
					if(mHandler != null){
						Message message = new Message();
						message.what = 0;
						message.obj = arr.toString();
						mHandler.sendMessage(message);
					}
				}
					if(cu != null){
						cu.close();
					}
					if(database != null){
						database.close();
					}
					// Clip extraction runs only when a row set mpy_tone to a non-empty value.
					if(!mpy_tone.equals("")){
						create_vocs(msg);
					}
					return null;
				}
			} 
	}

}

/*
 * Serves an AIR native extension with a small SQLite store of marked questions. The caller passes
 * one comma-separated string; its first field picks the command and the rest are arguments. "open"
 * must run first to set the shared db field. "add" and "del" then insert or delete MTable rows
 * keyed by paper, question id and type, while "ct" and "sc" read rows back as JSON grouped per
 * paper. The helpers that look up FilePath, Subject and Paper ids insert any row they do not find,
 * so an add builds its parent rows as it goes. Results are strings: "1" for success, "-4" when no
 * database was opened, "-3" when it is closed, "-2" when no paper id is found, and "-1" on error.
 */
package com.example.testlib;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps db and context across calls, so commands after "open" reuse the handle it
 * set.
 */
public class TestLib implements FREFunction {
	/**
	 * Null until "open" runs; each data method returns "-4" while it is null and "-3" once the
	 * handle is closed.
	 */
	SQLiteDatabase db;
	Activity context;
	/**
	 * An exception, such as a non-numeric count or a database error, returns "-1"; open, close, an
	 * unknown command and a command with too few fields return null.
	 */
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		try
		{
			// Refreshed on every call; openTest needs it to build the database helper.
			context = arg0.getActivity();
			String att = "";
			// Example: "add,Math,/sd/p,f.xml,20,q7,0" splits into seven fields: command, course,
			// path, file name, count, question id and type. A comma inside a value shifts every
			// later field.
			String []arr = arg1[0].getAsString().split(",");
			// An input made only of commas, such as ",,", splits to an empty array because
			// trailing empty strings are dropped. An empty input gives [""], matches no command
			// and returns null.
			if (arr.length<1)
			{
				return null;
			}
			String type = arr[0];
			Log.d("gjw", "TestLib"+"  :type:"+ type + "  "+type.equals("open"));
			if (type.equals("open"))
				openTest();
			else if (type.equals("close"))
				closeTest();
			else if (type.equals("add"))
			{
				// Fields 1 to 6 are used and any extra fields are ignored. With fewer fields the
				// branch falls through to null.
				if (arr.length>=7)
				{
					att = addEx(arr[1],arr[2],arr[3],arr[4],arr[5],arr[6]);
					return FREObject.newObject(att);
				}
			}
			else if (type.equals("del"))
			{
				if (arr.length>=7)
				{
					att = delEx(arr[1],arr[2],arr[3],arr[4],arr[5],arr[6]);
					return FREObject.newObject(att);
				}
			}
			else if (type.equals("ct"))
			{
				// Needs no arguments, so extra fields are ignored.
				return FREObject.newObject(get_list_ct());
			}
			else if (type.equals("sc"))
			{
				// Field 1 is the subject name.
				if (arr.length>=2)
					return FREObject.newObject(get_list_sc(arr[1]));
			}
		}
		catch(Exception err)
		{
			// Building the reply can itself throw; in that case the method falls through to null.
			try {
				return FREObject.newObject("-1");
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	//关闭数据库
	private void closeTest()
	{
		if (db != null)
			db.close();
	}
	//打开数据库
	private String openTest()
	{
		Log.d("gjw", "openTest"+"  :"+ context + "  " );
		// Each open closes the earlier handle, then builds a new helper.
		closeTest();
		MyDatabaseHelper databasehelper = new MyDatabaseHelper(context, "testlib.db");
		db = databasehelper.getWritableDatabase();
		// call discards this result, so the caller gets null from "open" either way.
		if (db == null)
			return "-1";
		return "1";
	}
	
	//获取PathID
	private int GetFilePathID(String _Path)
	{
		int pathid = -1;
		String sql = "select id from FilePath where path=?;"; 
		// Find-or-create: if no row has this path, insert one and run the query again so the new
		// id is read back.
		Cursor sr = db.rawQuery(sql, new String[]{_Path});
		 
		 int len = sr.getCount();
		 if (len==0)
		 {
				 
			 sql = "Insert into FilePath(Path) values(?);"; 
			 db.execSQL(sql, new Object[]{_Path});
			 
			 sql = "select id from FilePath where path=?;"; 
			 sr.close();
			 sr = db.rawQuery(sql, new String[]{_Path});
		 }
		// Ids are collected as strings and parsed back. Only the first is used if several rows
		// match, and an empty cursor leaves -1.
		List<String> all = new ArrayList<String>();
        for(sr.moveToFirst();!(sr.isAfterLast());sr.moveToNext()){
            all.add(String.valueOf(sr.getInt(0)));
        }
        sr.close();
		if (!all.isEmpty())
		pathid =  Integer.parseInt(all.get(0));
		Log.d("gjw", ">>>GetFilePathID"+" :"+ pathid);
		return pathid;
	}
	
	private int GetSubjectID(String subject)
	{
		int subjectid = -1;
		String sql = "select id from Subject where SubName=?;"; 
		// Works like GetFilePathID, keyed by SubName. An unknown name gets a new Subject row even
		// when called only to read a list.
		Cursor sr = db.rawQuery(sql, new String[]{subject});
		 
		 int len = sr.getCount();
		 if (len==0)
		 {
				 
			 sql = "Insert into Subject(SubName) values(?);"; 
			 db.execSQL(sql, new Object[]{subject});
			 
			 sql = "select id from Subject where SubName=?;"; 
			 sr.close();
			 sr = db.rawQuery(sql, new String[]{subject});
		 }
		List<String> all = new ArrayList<String>();
        for(sr.moveToFirst();!(sr.isAfterLast());sr.moveToNext()){
            all.add(String.valueOf(sr.getInt(0)));
        }
        sr.close();
		if (!all.isEmpty())
		subjectid =  Integer.parseInt(all.get(0));
		Log.d("gjw", ">>> << GetSubjectID"+" :"+ subjectid);
		return subjectid;
	}
	
	private int GetPaperId(String filename,int nt,int pathid,int subjectid)
	{
		int paperid = -1;
		// Path and subject ids are spliced in as quoted literals, and both placeholders take
		// filename. This lookup ignores Amount, so an existing paper is found even when nt differs
		// from its stored Amount.
		String sql = "select id from Paper where "
		+ "(PathID='"+pathid+"' and SubID='"+subjectid+"'"
		+" and Title=?"
		+" and FileName=?);"; 
		Cursor sr = db.rawQuery(sql, new String[]{filename, filename});
		 
		 int len = sr.getCount();
		 if (len==0)
		 {
			 sql = "Insert into Paper(PathID, SubID, Title, FileName, Amount) "
					 +"values('"+pathid+"','"+subjectid+"',?,?,"+nt+");"; 
			 // Rows inserted here hold the same value in Title and FileName, with nt stored as
			 // Amount.
			 db.execSQL(sql, new Object[]{filename, filename});
			 
			 // This query also matches Amount, so the row just inserted with nt is the one read
			 // back.
			 sql = "select id from Paper where "
				+ "(PathID='"+pathid+"' and SubID='"+subjectid+"'"
				+" and Title=?"
				+" and FileName=? and Amount="+nt+");"; 
			 sr.close();
			 sr = db.rawQuery(sql, new String[]{filename, filename});
		 }
		List<String> all = new ArrayList<String>();
        for(sr.moveToFirst();!(sr.isAfterLast());sr.moveToNext()){
            all.add(String.valueOf(sr.getInt(0)));
        }
        sr.close();
        if (!all.isEmpty())
		paperid =  Integer.parseInt(all.get(0));
		Log.d("gjw", ">>>  GetPaperId"+" :"+ paperid);
		return paperid;
	}
	//添加数据
	public String addEx(String course, String filepath, String filename, String allcounts,  String id, String type)
	{
		if (db == null)
			return "-4";
		if (!db.isOpen())
			return "-3";
		Log.d("gjw", ">>> addEx GetPaperId11 :"+ filepath);
		// Path and subject ids come first because the paper lookup needs both. Each lookup may
		// insert a row, and those rows stay even if a later step, such as parsing type, throws.
		int pathid = GetFilePathID(filepath);
		Log.d("gjw", ">>> addEx GetPaperId22 :"+ pathid);
		int subjectid = GetSubjectID(course);
		Log.d("gjw", ">>> addEx GetPaperId33 :"+ subjectid);
		// A non-numeric count throws NumberFormatException, which call turns into "-1".
		int paperid = GetPaperId(filename,Integer.parseInt(allcounts),pathid,subjectid); 
		Log.d("gjw", ">>> addEx GetPaperId44 :"+ Integer.parseInt(allcounts)+"  "+pathid+"   "+subjectid);
		if (paperid==-1)
			return "-2";		
		int ttype = Integer.parseInt(type);
		Log.d("gjw", ">>> addEx GetPaperId :"+ paperid + " ttype: "+ ttype + " id:  "+id+ " type: "+ type);
		// paperid and ttype are spliced into the text, while the question id is bound as a
		// parameter.
		String sql = "Insert into MTable(PaperID,tXMLID,tType) values('"+paperid+"',?,"+ttype+");";
		try
		{
			db.execSQL(sql, new Object[]{id});
			return "1";
		} 
		catch (SQLException err)
		{
			// Only android.database.SQLException is caught here; any other exception reaches call.
			return "-1";
		}
	}
	
	//删除数据
	public String delEx(String course, String filepath, String filename, String allcounts,  String id, String type)
	{
		if (db == null)
			return "-4";
		if (!db.isOpen())
			return "-3";
		Log.d("gjw", ">>>>del11 ");
		// A delete for an entry that was never added changes nothing, so no path, subject or paper
		// row is made for it.
		Cursor found = db.rawQuery("select Paper.ID from Paper, FilePath, Subject where Paper.PathID=FilePath.ID"
				+ " and Paper.SubID=Subject.ID and Path=? and SubName=? and Title=? and FileName=?;",
				new String[]{filepath, course, filename, filename});
		// moveToFirst is false on an empty cursor, so it answers whether any matching paper
		// exists.
		boolean exists = found.moveToFirst();
		found.close();
		if (!exists)
			return "1";
		// The join above matched, so each lookup finds its row. The paper lookup ignores Amount,
		// so allcounts only has to parse as a number.
		int pathid = GetFilePathID(filepath);
		int subjectid = GetSubjectID(course);
		int paperid = GetPaperId(filename,Integer.parseInt(allcounts),pathid,subjectid); 
		Log.d("gjw", ">>>>del22 ");
		if (paperid==-1)
			return "-2";
		int ttype = Integer.parseInt(type);
		try
		{
			Log.d("gjw", ">>>>del paperid:"+paperid+"   tXMLID:"+id+"   tType="+ttype);
			// Removes only the rows that match this paper, question id and type; a delete that
			// matches nothing still returns "1".
			String sql = "delete from MTable where (PaperID='"+paperid+"' and tXMLID=? and tType="+ttype+");" ;
			db.execSQL(sql, new Object[]{id});
			
			// Only the MTable row is removed; these statements are built but not executed
			Log.d("gjw", ">>>>del paperid:"+paperid);
			sql = "delete from Paper where ID='"+paperid+"';" ;
			
			Log.d("gjw", ">>>>del pathid:"+pathid);
			sql = "delete from FilePath where ID='"+pathid+"';" ;
			
			Log.d("gjw", ">>>>del id:"+subjectid);
			sql = "delete from Subject where ID='"+subjectid+"';" ;
			
			return "1";
		} 
		catch (SQLException err)
		{
			return "-1";
		}
	}
	
	//获取所有错题列表
	public String get_list_ct(){
		if (db == null)
			return "-4";
		if (!db.isOpen())
			return "-3";
		// The selected columns map by position onto the names in ind. Rows are ordered by file
		// name, then paper, which groups the rows of one paper next to each other for the merge
		// loop below.
		String sql = "SELECT [Subject].[SubName] AS [Subject], "
				+ "[MTable].[PaperID] AS [num1],"
				+"[Paper].[Amount] AS [num2], [MTable].[tDate] AS [date], "
				+"[MTable].[tXMLID] AS"
				+"[ID], [FilePath].[Path] AS [path], [Paper].[FileName] AS [file],"
				+"[MTable].[tType] AS [type]"
				+"FROM [FilePath] INNER JOIN"
				+"[Paper] ON [FilePath].[ID] = [Paper].[PathID] INNER JOIN"
				+"[Subject] ON [Subject].[ID] = [Paper].[SubID] INNER JOIN"
				+"[MTable] ON [MTable].[PaperID] = [Paper].[ID]"
				+"WHERE [MTable].[tType] = '0'"
				+"ORDER BY [Paper].[FileName] DESC, [MTable].[PaperID] ASC,"
				+"[MTable].[tXMLID] ASC, [MTable].[tDate] DESC ";		
		
		Cursor sr = db.rawQuery(sql, null);
		 
		// JSON keys come from this array by column position, not from the SQL aliases. Example:
		// column 1 (num1) is stored as "Paperid".
		String [] ind = {"Subject","Paperid","Amount","Date","Id","Path","File","Type"};
		JSONObject reobj = new JSONObject();
		JSONArray rearr = new JSONArray();

		// The empty start value never equals a PaperID read from the cursor, so the first row
		// always opens a new object.
		String prepaperid = "";
		for(sr.moveToFirst();!(sr.isAfterLast());sr.moveToNext()){
			// A row whose PaperID differs from the last one starts a new object. A row with the
			// same PaperID appends its question id to that object's Id. Example: rows (3,q1),
			// (3,q4), (5,q2) give two objects with Id "q1,q4" and "q2"; the other fields keep the
			// first row's values.
			if (!prepaperid.equals(sr.getString(1)))//first 
			{
				JSONObject obj = new JSONObject();
				try {
					for(int i=0; i < ind.length; i++)
					{
					    obj.put(ind[i], sr.getString(i));	
					}
				} catch (JSONException e) {
					// Stops reading rows; the list built so far is still returned.
					break;
				}	

				rearr.put(obj);
				prepaperid = sr.getString(1);
				Log.d("gjw", ">>>>prepaperid :"+ prepaperid);
			}
			else
			{
				Log.d("gjw", ">>>>22 :");
				JSONObject obj = null;
				try {
					obj = rearr.getJSONObject(rearr.length()-1);
					Log.d("gjw", ">>>>getstring :"+ obj.getString("Id"));
					Log.d("gjw", ">>>>getstring :"+ sr.getString(4));
					Log.d("gjw", ">>>>getstring :"+ obj.getString("Id")+","+sr.getString(4));
					obj.put("Id", obj.getString("Id")+","+sr.getString(4));
					// obj is the object already held in rearr, so the put above has changed it;
					// this writes the same object back to its slot.
					rearr.put(rearr.length()-1, obj);
				} catch (JSONException e) {
					Log.d("gjw", ">>>>break2 :");
					break;
				}
			}
        }
		sr.close();
		try {
			// Output shape is {"list":[...]}; with no matching rows it is {"list":[]}.
			reobj.put("list",rearr);
			Log.d("gjw", ">>>> :"+reobj.toString());
			return reobj.toString();
		} catch (JSONException e) {
			return "-1";
		}
	}
	//获取选中科目列表
	public String get_list_sc(String sub){
		if (db == null)
			return "-4";
		if (!db.isOpen())
			return "-3";

		// An unknown subject name gets a new Subject row here, and the query then finds no rows.
		int subjectid = GetSubjectID(sub);

		// Same columns and order as get_list_ct, restricted to tType 1 and one subject id spliced
		// in as a number.
		String sql = "SELECT [Subject].[SubName] AS [Subject], "
				+ "[MTable].[PaperID] AS [num1],"
				+"[Paper].[Amount] AS [num2], [MTable].[tDate] AS [date], "
				+"[MTable].[tXMLID] AS"
				+"[ID], [FilePath].[Path] AS [path], [Paper].[FileName] AS [file],"
				+"[MTable].[tType] AS [type]"
				+"FROM [FilePath] INNER JOIN"
				+"[Paper] ON [FilePath].[ID] = [Paper].[PathID] INNER JOIN"
				+"[Subject] ON [Subject].[ID] = [Paper].[SubID] INNER JOIN"
				+"[MTable] ON [MTable].[PaperID] = [Paper].[ID]"
				+"WHERE [MTable].[tType] = 1 AND [Subject].[ID] =" +subjectid+" " 
				+"ORDER BY [Paper].[FileName] DESC, [MTable].[PaperID] ASC, "
				+"[MTable].[tXMLID] ASC,[MTable].[tDate] DESC ";		
		Cursor sr = db.rawQuery(sql, null);
		 
		String [] ind = {"Subject","Paperid","Amount","Date","Id","Path","File","Type"};
		JSONObject reobj = new JSONObject();
		JSONArray rearr = new JSONArray();

		String prepaperid = "";
		Log.d("gjw", ">>>>anlaiye :");
        // Merges rows per paper exactly as get_list_ct does, appending question ids to the Id of
        // the last object.
        for(sr.moveToFirst();!(sr.isAfterLast());sr.moveToNext()){
        	Log.d("gjw", ">>>>lll :");
			if (!prepaperid.equals(sr.getString(1)))//first 
			{
				Log.d("gjw", ">>>>11 :");
				JSONObject obj = new JSONObject();
				try {
					for(int i=0; i < ind.length; i++)
					{
					    obj.put(ind[i], sr.getString(i));	
					}
				} catch (JSONException e) {
					Log.d("gjw", ">>>>break1 :");
					break;
				}

				rearr.put(obj);
				prepaperid = sr.getString(1);
				Log.d("gjw", ">>>>prepaperid :"+ prepaperid);
			}
			else
			{
				Log.d("gjw", ">>>>22 :");
				JSONObject obj = null;
				try {
					obj = rearr.getJSONObject(rearr.length()-1);
					Log.d("gjw", ">>>>getstring :"+ obj.getString("Id"));
					Log.d("gjw", ">>>>getstring :"+ sr.getString(4));
					Log.d("gjw", ">>>>getstring :"+ obj.getString("Id")+","+sr.getString(4));
					obj.put("Id", obj.getString("Id")+","+sr.getString(4));
					rearr.put(rearr.length()-1, obj);
				} catch (JSONException e) {
					Log.d("gjw", ">>>>break2 :");
					break;
				}
			}
        }
		sr.close();
		try {
			reobj.put("list",rearr);
			Log.d("gjw", ">>>> :"+reobj.toString());
			return reobj.toString();
		} catch (JSONException e) {
			return "-1";
		}		
		
	}
	
}

/*
 * Builds small dictionary databases with Android's SQLite, fills their text columns through encode
 * so the extension can decode them, and checks the word list, word content, note and Chinese
 * lookups the extension serves. Each lookup returns "0" and sends its rows as a JSON array in a
 * status event named for the request. Sound clips are cut from a .bin file next to the database,
 * written as .mp3 files under the dict folder and announced in a separate _snd event. Pointing a
 * lookup at a missing database yields an empty array, not a missing event.
 */
package com.calvanix.flash.extension.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import anehost.AneRuntime;

import com.calvanix.function.SQLite_Dict_chi;
import com.calvanix.function.wtech_static;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	/**
	 * Where the cut sound clips are expected to land; teardown removes the whole temp folder
	 * through the extension.
	 */
	static final File SOUNDS = new File(AS3ExtensionTest.TEMP, "dict");
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AneRuntime ane;

	@Before
	public void load() throws Exception {
		ane = new AneRuntime("com.calvanix.flash.extension.android.AS3Extension", null);
	}

	@After
	public void removeTemp() throws Exception {
		ane.call("AS_deleteFile", AS3ExtensionTest.TEMP.getPath());
	}

	/** The dictionaries store text columns through the same table that decodes them, its own inverse. */
	static byte[] encode(String text) throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		// Each UTF-8 byte is replaced by its entry in dec_str; masking with 0xff turns a negative
		// byte into an index from 0 to 255.
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) wtech_static.dec_str[bytes[i] & 0xff];
		return bytes;
	}

	private String englishDictionary() throws Exception {
		File db = new File(tmp.getRoot(), "dict.db");
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		d.execSQL("create table ec_dict (s_ID integer, spell text, have_snd text, explain blob, phone text,"
				+ " snd_len integer, snd_beg integer, ID integer, note_mark text)");
		d.execSQL("create table liju_ptr (eng_id integer, liju_id integer)");
		d.execSQL("create table liju (ID integer, cont text)");
		d.execSQL("create table duanyu (eng_id integer, eng text)");
		d.execSQL("create table fanyi_ptr (eng_id integer, fanyi_id integer, eng text)");
		// After spell, have_snd and explain, the remaining row values are snd_len, snd_beg and ID
		// in that order, so apple's clip is four bytes starting at offset 2. The insert below
		// fills phone and note_mark with fixed values.
		Object[][] rows = { { 1, "apple", "Y", encode("n. 苹果"), 4, 2, 101 }, { 2, "apply", "Y", encode("v. 申请"), 3, 6, 102 },
				{ 3, "applz", "N", encode("-"), 1, 0, 103 }, { 4, "banana", "Y", encode("n. 香蕉"), 1, 0, 104 } };
		for (Object[] row : rows)
			d.execSQL("insert into ec_dict values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { row[0], row[1], row[2], row[3], "p", row[4], row[5], row[6], "0" });
		// The note rows hang off apple's ec_dict ID, 101. The fanyi_ptr row belongs to banana,
		// 104, and carries fanyi_id 9.
		d.execSQL("insert into liju_ptr values (?, ?)", new Object[] { 101, 7 });
		d.execSQL("insert into liju values (?, ?)", new Object[] { 7, "An apple a day." });
		d.execSQL("insert into duanyu values (?, ?)", new Object[] { 101, "apple of my eye" });
		d.execSQL("insert into fanyi_ptr values (?, ?, ?)", new Object[] { 104, 9, "banana" });
		d.close();
		// The sound file the extension reads clips from; its bytes are digits so that a cut is
		// easy to check.
		Files.write(new File(tmp.getRoot(), "dict.bin").toPath(), "0123456789".getBytes());
		return db.getPath();
	}

	/**
	 * Only the matched event is removed, not the whole queue, so a sound event sent by the same
	 * call stays queued for a later await.
	 */
	private JSONArray rows(String code) throws Exception {
		String[] event = ane.awaitEvent(code, 5000);
		assertNotNull("no " + code + " event", event);
		ane.events.remove(event);
		return new JSONArray(event[1]);
	}

	@Test
	public void findWordsGivesTheExactWordOrTheListFromAPrefix() throws Exception {
		String db = englishDictionary();
		// With 1 and the full spelling, only apple's row comes back.
		assertEquals("0", ane.callString("AS_Dict_findwords", db, 1, 20, "apple"));
		JSONArray exact = rows("wordlistmsg");
		assertEquals(1, exact.length());
		assertEquals("1", exact.getJSONObject(0).getString("s_ID"));

		// Three spellings start with app, but with 2 in place of 20 only the first two, apple and
		// apply, are listed.
		ane.callString("AS_Dict_findwords", db, 0, 2, "app");
		JSONArray list = rows("wordlistmsg");
		assertEquals(2, list.length());
		assertEquals("apple", list.getJSONObject(0).getString("spell"));
		assertEquals("apply", list.getJSONObject(1).getString("spell"));

		ane.callString("AS_Dict_findwords", tmp.getRoot() + "/none/dict.db", 1, 20, "apple");
		assertEquals(0, rows("wordlistmsg").length());
	}

	@Test
	public void wordContentIsDecodedAndItsSoundCutFromDictBin() throws Exception {
		String db = englishDictionary();
		assertEquals("0", ane.callString("AS_Dict_get_word_content", db, 1));
		String[] sound = ane.awaitEvent("wordcontmsg_snd", 5000);
		assertNotNull(sound);
		assertEquals(new File(SOUNDS, "apple.mp3").getPath(), sound[1]);
		// snd_beg 2 and snd_len 4 take bytes 2 to 5 of 0123456789, which gives 2345.
		assertArrayEquals("2345".getBytes(), Files.readAllBytes(new File(sound[1]).toPath()));
		JSONObject word = rows("wordcontmsg").getJSONObject(0);
		assertEquals("n. 苹果", word.getString("explain"));
		assertEquals("101", word.getString("ID"));
	}

	@Test
	public void wordNotesComeByKind() throws Exception {
		String db = englishDictionary();
		// Kind 0 follows liju_ptr from 101 to liju row 7, and kind 1 reads duanyu by the same id.
		// Kind 12 matches the given 9 against fanyi_id, not eng_id, and returns banana's row.
		ane.callString("AS_Dict_get_word_note", db, 101, 0);
		assertEquals("An apple a day.", rows("wordnotemsg").getJSONObject(0).getString("cont"));
		ane.callString("AS_Dict_get_word_note", db, 101, 1);
		assertEquals("apple of my eye", rows("wordnotemsg").getJSONObject(0).getString("eng"));
		ane.callString("AS_Dict_get_word_note", db, 9, 12);
		assertEquals("banana", rows("wordnotemsg").getJSONObject(0).getString("eng"));
	}

	@Test
	public void chineseWordsComeFromTheSortKeyAndTheirContentWithVoices() throws Exception {
		File db = new File(tmp.getRoot(), "chi_dict.db");
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		d.execSQL("create table zi (ID integer, chinese blob, sort text, py_tone blob)");
		d.execSQL("create table chi_voc (snd_name text, snd_beg integer, snd_len integer)");
		// GB2312 bytes, a nibble a letter from 'a': 国 is B9 FA, 中 is D6 D0
		Object[][] rows = { { 1, encode("国"), "ljpk", encode("guo2;") }, { 2, encode("中"), "ngna", encode("zhong1;") },
				{ 3, encode("种"), "ngpa", encode("zhong3;") } };
		for (Object[] row : rows)
			d.execSQL("insert into zi values (?, ?, ?, ?)", row);
		d.execSQL("insert into chi_voc values (?, ?, ?)", new Object[] { "ZHONG1", 1, 3 });
		d.execSQL("insert into chi_voc values (?, ?, ?)", new Object[] { "ZHONG3", 4, 2 });
		d.close();
		Files.write(new File(tmp.getRoot(), "chi_voc.bin").toPath(), "abcdef".getBytes());

		// Both rows returned have sort keys starting with ng, like 中's own key, while 国's key
		// starts with lj and is not returned.
		assertEquals("0", ane.callString("AS_Dict_chi", db.getPath(), "zi", "中", 10));
		JSONArray words = rows("zi");
		assertEquals(2, words.length());
		assertEquals("中", words.getJSONObject(0).getString("chinese"));
		assertEquals("种", words.getJSONObject(1).getString("chinese"));

		assertEquals("0", ane.callString("AS_Dict_chi_content", db.getPath(), "zi", 2));
		// Row 2 is 中, whose tone text zhong1 leads to the ZHONG1 clip.
		assertEquals("zhong1;", rows("zi").getJSONObject(0).getString("py_tone"));
		JSONObject voices = new JSONObject(ane.awaitEvent("zi_snd", 5000)[1]);
		File voice = new File(SOUNDS, "ZHONG1.mp3");
		assertEquals(voice.getPath(), voices.getString("snd0"));
		// ZHONG1 has snd_beg 1 and snd_len 3, so the clip is bytes 1 to 3 of abcdef, which gives
		// bcd.
		assertArrayEquals("bcd".getBytes(), Files.readAllBytes(voice.toPath()));

		// Uses the same lookup class directly. Each exec sends its sound event under its own tag
		// plus _snd, and the second query on the same instance still finds ZHONG3's clip.
		SQLite_Dict_chi dict = new SQLite_Dict_chi(db.getPath(), ane.context, null);
		dict.exec("select py_tone from zi where ID=2", "first");
		assertNotNull(ane.awaitEvent("first_snd", 5000));
		dict.exec("select py_tone from zi where ID=3", "second");
		assertEquals(new File(SOUNDS, "ZHONG3.mp3").getPath(), new JSONObject(ane.awaitEvent("second_snd", 5000)[1]).getString("snd0"));

		assertEquals("0", ane.callString("AS_Dict_chi", tmp.getRoot() + "/none/chi_dict.db", "zi", "中", 10));
		assertEquals(0, rows("zi").length());
	}
}

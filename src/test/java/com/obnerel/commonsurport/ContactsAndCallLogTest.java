/*
 * Robolectric tests for OperaterContacts and OperaterCallLog against HostProvider, a
 * ContentProvider backed by an in-memory SQLite database. setUp registers it for the contacts,
 * call-log and icc authorities. The contacts test adds SIM rows and two contacts, then reads,
 * renames, updates and deletes them. The call-log test inserts calls and compares the log with a
 * backup list of ids in both directions.
 */
package com.obnerel.commonsurport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.obnerel.commonsurport.DB.OperaterCallLog;
import com.obnerel.commonsurport.DB.OperaterContacts;
import com.obnerel.commonsurport.DB.bean.CallLogInfo;
import com.obnerel.commonsurport.DB.bean.ContactAddressInfo;
import com.obnerel.commonsurport.DB.bean.ContactEmailInfo;
import com.obnerel.commonsurport.DB.bean.ContactInfo;
import com.obnerel.commonsurport.DB.bean.ContactPhoneInfo;
import com.obnerel.commonsurport.DB.bean.OrganizationInfo;
import com.obnerel.commonsurport.DB.bean.SimpleContactInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsAndCallLogTest {

	/**
	 * The plainest stand-in for the host's contacts, SIM and call-log providers, which Robolectric
	 * lacks: their tables in SQLite, with the contacts' views the queries read.
	 */
	public static class HostProvider extends ContentProvider {
		/**
		 * Subquery for the data1 of one raw contact's name row; %s is filled with the outer
		 * column.
		 */
		private static final String NAME = "(select n.data1 from data n where n.raw_contact_id = %s"
				+ " and n.mimetype = 'vnd.android.cursor.item/name')";
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database that starts empty.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table calls (_id integer primary key autoincrement, name text, number text,"
					+ " date integer, duration integer, type integer)");
			db.execSQL("create table adn (_id integer primary key autoincrement, name text, number text)");
			db.execSQL("create table raw_contacts (_id integer primary key autoincrement, account_type text,"
					+ " account_name text, aggregation_mode integer)");
			StringBuilder data = new StringBuilder("create table data (_id integer primary key autoincrement,"
					+ " raw_contact_id integer, mimetype text, is_primary integer, is_super_primary integer");
			// data1 to data14 are text and data15 is a blob.
			for (int i = 1; i <= 15; i++) {
				data.append(", data").append(i).append(i == 15 ? " blob" : " text");
			}
			db.execSQL(data.append(")").toString());
			// contact_id is the raw contact's own id, so each raw contact is its own contact, and
			// display_name comes from its name row.
			db.execSQL("create view data_view as select d.*, d.raw_contact_id as contact_id, "
					+ String.format(NAME, "d.raw_contact_id") + " as display_name from data d");
			db.execSQL("create view contacts as select r._id as _id, " + String.format(NAME, "r._id")
					+ " as display_name from raw_contacts r");
			// Only phone rows; a read of data with a further path segment uses this view.
			db.execSQL("create view phones as select * from data_view where mimetype = '"
					+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
			return true;
		}

		private static String table(Uri uri, boolean write) {
			List<String> path = uri.getPathSegments();
			if (!"data".equals(path.get(0))) {
				return path.get(0);
			}
			// The first path segment names the table, except for data. Writes to data go to the
			// data table, a read of data with more segments goes to the phones view, and a read of
			// data alone goes to data_view, which adds contact_id and display_name.
			return write ? "data" : path.size() > 1 ? "phones" : "data_view";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return db.query(table(uri, false), projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues row = new ContentValues(values);
			if ("raw_contacts".equals(table(uri, true))) {
				// Any _id the caller sends is dropped, so autoincrement chooses it.
				row.remove("_id");
			}
			// The new row id is appended to the uri; a failed insert appends -1.
			return ContentUris.withAppendedId(uri, db.insert(table(uri, true), null, row));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			List<String> path = uri.getPathSegments();
			// Deleting raw_contacts with an id also removes that contact's data rows, since the
			// data table has no foreign key that would do it.
			if ("raw_contacts".equals(path.get(0)) && path.size() > 1) {
				db.delete("data", "raw_contact_id = ?", new String[] { path.get(1) });
				return db.delete("raw_contacts", "_id = ?", new String[] { path.get(1) });
			}
			return db.delete(table(uri, true), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri, true), values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private Activity activity;

	@Before
	public void setUp() {
		// The same provider class serves all three authorities; the SIM list is read through icc.
		Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(HostProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(HostProvider.class, "icc");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Builds a contact whose nickname, home phone and two emails are derived from the name and
	 * mobile number, with one organization and no addresses.
	 */
	private static ContactInfo contact(String name, String mobile) {
		ContactInfo info = new ContactInfo();
		info.setFormattedName(name);
		info.setNickname("小" + name);
		ContactPhoneInfo phones = new ContactPhoneInfo();
		phones.setMobilePhone(mobile);
		phones.setHomePhone("010" + mobile);
		info.setContactPhoneInfo(phones);
		ContactEmailInfo emails = new ContactEmailInfo();
		emails.setHomeEmail(mobile + "@example.com");
		emails.setWorkEmail(mobile + "@work.example.com");
		info.setContactEmailInfo(emails);
		OrganizationInfo org = new OrganizationInfo();
		org.setType(1);
		org.setCompany("美图工作室");
		org.setJobTitle("摄影师");
		info.setOrganizationInfo(new OrganizationInfo[] { org });
		info.setContactAddressInfo(new ContactAddressInfo[0]);
		return info;
	}

	@Test
	public void contactsAreAddedReadUpdatedAndDeleted() {
		OperaterContacts contacts = new OperaterContacts(activity);
		ContentValues sim = new ContentValues();
		sim.put("name", "赵六");
		sim.put("number", "13700000000");
		// SIM rows go straight into the adn table. getSIMContacts lists each one as the name, two
		// spaces, then the number.
		activity.getContentResolver().insert(Uri.parse("content://icc/adn"), sim);
		sim.put("name", "钱七");
		sim.put("number", "13700000001");
		activity.getContentResolver().insert(Uri.parse("content://icc/adn"), sim);
		assertTrue(contacts.getSIMContacts().contains("赵六  13700000000"));
		assertTrue(contacts.getSIMContacts().contains("钱七  13700000001"));

		contacts.addContactInfo(contact("张三", "13800000001"));
		contacts.addContactInfo(contact("李四", "13800000002"));

		ArrayList<SimpleContactInfo> list = contacts.getContactAndPhoneNum();
		// Both contacts come back in insertion order, with the mobile number as phoneNum.
		assertEquals(2, list.size());
		assertEquals("张三", list.get(0).displayName);
		assertEquals("13800000001", list.get(0).phoneNum);

		// The second contact's id. Later calls reuse it because renaming does not change it.
		ContactInfo[] rows = contacts.getContactAllInfo(list.get(1).contactID);
		boolean named = false;
		for (ContactInfo row : rows) {
			named |= "李四".equals(row.getFormattedName());
		}
		assertTrue(named);
		// The organization of the last merged row, which for one contact is its only row.
		OrganizationInfo org = rows[rows.length - 1].getOrganizationInfo()[0];
		assertEquals("美图工作室", org.getCompany());
		assertEquals("摄影师", org.getJobTitle());
		// one contact: all its rows in one ContactInfo, every phone and email kept
		assertEquals(1, rows.length);
		assertEquals("小李四", rows[0].getNickname());
		assertEquals("13800000002", rows[0].getContactPhoneInfo().getMobilePhone());
		assertEquals("01013800000002", rows[0].getContactPhoneInfo().getHomePhone());
		assertEquals("13800000002@example.com", rows[0].getContactEmailInfo().getHomeEmail());
		assertEquals("13800000002@work.example.com", rows[0].getContactEmailInfo().getWorkEmail());
		// A null id returns every contact, with one merged ContactInfo each.
		ContactInfo[] all = contacts.getContactAllInfo(null);
		assertEquals(2, all.length);
		assertEquals("张三", all[0].getFormattedName());
		assertEquals("13800000001", all[0].getContactPhoneInfo().getMobilePhone());
		assertEquals(1, all[0].getOrganizationInfo().length);

		// Looks up the contact by its current name and renames it; the list must then show the new
		// name.
		contacts.updateContact("李四", "王五", "", "13900000000", "", "", "", "");
		ArrayList<String> names = new ArrayList<String>();
		for (SimpleContactInfo item : contacts.getContactAndPhoneNum()) {
			names.add(item.displayName);
		}
		assertTrue(names.toString(), names.contains("王五"));

		ContactInfo noCompany = contact("王五", "13900000000");
		noCompany.setNickname("老王");
		// A null organization array must not stop the nickname update, which is read back through
		// the same contact id.
		noCompany.setOrganizationInfo(null);
		contacts.updateContact(noCompany);
		assertEquals("老王", contacts.getContactAllInfo(list.get(1).contactID)[0].getNickname());

		// Deleting by name must leave only the other contact.
		contacts.delContact("张三");
		list = contacts.getContactAndPhoneNum();
		assertEquals(1, list.size());
	}

	@Test
	public void callLogIsReadAndComparedWithABackup() throws InterruptedException {
		OperaterCallLog calls = new OperaterCallLog(activity);
		calls.insertCallLog("1", "张三", "13800000001");
		calls.insertCallLog("2", "李四", "13800000002");
		Thread.sleep(5);	// the last call is the latest by its time, not a tie with the one before
		CallLogInfo third = new CallLogInfo();
		third.setId(3);
		third.setName("王五");
		third.setPhoneNum("13800000003");
		calls.insertCallLog(third);

		// There are three rows, and the latest by date is the third.
		assertEquals(3, calls.getCalllogs().size());
		assertEquals("13800000003", calls.getLastCallLog().getPhoneNum());

		// The row with id 2 goes even though the name given does not match it.
		calls.deleteCallLog("2", "nobody");
		// Returns the backup ids missing from the log: 2 was just deleted and 9 never existed,
		// while 1 is still there.
		assertEquals(Arrays.asList(2, 9), calls.getDeleteCallLogs(new ArrayList<Integer>(Arrays.asList(1, 2, 9))));
		// Returns the log entries missing from the backup list of 1: only id 3 remains once 1 is
		// in the backup and 2 is deleted.
		ArrayList<CallLogInfo> added = calls.getAddCallLogItems(new ArrayList<Integer>(Arrays.asList(1)));
		assertEquals(1, added.size());
		assertEquals("王五", added.get(0).getName());

		// deleting one call of 张三 leaves his other calls
		calls.insertCallLog("4", "张三", "13800000004");
		// The log ids before this are 1, 3 and 4; deleting id 1 leaves two.
		calls.deleteCallLog("1", "张三");
		assertEquals(2, calls.getCalllogs().size());
	}
}

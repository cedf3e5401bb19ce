package com.obnerel.commonsurport.DB;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.obnerel.commonsurport.DB.bean.ContactAddressInfo;
import com.obnerel.commonsurport.DB.bean.ContactEmailInfo;
import com.obnerel.commonsurport.DB.bean.ContactGroupInfo;
import com.obnerel.commonsurport.DB.bean.ContactInfo;
import com.obnerel.commonsurport.DB.bean.ContactPhoneInfo;
import com.obnerel.commonsurport.DB.bean.OrganizationInfo;
import com.obnerel.commonsurport.DB.bean.SimpleContactInfo;
import com.obnerel.commonsurport.MLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads, inserts, updates and deletes device contacts through the contacts provider of the given
 * context. Reading needs READ_CONTACTS and writing needs WRITE_CONTACTS.
 */
public class OperaterContacts {
    
    
    private static final String TAG = "ContactsOperater";
    Context mContext = null;
    
    public OperaterContacts(Context context) {
        // Most methods only need a Context with a content resolver. getSIMContacts and
        // getContactAndPhoneNum cast it to Activity and need one.
        mContext = context;
    }

    /**
     * 获取SIM卡联系人的信息
     * 
     * */
    public String getSIMContacts() {

        // Reads the SIM's ADN records through the icc provider. mContext must be an Activity,
        // because managedQuery is reached through a cast. The Activity then manages the cursor,
        // which is why it is not closed here.
        Log.i(TAG, "getSIMContacts()");

        String strContact = "";
        String[] projection = null;
        Uri uri = Uri.parse("content://icc/adn");
        String selection = null;
        String[] selectionArgs = null;

        // Records are sorted by name using the localized collation.
        String sortOrder = "name COLLATE LOCALIZED ASC";

        Cursor cursor = ((Activity) mContext).managedQuery(uri, projection, selection, selectionArgs,
                sortOrder);
        
        if (cursor.moveToFirst())
        {
            int count=0;
            do
            {
                Log.i(TAG, "the cursor record" + (count++));

                // read every column of the current record
                for (int j = 0; j < cursor.getColumnCount(); j++)
                {
                    // Each column value is followed by two spaces and each record by a newline. A
                    // null column becomes the text null through string concatenation, and no
                    // records give an empty string.
                    strContact += cursor.getString(j) + "  ";
                }

                strContact += "\n";

                Log.i(TAG, strContact);

            } while (cursor.moveToNext());

        }

        return strContact;

    }
    
    /**
     * 获取手机联系人的人名和电话
     * 
     * ContactsContract.Data.CONTENT_URI 对应data表
     * 
     * ContactsContract.Contacts.CONTENT_URI 对应contacts表
     * 
     * ContactsContract.RawContacts.CONTENT_URI 对应raw_contacts表
     * 
     * ContactsContract.CommonDataKinds.Phone.CONTENT_URI 对应phone表
     * 
     * */
    public ArrayList<SimpleContactInfo> getContactAndPhoneNum() {
        // Builds one entry per aggregated contact that has at least one mobile number; contacts
        // without one are left out. mContext must be an Activity, because the phone cursors are
        // handed to it through a cast.
        MLog.i(TAG, "getContactAndPhoneNum() start");    
        
        ArrayList<SimpleContactInfo> simContacts = new ArrayList<SimpleContactInfo>();

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cur.moveToFirst()) {
            int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = cur
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
                // Get the field values
                SimpleContactInfo item = new SimpleContactInfo();
                item.contactID = cur.getString(idColumn);
                item.displayName = cur.getString(displayNameColumn);

                // Get the mobile phone numbers of this contact
                Cursor phonesCur = mContext.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + item.contactID + " and " +
                                ContactsContract.CommonDataKinds.Phone.TYPE + " = " +
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null, null);
                
                // 分配指定的cursor到activity上
                ((Activity) mContext).startManagingCursor(phonesCur);
                
                if (phonesCur != null && phonesCur.moveToFirst()) {

                    // Only the first mobile row returned is kept, even when a contact has several.
                    item.phoneNum = phonesCur
                            .getString(phonesCur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    
                    simContacts.add(item);
                }
            } while (cur.moveToNext());
        }
        cur.close();
        
        MLog.i(TAG, "getContactAndPhoneNum() end " + 
                "simContacts.size =" + simContacts.size());
        return simContacts;
    }
    
    
    /**
     * 请注意:
     * 参数rawContactID 必须是正确的值 ,不能是data表里的_ID
     * 如果是null或者是""，则取全部联系人详细信息
     * 
     * */
    public ContactInfo[] getContactAllInfo(String rawContactID) {
        
        // Returns one ContactInfo per raw contact found in the data table. The cursor is walked
        // twice. The first pass counts people, organization rows and postal rows so the arrays can
        // be sized. The second pass fills them in the same row order. When no data row matches,
        // the result is an empty array, not null.
        Log.i(TAG, "getContactAllInfo() rawContactID =" + rawContactID);
        
        //得联系人对应所有详细信息的cursor
        Cursor cur;
        
        // A non-empty id limits the rows to that one raw contact. Null or an empty string reads
        // every data row, sorted by raw_contact_id so that each person's rows sit next to each
        // other, which the counting below depends on.
        if (rawContactID != null && !rawContactID.equals("") ) {
            cur = mContext.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, null, "raw_contact_id = ?",
                    new String[] {
                        rawContactID
                    }, null);
        }
        else
        {
            cur = mContext.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, null, null, null, "raw_contact_id");
        }
        
        // Column indexes are looked up once by name. The mimetype of each row decides which DATA
        // columns below mean what.
        int mimetypeColumn = cur.getColumnIndex("mimetype");
        int rawIdColumn = cur.getColumnIndex("raw_contact_id");
        // rawId holds the id of the person being counted. It starts as null, so the first row
        // always opens a new person.
        String rawId = null;
        int contactsCount = 0;
        // m starts at -1 so that the first new person, through ++m, fills slot 0; with two people
        // m ends at 1. organizationCount and addressCount count every organization and postal row
        // of every type. The second pass keeps only some of them, so these are upper bounds for
        // the arrays.
        int m = -1,         
            organizationCount = 0, 
            addressCount = 0,             
            orgCount = 0;

        // 路过cursor算一下count
        if (cur.moveToFirst()) {
            do {
                // 数据行按联系人排好, raw_contact_id 变了就是下一个人
                if (!cur.getString(rawIdColumn).equals(rawId)) {
                    // Data rows are grouped by person only because the query keeps them together:
                    // one raw_contact_id when an id is given, or the raw_contact_id sort order
                    // otherwise. A change of id here marks the next person. For example, rows with
                    // ids 5,5,7,7,7 give contactsCount 2. If rows of one person were ever split
                    // apart, that person would be counted twice and get two ContactInfo entries.
                    rawId = cur.getString(rawIdColumn);
                    contactsCount++;
                }

                // Every organization row is counted here whatever its type, even though only work
                // and other ones take a slot later, so the array may end with unused slots.
                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/organization")) {
                    organizationCount++;
                }

                else if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/postal-address_v2")) {
                    addressCount++;
                }


            } while (cur.moveToNext());
        }

        // 设置返回值的大小
        ContactInfo[] contactInfo = new ContactInfo[contactsCount];
        // 设置数组的大小
        OrganizationInfo[] organizationInfoObj = new OrganizationInfo[organizationCount];

        // addressTemp is the next free address slot. The array has one slot per postal row of any
        // type, so it cannot run short even when every row is kept.
        ContactAddressInfo[] contactAddressInfo = new ContactAddressInfo[addressCount];

        // Placeholders so the holders exist before the first row. Every new person replaces them
        // with fresh objects.
        ContactEmailInfo contactEmailInfo = new ContactEmailInfo();
        ContactPhoneInfo contactPhoneInfo = new ContactPhoneInfo();

        int addressTemp = 0, orgStart = 0, addressStart = 0;
        // Reset so the second pass finds exactly the same person boundaries as the counting pass.
        // Both passes walk the same cursor in the same order, which keeps m below contactsCount.
        rawId = null;
        // 将记录指针移至第一行
        if (cur.moveToFirst()) {
            do {
                // 每个人一个ContactInfo, 数组必须实例化才能后面赋值
                if (!cur.getString(rawIdColumn).equals(rawId)) {
                    rawId = cur.getString(rawIdColumn);
                    // Each person gets a new ContactInfo plus fresh email and phone holders. The
                    // email and phone helpers fill these holders in place, so a second row of the
                    // same type for one person, such as two home emails, replaces the first.
                    contactInfo[++m] = new ContactInfo();
                    contactEmailInfo = new ContactEmailInfo();
                    contactPhoneInfo = new ContactPhoneInfo();
                    // orgStart and addressStart mark where this person's slice begins in the
                    // shared arrays. If person A kept work organizations in slots 0 and 1, person
                    // B's orgStart is 2, and B's entries start there.
                    orgStart = orgCount;
                    addressStart = addressTemp;
                }

                String display_name, firstName, lastName, middleName, prefix, suffix;

                // The mimetype literals compared here are the platform's CONTENT_ITEM_TYPE values
                // for each kind of data row. A row matches at most one of the kinds below.
                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/name")) {

                    // On a name row, DATA1 is the display name, and DATA4, DATA5 and DATA6 hold
                    // the prefix, middle name and suffix.
                    display_name = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    lastName = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA2));
                    firstName = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA3));
                    middleName = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA5));
                    prefix = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA4));
                    suffix = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA6));
                    contactInfo[m].setSuffix(suffix);
                    contactInfo[m].setPrefix(prefix);
                    contactInfo[m].setMiddleName(middleName);
                    contactInfo[m].setFormattedName(display_name);
                    contactInfo[m].setFirstName(firstName);
                    contactInfo[m].setLastName(lastName);

                }

                String company, jobTitle;

                // 根据type来区分工作还是其他
                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/organization")&&cur
                        .getInt(cur
                                .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Organization.TYPE_WORK) {

                    // Only organization rows of TYPE_WORK or TYPE_OTHER take a slot. They are
                    // stored with this class's own codes, 1 for work and 2 for other, and
                    // addContactInfo maps those codes back to the platform types. Organization
                    // rows of any other type are skipped here.
                    organizationInfoObj[orgCount] = new OrganizationInfo();

                    company = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    jobTitle = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA4));

                    organizationInfoObj[orgCount].setCompany(company);
                    organizationInfoObj[orgCount].setJobTitle(jobTitle);
                    organizationInfoObj[orgCount].setType(1);
                    orgCount++;
                }

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/organization")&& cur
                        .getInt(cur
                                .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Organization.TYPE_OTHER) {
                    organizationInfoObj[orgCount] = new OrganizationInfo();
                    company = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    jobTitle = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA4));
                    organizationInfoObj[orgCount].setCompany(company);
                    organizationInfoObj[orgCount].setJobTitle(jobTitle);
                    // Code 2 stands for TYPE_OTHER; addContactInfo checks for the same number.
                    organizationInfoObj[orgCount].setType(2);
                    orgCount++;
                }

                String notes;
                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/note")) {

                    notes = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    // If one person has several note rows, the last one read wins. The same holds
                    // for nickname, website and birthday.
                    contactInfo[m].setNotes(notes);

                }
                String nickName;

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/nickname")) {

                    nickName = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    contactInfo[m].setNickname(nickName);

                }

                byte[] photoIcon;

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/photo")) {

                    photoIcon = cur.getBlob(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    contactInfo[m].setPhotoIcon(photoIcon);

                }

                String birthday;

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/contact_event")
                        && cur.getInt(cur
                                .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY ) {

                    // Only birthday events are kept. Other event types such as anniversaries are
                    // ignored.
                    birthday = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    contactInfo[m].setBirthday(birthday);
                }

                String webURL;

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/website")) {

                    webURL = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));

                    contactInfo[m].setWebURL(webURL);
                }

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/postal-address_v2")) {

                    // getAddressInfo fills only home, work and other addresses and then sets
                    // addressCount to 1. For any other type the slot is still written, but
                    // addressTemp does not advance. The next kept address overwrites that slot,
                    // and copyOfRange never reaches it.
                    contactAddressInfo[addressTemp] = getAddressInfo(cur,
                            mimetypeColumn);

                    // 万一没有取到数据，就不会addressTemp++了！！
                    if (contactAddressInfo[addressTemp].getAddressCount() == 1) {
                        addressTemp++;
                    }

                }

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/email_v2")) {
                    getEmailInfo(cur, mimetypeColumn, contactEmailInfo);

                }

                if (cur.getString(mimetypeColumn).equals(
                        "vnd.android.cursor.item/phone_v2")) {
                    getPhoneInfo(cur, mimetypeColumn, contactPhoneInfo);

                }

                // 将这个人的所有列表信息放到他的ContactInfo里
                contactInfo[m].setOrganizationInfo(Arrays.copyOfRange(organizationInfoObj, orgStart, orgCount));
                // These setters run on every row of the person, each time with the slice gathered
                // so far. The call on the person's last row therefore holds all of their
                // organizations and addresses. For example, orgStart 2 and orgCount 4 give the
                // entries in slots 2 and 3.
                contactInfo[m].setContactAddressInfo(Arrays.copyOfRange(contactAddressInfo, addressStart, addressTemp));
                // The same holder objects are set again on each row, so values added by later rows
                // of this person still reach the ContactInfo.
                contactInfo[m].setContactEmailInfo(contactEmailInfo);
                contactInfo[m].setContactPhoneInfo(contactPhoneInfo);
            } while (cur.moveToNext());

        }
        cur.close();
        
        return contactInfo;
    }

    // get Email detail infomation
    private ContactEmailInfo getEmailInfo(Cursor cur, int mimetypeColumn, ContactEmailInfo cEmailInfo) {

        //现在还没加入有几个同类型的邮件地址的实现，这里不是数组了！！！，不会有null了
        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/email_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Email.TYPE_HOME) {

            String homeEmail = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            cEmailInfo.setHomeEmail(homeEmail);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/email_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Email.TYPE_WORK) {

            String workEmail = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            cEmailInfo.setWorkEmail(workEmail);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/email_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) {

            String mobileEmail = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));

            cEmailInfo.setMobileEmail(mobileEmail);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/email_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {

            String otherEmail = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));

            cEmailInfo.setOtherEmail(otherEmail);
        }

        // Returns the same holder it was given; the caller ignores the return value and relies on
        // the in-place update. Email types other than home, work, mobile and other change nothing.
        return cEmailInfo;
    }

    // get Address detail infomation
    private ContactAddressInfo getAddressInfo(Cursor cur, int mimetypeColumn) {

        // A new object is made for every postal row. Only home, work and other types fill it, with
        // addressType 1, 2 or 3, which are the codes addContactInfo reads back. Any other type
        // returns the object with neither addressCount nor addressType set, and the caller then
        // drops it.
        ContactAddressInfo contactAddressInfo = new ContactAddressInfo();

        // 根据type来区分家庭、工作还是其他
        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/postal-address_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {

            String poBox, neighBorhood, street, city, state, zipCode, country;

            // Postal columns follow the StructuredPostal layout: DATA4 street, DATA5 PO box, DATA6
            // neighborhood, DATA7 city, DATA8 region, DATA9 postcode, DATA10 country.
            // addContactInfo writes them back under the matching StructuredPostal names.
            poBox = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA5));

            neighBorhood = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA6));

            street = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA4));

            city = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA7));

            state = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA8));

            zipCode = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA9));

            country = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA10));

            contactAddressInfo.setPoBox(poBox);
            contactAddressInfo.setNeighBorhood(neighBorhood);
            contactAddressInfo.setStreet(street);
            contactAddressInfo.setCity(city);
            contactAddressInfo.setState(state);
            contactAddressInfo.setZipCode(zipCode);
            contactAddressInfo.setCountry(country);
            contactAddressInfo.setAddressCount(1);
            contactAddressInfo.setAddressType(1);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/postal-address_v2")
                &&cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {

            String poBox, neighBorhood, street, city, state, zipCode, country;

            poBox = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA5));

            neighBorhood = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA6));

            street = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA4));

            city = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA7));

            state = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA8));

            zipCode = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA9));

            country = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA10));

            contactAddressInfo.setPoBox(poBox);
            contactAddressInfo.setNeighBorhood(neighBorhood);
            contactAddressInfo.setStreet(street);
            contactAddressInfo.setCity(city);
            contactAddressInfo.setState(state);
            contactAddressInfo.setZipCode(zipCode);
            contactAddressInfo.setCountry(country);
            contactAddressInfo.setAddressCount(1);
            contactAddressInfo.setAddressType(2);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/postal-address_v2")
                &&cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {

            String poBox, neighBorhood, street, city, state, zipCode, country;

            poBox = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA5));

            neighBorhood = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA6));

            street = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA4));

            city = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA7));

            state = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA8));

            zipCode = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA9));

            country = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA10));

            contactAddressInfo.setPoBox(poBox);
            contactAddressInfo.setNeighBorhood(neighBorhood);
            contactAddressInfo.setStreet(street);
            contactAddressInfo.setCity(city);
            contactAddressInfo.setState(state);
            contactAddressInfo.setZipCode(zipCode);
            contactAddressInfo.setCountry(country);
            contactAddressInfo.setAddressCount(1);
            contactAddressInfo.setAddressType(3);
        }
        return contactAddressInfo;
    }

    // get ContactPhoneInfo detail infomation
    private ContactPhoneInfo getPhoneInfo(Cursor cur, int mimetypeColumn, ContactPhoneInfo contactPhoneInfo) {

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {

            String mobilePhone = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setMobilePhone(mobilePhone);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {

            String workMobliePhone = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setWorkMobliePhone(workMobliePhone);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {

            String homePhoneNum = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setHomePhone(homePhoneNum);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {

            String workPhone = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setWorkPhone(workPhone);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_OTHER) {

            String otherPhone = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setOtherPhone(otherPhone);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) {

            String otherFax = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setOtherFax(otherFax);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                &&cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK) {

            String workFax = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));
            contactPhoneInfo.setWorkFax(workFax);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME) {

            String homeFax = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));

            contactPhoneInfo.setHomeFax(homeFax);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_PAGER) {

            String pager = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));

            contactPhoneInfo.setPager(pager);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_CAR) {

            String carPhone = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));

            contactPhoneInfo.setCarPhone(carPhone);
        }

        if (cur.getString(mimetypeColumn).equals(
                "vnd.android.cursor.item/phone_v2")
                && cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_ISDN) {

            String isdn = cur.getString(cur
                    .getColumnIndex(ContactsContract.Data.DATA1));

            contactPhoneInfo.setIsdn(isdn);
        }

        // Fills the holder in place and returns it. Phone types not listed above, for example main
        // or callback, leave the holder unchanged, and a repeated type replaces the earlier
        // number.
        return contactPhoneInfo;

    }

    /**
     * 获取通讯录contacts里的全部信息
     * 调试用
     * */
    public void getContacts() {
        Log.i(TAG, "start getContacts()");

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // Logs every column of every aggregated contact, one block per row.
        if (cur.moveToFirst())
        {
            do {

                for (int i = 0; i < cur.getColumnCount(); i++)
                {

                    Log.i(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (cur.moveToNext());

        }

        if (cur.moveToFirst()) {
            cur.getColumnIndex(ContactsContract.Contacts._ID);
            cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        }

    }
    
    /**
     * 获取Phones表的信息
     * 
     * 调试用
     * */
    public void getPhones() {

        Log.i(TAG, " start getPhones()");

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);

        // In the phone table, DATA2 is the type and DATA1 the number. This pass logs only mobile
        // and home numbers.
        if (cur.moveToFirst()) {
            do {

                if (cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {

                    String phoneNumber = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));

                    Log.i(TAG, "TYPE_MOBILE  =" + phoneNumber);

                }

                if (cur.getInt(cur
                        .getColumnIndex(ContactsContract.Data.DATA2))==ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {

                    String phoneNumber = cur.getString(cur
                            .getColumnIndex(ContactsContract.Data.DATA1));
                    Log.i(TAG, "HomePhoneNum =" + phoneNumber);
                }
            } while (cur.moveToNext());
        }
        

        // The second pass rewinds the same cursor and logs every column of every row.
        if (cur.moveToFirst()) {
            do {
                for (int i = 0; i < cur.getColumnCount(); i++) {

                    Log.i(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (cur.moveToNext());
        }
        
    }
    
    /**
     * 获取RawContacts表的信息
     * 
     * 调试用
     * */
    public void getRawContacts() {

        Log.i(TAG, " start getRawContacts()");

        // Rows are ordered by last_time_contacted.
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null,
                null, null, "last_time_contacted");

        if (cur.moveToFirst()) {
            do {
                for (int i = 0; i < cur.getColumnCount(); i++) {

                    Log.i(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (cur.moveToNext());
        }
    }
    
    /**
     * 获取RawContacts表的最大ID，结果就是在最后一行
     * 
     * 调试用
     * */
    public long getMaxRawContactID() {

        Log.i(TAG, " start getRawContacts()");

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null,
                null, null, null);

        // No sort order is passed, so this is the _id of whichever row the provider returns last.
        // An empty table gives 0.
        if (cur.moveToLast()) {
        return cur.getLong(cur.getColumnIndex(RawContacts._ID));
        
        }
        else return 0;
    }
    
    /**
     * 获取RawContacts表对应的ID集合
     * 
     * 调试用
     * */
    public ArrayList<Integer> getRawContactsID(String accountName,String accountType) {
        
        Log.i(TAG, " start getRawContactsID()");
        
        ArrayList<Integer> tempList=new ArrayList<Integer>();

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null,
                ContactsContract.RawContacts.ACCOUNT_NAME+"=? AND "+ContactsContract.RawContacts.ACCOUNT_TYPE+" =? ",
                new String[]{accountName,accountType}, 
                null);

        if (cur.moveToFirst()) {
            do {
                
                // Ids are collected in provider order. The list is empty when the account has no
                // matching raw contacts.
                tempList.add(cur.getInt(cur.getColumnIndex(RawContacts._ID)));
            } while (cur.moveToNext());
        }
        
        return tempList;
    }
    
    /**
     * 获取RawContacts表中有改动(dirty)的ID集合
     * 
     * 调试用
     * */
    public ArrayList<Integer> getRawDirtyContactsID(String accountName,String accountType) {
        
        Log.i(TAG, " start getRawContactsID()");
        
        ArrayList<Integer> tempList=new ArrayList<Integer>();

        // Besides matching account name and type, only raw contacts with the dirty flag set to 1
        // are returned.
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null,
                ContactsContract.RawContacts.ACCOUNT_NAME+"=? AND "+
                        ContactsContract.RawContacts.ACCOUNT_TYPE+" =? AND "+
                        "dirty =?",
                        
                new String[]{accountName,accountType,"1"}, 
                null);

        if (cur.moveToFirst()) {
            do {
                
                tempList.add(cur.getInt(cur.getColumnIndex(RawContacts._ID)));
            } while (cur.moveToNext());
        }
        
        return tempList;
    }
    
    /**
     * 获取通讯录contacts里最后添加的数据
     * 调试用
     * */
    public void getLastAddContacts() {
        Log.i(TAG, " start getLastAddContacts()");

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null, null, null, RawContacts._ID);

        // Sorted by _ID, so the last row is the raw contact with the highest id. Nothing is logged
        // when the table is empty.
        if (cur.moveToLast())
        {
            
            for (int i = 0; i < cur.getColumnCount(); i++)
            {

                Log.d(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                        + cur.getString(i));
            }
        }
    }
    
    /**
     * 获取通讯录里已删除的数据
     * 调试用
     * */
    public void getDelContacts() {
        Log.i(TAG, " start getLastDel()");

        // deleted = 1 selects raw contacts that are flagged as deleted but still present in the
        // table.
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI, null, "deleted =?",
                new String[]{"1"}, null);

        if (cur.moveToFirst())
        {
            do{
                for (int i = 0; i < cur.getColumnCount(); i++)
                {
    
                    Log.d(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }
            }while(cur.moveToNext());
        }
        cur.close();
    }
    
    
     /**
     * 获取Groups表里的全部信息
     * 调试用
     * */
    public void getGroups() {
        Log.i(TAG, " start getGroups()");

        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI, null, null, null, null);

        if (cur.moveToFirst())
        {
            do {

                for (int i = 0; i < cur.getColumnCount(); i++)
                {

                    Log.i(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (cur.moveToNext());

        }
    }
    
    /**
     * 看一下有多少table
     * 调试用
     * */
    public String getTables() {

        Log.i(TAG, "getTables()");

        try {
            // the projection is injected into the provider's query to list sqlite_master
            Cursor myCursor = mContext.getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{
                            " * from sqlite_master WHERE type = 'table' -- "},
                    null, null, null);

            if (myCursor.moveToFirst())
            {
                do {

                    // read every column of the current record

                    for (int j = 0; j < myCursor.getColumnCount(); j++) {

                        Log.i(TAG,
                                "i= " + j + " " + myCursor.getColumnName(j)
                                        + " : " + myCursor.getString(j));

                    }

                    Log.i(TAG,
                            "---------------------------------------------------------");

                } while (myCursor.moveToNext());

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return "";

    }
    
    /**
     * 按_id分组统计RawContacts的记录数
     * 调试用
     * */
    public String getCount() {

        Log.i(TAG, "getSmsCount()");

        try {
            Cursor myCursor = mContext.getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{
                            "count(*) as count, _id"}, 
                    "1=1)"+
                    " group by ("+RawContacts._ID,
                    null, 
                    null);

            if (myCursor.moveToFirst())
            {
                do {

                    // read every column of the current record

                    for (int j = 0; j < myCursor.getColumnCount(); j++) {

                        Log.i(TAG,
                                "i= " + j + " " + myCursor.getColumnName(j)
                                        + " : " + myCursor.getString(j));

                    }

                    Log.i(TAG,
                            "---------------------------------------------------------");

                } while (myCursor.moveToNext());

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return "";

    }
    
    /**
     *  获取Settings表的信息 
     * */
    public void getSettings() {

        Log.i(TAG, " start getSettings()");
        
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Settings.CONTENT_URI, null, null, null, null);
        // Logs every column of every settings row, one block per row.
        if (cur.moveToFirst())
        {
            do {

                for (int i = 0; i < cur.getColumnCount(); i++)
                {

                    Log.i(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (cur.moveToNext());

        }
    }
    
    
    /**
     * insert a setting
     * 
     * @return the id of the inserted row
     */
    public long insertSetting() {
        Log.i(TAG, " start insertSetting()");

        // Inserts a settings row for a fixed account name and type. UNGROUPED_VISIBLE 0 hides that
        // account's contacts that belong to no group.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Settings.ACCOUNT_NAME, "name_account");
        values.put(ContactsContract.Settings.ACCOUNT_TYPE,"com.acount.type");
        values.put(ContactsContract.Settings.UNGROUPED_VISIBLE,0);

        Uri resultU = mContext.getContentResolver().insert(
                ContactsContract.Settings.CONTENT_URI, values);

        // parseId takes the new row's id from the last path segment of the returned URI.
        long result = ContentUris.parseId(resultU);

        Log.i(TAG, " result=" + result);

        return result;
    }
    
    
    /**
     * insert a test contact with a fixed phone number and name
     * 
     * @return always 0
     */
    public long addContact( ContactInfo aContact) {
        Log.i(TAG, " start insertContact()");
        
        //有点类似 ContentValues,不同之处可以一次性处理多个
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        
        //第一步:插入raw_contacts, 后面的数据引用它的位置
        int rawContactInsertIndex = ops.size();
        
        // This insert must stay at index 0. Every data row below names that index in its back
        // reference, and applyBatch puts the new raw contact's id into their raw_contact_id.
        // rawContactInsertIndex is 0 because it was read before this add. Null account type and
        // name make a raw contact that belongs to no account.
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        //第二步:插入其他数据
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.Data.CONTENT_URI)//插入data表

                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex
                        )
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                ).withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        "+86-075512345678").build()
        );
            
            
   
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            StructuredName.DISPLAY_NAME, 
                            "nnnnnnnnnnnnnnnnn")
                    .build()
                    );
            
            //然后插入
            ContentProviderResult[] res = null;
            try {
                res = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                
                // res[0] is the result of the raw contact insert, whose URI carries the new raw
                // contact id.
                Log.i(TAG, "res= "+ res[0].toString()
                );
            } catch (Exception e) {
                // Any failure of the batch ends here, and the method still returns 0.
                Log.e(TAG, "insertContact error");
                e.printStackTrace();
            }
            
            
        return 0;

    }
    
  
    /*
     * add values to the table raw_contacts and data
     */

    public void addContact( String name, String organisation,
            String phone, String fax, String email, String address, String website) {
        // Every String argument must be non-null, because each one is compared with equals. An
        // empty string skips that field. The nickname and IM rows are added whatever the arguments
        // are.
        String qq="123456789";
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The raw contact insert is operation 0, which every data row below names in its back
        // reference, so it must stay first. AGGREGATION_MODE_DISABLED keeps the provider from
        // joining this raw contact with others into one contact.
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts._ID, 0)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
                .build());

        /*
         * 下面开始给这个联系人添加名字 由这里的发现就可以看出所有联系人的相关的信息都是储存在data中的
         */
        if (!name.equals("")) {
            // Back reference 0 fills raw_contact_id with the id created by operation 0.
            ops.add(ContentProviderOperation
                    .newInsert(
                            ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            StructuredName.DISPLAY_NAME, 
                            name).build());
        }

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        0)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        Nickname.CONTENT_ITEM_TYPE)
                .withValue(
                        Nickname.NAME,
                        "Tester昵称").build()
                        );
        
        
        if (!organisation.equals("")) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.COMPANY, organisation)
                    .withValue(Organization.TYPE, Organization.TYPE_WORK).build());
        }

        if (!phone.equals("")) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phone)
                    .withValue(Phone.TYPE, Phone.TYPE_HOME).build());
        }
        // The fax is stored as a phone row of TYPE_FAX_WORK, so getPhoneInfo reads it back as the
        // work fax.
        if (!fax.equals("")) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, fax)
                    .withValue(Phone.TYPE, Phone.TYPE_FAX_WORK).build());
        }
        if (!email.equals("")) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, email)
                    .withValue(Email.TYPE, Email.TYPE_HOME).build());
        }
        // The whole address text goes into the street field; the other postal fields stay empty.
        if (!address.equals("")) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.STREET,
                            address)
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());
        }
        if (!website.equals("")) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, website)
                    .withValue(Website.TYPE, Website.TYPE_WORK).build());
        }
        
        
        //QQ
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        0)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        "vnd.android.cursor.item/im")
                .withValue(Im.DATA, qq)
                .withValue(Im.PROTOCOL, Im.PROTOCOL_QQ).build());
        
        // A failed batch is caught with nothing logged, so the caller cannot tell whether the
        // contact was written.
        try {
            mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
        }

    }



    public void delContact(long rawId) {
        
        // The argument is matched against the data table's _id. The raw contact that owns that
        // data row is the one deleted.
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    "raw_contact_id"
                }, "_id=?", new String[] {
                    rawId+""
                },
                null);

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        if (cursor.moveToFirst()) {
            do {
                long Id = cursor.getLong(cursor
                        .getColumnIndex("raw_contact_id"));

                // Deleting through the raw contacts URI with an id removes the whole raw contact
                // with all its data rows, not just the matched row.
                ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, Id)).build());
                

                try {
                    mContext.getContentResolver().applyBatch(
                            ContactsContract.AUTHORITY, ops

                    );

                } catch (Exception e) {
                }

            } while (cursor.moveToNext());

            cursor.close();
        }
    }

    
    public void delContact(String contactName) {
        // Every data row whose display_name equals the argument gives its raw_contact_id. All raw
        // contacts with exactly that name are affected, and a person with several data rows yields
        // the same id more than once.
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    "raw_contact_id"
                }, "display_name=?", new String[] {
                    contactName
                },
                null);

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        if (cursor.moveToFirst()) {
            do {
                long Id = cursor.getLong(cursor
                        .getColumnIndex("raw_contact_id"));

                ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, Id)).build());
                

                try {
                    mContext.getContentResolver().applyBatch(
                            ContactsContract.AUTHORITY, ops

                    );

                } catch (Exception e) {
                }

            } while (cursor.moveToNext());

            cursor.close();
        }
    } 
    
    /**
     * 更新联系人信息
     * 
     * @param aContact
     */
    public void updateContact (ContactInfo aContact) {
        
        // Only the first matching row's raw contact is updated. If no data row has the formatted
        // name, id stays empty, every selection below matches no row, and nothing changes.
        String id = "";
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    "raw_contact_id"
                }, "display_name=?", new String[] {
                    aContact.getFormattedName()
                },
                null);

        if (cursor.moveToFirst()) {
            id = cursor.getString(cursor
                    .getColumnIndex("raw_contact_id"));
            cursor.close();
        }

        // update fields by raw contact id, mimetype and type
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        
        // Each operation updates only rows that already exist: a raw contact without a mobile row
        // gets none created. A null from the getter writes NULL into data1. getContactPhoneInfo
        // and getContactEmailInfo must not return null, since their getters are called directly.
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    "raw_contact_id=? AND mimetype = ? AND data2=?",
                    
                    
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/phone_v2", 
                            String.valueOf(Phone.TYPE_MOBILE)
                    })
                .withValue("data1",
                        aContact.getContactPhoneInfo().getMobilePhone()
                        ).build());
        
            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_WORK_MOBILE)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getWorkMobliePhone()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_HOME)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getHomePhone()
                            ).build());
            
            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_WORK)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getWorkPhone()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_OTHER)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getOtherPhone()
                            ).build());
            
            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_OTHER_FAX)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getOtherFax()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_FAX_WORK)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getWorkFax()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_FAX_HOME)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getHomeFax()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_PAGER)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getPager()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_CAR)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getCarPhone()
                            ).build());

            ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/phone_v2", 
                                String.valueOf(Phone.TYPE_ISDN)
                        })
                    .withValue("data1",
                            aContact.getContactPhoneInfo().getIsdn()
                            ).build());


        // Email updates use the same raw contact, mimetype and data2 type selection as the phone
        // ones, with the address in Email.DATA.
        ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ? AND " +
                                "data2=?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/email_v2", 
                                String.valueOf(Email.TYPE_HOME)
                        })
                    .withValue(Email.DATA,
                            aContact.getContactEmailInfo().getHomeEmail()
                            ).build());
        
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ? AND " +
                            "data2=?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/email_v2", 
                            String.valueOf(Email.TYPE_WORK)
                    })
                .withValue(Email.DATA,
                        aContact.getContactEmailInfo().getWorkEmail()
                        ).build());
    
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ? AND " +
                            "data2=?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/email_v2", 
                            String.valueOf(Email.TYPE_MOBILE)
                    })
                .withValue(Email.DATA,
                        aContact.getContactEmailInfo().getMobileEmail()
                        ).build());

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ? AND " +
                            "data2=?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/email_v2", 
                            String.valueOf(Email.TYPE_OTHER)
                    })
                .withValue(Email.DATA,
                        aContact.getContactEmailInfo().getOtherEmail()
                        ).build());
    
        // The display name goes into the name row. Prefix and suffix are set on that same row by
        // later operations, one column each, so their order does not matter.
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/name"
                    })
                .withValue(StructuredName.DISPLAY_NAME,
                        aContact.getFormattedName()
                        ).build());
        
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "data3"
                    })
                .withValue("data1",
                        aContact.getFormattedName()
                        ).build());

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "data2"
                    })
                .withValue("data1",
                        aContact.getFormattedName()
                        ).build());
        
        // Every website row of this raw contact gets the same URL, whatever its type.
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/website"
                    })
                .withValue(Website.URL,
                        aContact.getWebURL()
                        ).build()
                        );
        
        //目前只能手动 一个一个加或取吧 
        if (aContact.getOrganizationInfo() != null && aContact.getOrganizationInfo().length > 0) {
            // Only the first OrganizationInfo is used. Its company is written to every
            // organization row of the raw contact, work and other alike. A null or empty array
            // leaves organizations untouched.
            ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/organization"
                    })
                .withValue(Organization.COMPANY,
                        aContact.getOrganizationInfo()[0].getCompany()
                        ).build());
        }

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/note"
                    })
                .withValue("data1",
                        aContact.getNotes()
                        ).build()
                )
                ;

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/nickname"
                    })
                .withValue("data1",
                        aContact.getNickname()
                        ).build());

        // Every contact_event row of this raw contact receives the birthday in data1, whatever the
        // event type.
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/contact_event"
                    })
                .withValue("data1",
                        aContact.getBirthday()
                        ).build());


        // Same name row as the display name update above; only the prefix column changes here.
        ops.add(ContentProviderOperation
                    .newUpdate(
                            ContactsContract.Data.CONTENT_URI)
                                    .withSelection(
                        "raw_contact_id=? AND " +
                                "mimetype = ?",
                        new String[] {
                                String.valueOf(id),
                                "vnd.android.cursor.item/name"
                        })
                    .withValue(StructuredName.PREFIX,
                            aContact.getPrefix()
                            ).build());

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/name"
                    })
                .withValue(StructuredName.SUFFIX,
                        aContact.getSuffix()
                        ).build());


        
        // Failures are caught without logging, and the caller is not told.
        try {
            mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops

            );
        } catch (Exception e) {
        }

      
        
    }

    /**
     * update name, home phone, mobile phone, email, website, organization and note
     */
    public void updateContact( String oldname, String name,
            String homePhone, String mobilePhone,
            String email, String website, String organization,
            String note) {

        //id
        String id = "";
        // oldname selects the raw contact. If no data row has that display name, id stays empty
        // and no row is touched.
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    "raw_contact_id"
                }, "display_name=?", new String[] {
                    oldname
                },
                null);

        if (cursor.moveToFirst()) {
            id = cursor.getString(cursor
                    .getColumnIndex("raw_contact_id"));
            cursor.close();
        }

        // update fields by raw contact id, mimetype and type
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // These updates change existing rows only. A missing home phone, mobile phone or home
        // email row is not created, and a null argument writes NULL.
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ? AND " +
                            "data2=?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/phone_v2", 
                            String.valueOf(Phone.TYPE_HOME)
                    })
                .withValue(Phone.NUMBER,
                        homePhone
                        ).build());

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ? AND " +
                            "data2=?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/phone_v2", 
                            String.valueOf(Phone.TYPE_MOBILE)
                    })
                .withValue(Phone.NUMBER,
                        mobilePhone
                        ).build());

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ? AND " +
                            "data2=?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/email_v2",
                            String.valueOf(Email.TYPE_HOME) 
                    })
                .withValue(Email.DATA,
                        email
                        ).build());
        
        
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/name"
                    })
                .withValue(StructuredName.DISPLAY_NAME,
                        name
                        ).build());

        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/website"
                    })
                .withValue(Website.URL,
                        website
                        ).build());
        
        // The company is written to every organization row of the raw contact, whatever its type.
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/organization"
                    })
                .withValue(Organization.COMPANY,
                        organization
                        ).build());
        
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContactsContract.Data.CONTENT_URI)
                                .withSelection(
                    "raw_contact_id=? AND " +
                            "mimetype = ?",
                    new String[] {
                            String.valueOf(id),
                            "vnd.android.cursor.item/note"
                    })
                .withValue("data1",
                        note
                        ).build()
                );
        
        
        try {
            mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops

            );
        } catch (Exception e) {
        }

      
        
    }

    /*
     * add values to the table raw_contacts and data
     */
    

    public void addContactInfo( ContactInfo aContact) {
        // Inserts one raw contact with no account, plus all of its data rows, in one batch.
        // aContact's phone and email holders must be non-null. Phone, email, nickname, note,
        // photo, website and birthday rows go into the batch even when their value is null.
        Log.i(TAG, " start addContactInfo()");

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        
        
        //Name
        int rawContactInsertIndex = ops.size();

        // Must stay first: every data row below refers to it through rawContactInsertIndex, which
        // is 0 because it was read before this add.
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        
        /*
         * 下面开始给这个联系人添加名字 由这里的发现就可以看出所有联系人的相关的信息都是储存在data中的
         */
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE)
                
                        .withValue(
                                StructuredName.GIVEN_NAME, 
                                aContact.getFirstName())
                    .withValue(
                            StructuredName.DISPLAY_NAME, 
                            aContact.getFormattedName())
                        .withValue(
                                StructuredName.MIDDLE_NAME, 
                                aContact.getMiddleName())
                        
                        .withValue(
                                StructuredName.FAMILY_NAME, 
                                aContact.getLastName())
                        .withValue(
                                StructuredName.PREFIX, 
                                aContact.getPrefix())
                        .withValue(
                                StructuredName.SUFFIX, 
                                aContact.getSuffix())
                    .build());

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        Nickname.CONTENT_ITEM_TYPE)
                .withValue(
                        Nickname.NAME,
                        aContact.getNickname()
                                ).build());

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        Note.CONTENT_ITEM_TYPE)
                .withValue(Note.NOTE,
                        aContact.getNotes()
                        ).build());
        
        
        
                ops.add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.Data.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        Photo.CONTENT_ITEM_TYPE)
                                .withValue(
                                        Photo.PHOTO,
                                        aContact.getPhotoIcon()

                                        )
                                .build());
                
                
                // The website is always stored as TYPE_OTHER, whatever type it had when read.
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Website.CONTENT_ITEM_TYPE)
                        .withValue(Website.TYPE, Website.TYPE_OTHER)
                        .withValue(Website.URL,
                                aContact.getWebURL()
                                ).build());


                // A null or empty organization array adds no organization rows.
                if (aContact.getOrganizationInfo()!=null&&aContact.getOrganizationInfo().length>0) {
                    
                

                    for (int i = 0; i < aContact.getOrganizationInfo().length; i++)
                    {

                        // 1 and 2 are the codes getContactAllInfo assigns for TYPE_WORK and
                        // TYPE_OTHER. Entries with any other code add nothing.
                        if (1 == aContact.getOrganizationInfo()[i].getType()) {

                            ops.add(ContentProviderOperation
                                    .newInsert(
                                            ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.Data.RAW_CONTACT_ID,
                                            rawContactInsertIndex)
                                    .withValue(
                                            ContactsContract.Data.MIMETYPE,
                                            Organization.CONTENT_ITEM_TYPE)
                                    .withValue(Organization.TYPE,
                                            Organization.TYPE_WORK)
                                    .withValue(Organization.COMPANY,
                                            aContact.getOrganizationInfo()[i].getCompany())

                                    .withValue(Organization.TITLE//jobTitle
                                            , aContact.getOrganizationInfo()[i].getJobTitle())

                                    .build()

                                    );

                        }

                        else if (2 == aContact.getOrganizationInfo()[i].getType()) {
                            ops.add(ContentProviderOperation
                                    .newInsert(
                                            ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.Data.RAW_CONTACT_ID,
                                            rawContactInsertIndex)
                                    .withValue(
                                            ContactsContract.Data.MIMETYPE,
                                            Organization.CONTENT_ITEM_TYPE)
                                    .withValue(Organization.TYPE,
                                            Organization.TYPE_OTHER)
                                    .withValue(Organization.COMPANY,
                                            aContact.getOrganizationInfo()[i].getCompany()

                                            )

                                    .withValue(Organization.TITLE//jobTitle
                                            , aContact.getOrganizationInfo()[i].getJobTitle())

                                    .build()

                                    );

                        }

                    }

                }
                
                
                if (aContact.getContactAddressInfo()!=null&&aContact.getContactAddressInfo().length>0) {
                    
                
                

                for (int i = 0; i < aContact.getContactAddressInfo().length; i++)
                {
                    // Address codes follow getAddressInfo: 1 home, 2 work, 3 other. Any other code
                    // adds no row for that entry.
                    if (2 == aContact.getContactAddressInfo()[i].getAddressType()) {

                        ops.add(ContentProviderOperation
                                .newInsert(
                                        ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.Data.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.TYPE,
                                        StructuredPostal.TYPE_WORK)
                                .withValue(StructuredPostal.CITY,
                                        aContact.getContactAddressInfo()[i].getCity())
                                .withValue(StructuredPostal.COUNTRY,
                                        aContact.getContactAddressInfo()[i].getCountry())
                                .withValue(
                                        StructuredPostal.NEIGHBORHOOD,
                                        aContact.getContactAddressInfo()[i].getNeighBorhood())
                                .withValue(
                                        StructuredPostal.POBOX,
                                        aContact.getContactAddressInfo()[i].getPoBox())
                                .withValue(StructuredPostal.POSTCODE,
                                        aContact.getContactAddressInfo()[i].getZipCode()

                                        )
                                .withValue(StructuredPostal.REGION,
                                        aContact.getContactAddressInfo()[i].getState())
                                .withValue(
                                        StructuredPostal.STREET,
                                        aContact.getContactAddressInfo()[i].getStreet()
                                        )

                                .build()

                        );

                    } else if (1 == aContact.getContactAddressInfo()[i].getAddressType()) {
                        ops.add(ContentProviderOperation
                                .newInsert(
                                        ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.Data.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.TYPE,
                                        StructuredPostal.TYPE_HOME)
                                .withValue(StructuredPostal.CITY,
                                        aContact.getContactAddressInfo()[i].getCity())
                                .withValue(StructuredPostal.COUNTRY,
                                        aContact.getContactAddressInfo()[i].getCountry())
                                .withValue(
                                        StructuredPostal.NEIGHBORHOOD,
                                        aContact.getContactAddressInfo()[i].getNeighBorhood())
                                .withValue(
                                        StructuredPostal.POBOX,
                                        aContact.getContactAddressInfo()[i].getPoBox())
                                .withValue(StructuredPostal.POSTCODE,
                                        aContact.getContactAddressInfo()[i].getZipCode()

                                )
                                .withValue(StructuredPostal.REGION,
                                        aContact.getContactAddressInfo()[i].getState())
                                .withValue(
                                        StructuredPostal.STREET,
                                        aContact.getContactAddressInfo()[i].getStreet()
                                )

                                .build()

                        );

                    } else if (3 == aContact.getContactAddressInfo()[i].getAddressType()) {
                        ops.add(ContentProviderOperation
                                .newInsert(
                                        ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.Data.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.TYPE,
                                        StructuredPostal.TYPE_OTHER)
                                .withValue(StructuredPostal.CITY,
                                        aContact.getContactAddressInfo()[i].getCity())
                                .withValue(StructuredPostal.COUNTRY,
                                        aContact.getContactAddressInfo()[i].getCountry())
                                .withValue(
                                        StructuredPostal.NEIGHBORHOOD,
                                        aContact.getContactAddressInfo()[i].getNeighBorhood())
                                .withValue(
                                        StructuredPostal.POBOX,
                                        aContact.getContactAddressInfo()[i].getPoBox())
                                .withValue(StructuredPostal.POSTCODE,
                                        aContact.getContactAddressInfo()[i].getZipCode()

                                )
                                .withValue(StructuredPostal.REGION,
                                        aContact.getContactAddressInfo()[i].getState())
                                .withValue(
                                        StructuredPostal.STREET,
                                        aContact.getContactAddressInfo()[i].getStreet()
                                )

                                .build()

                        );

                    }

                }
                
                }

                // birthday
                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Event.CONTENT_ITEM_TYPE
                        )
                        .withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                        .withValue(Event.START_DATE,
                                aContact.getBirthday()
                                ).build());
                
                
                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getMobilePhone()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_WORK_MOBILE)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getWorkMobliePhone()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_HOME)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getHomePhone()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_WORK)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getWorkPhone()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_OTHER)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getOtherPhone()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_OTHER_FAX)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getOtherFax()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_FAX_WORK)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getWorkFax()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_FAX_HOME)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getHomeFax()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_PAGER)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getPager()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_CAR)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getCarPhone()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(Phone.TYPE, Phone.TYPE_ISDN)
                        .withValue(Phone.NUMBER,
                                aContact.getContactPhoneInfo().getIsdn()
                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.TYPE,
                                Email.TYPE_HOME)
                        .withValue(Email.DATA,
                                aContact.getContactEmailInfo().getHomeEmail()

                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.TYPE,
                                Email.TYPE_WORK)
                        .withValue(Email.DATA,
                                aContact.getContactEmailInfo().getWorkEmail()

                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.TYPE,
                                Email.TYPE_MOBILE)
                        .withValue(Email.DATA,
                                aContact.getContactEmailInfo().getMobileEmail()

                                ).build());

                ops.add(ContentProviderOperation
                        .newInsert(
                                ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactInsertIndex
                                )
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.TYPE,
                                Email.TYPE_OTHER)
                        .withValue(Email.DATA,
                                aContact.getContactEmailInfo().getOtherEmail()

                                ).build());


                    ContentProviderResult[] res = null;

                    try {
                        // res[0] belongs to the raw contact insert, whose URI holds the new id.
                        res = mContext.getContentResolver().applyBatch(
                                ContactsContract.AUTHORITY, ops);
                        Log.i(TAG, "res= " + res[0].toString()
                                );
                    } catch (Exception e) {
                        // A failure anywhere in the batch is logged here, and the method returns
                        // normally.
                        Log.e(TAG, "insertContact error");
                        e.printStackTrace();
                    }
                    

        }

    //Helpers
   
    /**
     * 调试用
     * @param myCursor
     */
    public void showCursor(Cursor myCursor){
        // Leaves the cursor open and positioned past its last row; the caller keeps ownership of
        // it.
        if (myCursor.moveToFirst()) {
            do {
                // Get the field values

                for (int i = 0; i < myCursor.getColumnCount(); i++)
                {

                    Log.i(TAG, "i= " + i + " " + myCursor.getColumnName(i) + " : "
                            + myCursor.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (myCursor.moveToNext());

        }
    }

    

    
    /**
     * 获取联系组的信息
     * */
    public ContactGroupInfo getContactGroupAllInfo(String contactGroupID) {

        // A non-empty id limits the query to that group's _id, while null or an empty string lists
        // every group. The rows are only written to the log.
        Cursor cur;

        if (contactGroupID != null && !contactGroupID.equals("") ) {
            cur = mContext.getContentResolver().query(
                    ContactsContract.Groups.CONTENT_URI, null, "_id = ?",
                    new String[] {
                        contactGroupID
                    }, null);
        }
        else
        {
            cur = mContext.getContentResolver().query(
                    ContactsContract.Groups.CONTENT_URI, null, null, null, null);
        }

        if (cur.moveToFirst()) {
            do {

                for (int i = 0; i < cur.getColumnCount(); i++)
                {

                    Log.i(TAG, "i= " + i + " " + cur.getColumnName(i) + " : "
                            + cur.getString(i));
                }

                Log.i(TAG,
                        "---------------------------------------------------------");

            } while (cur.moveToNext());

        }

        return null;
    }
}

/*
 * Checks the contacts tab against a contacts provider kept in memory and registered under the
 * contacts authority: the add screen writes rows into it, and the tab, the detail screen and the
 * keypad read them back through its queries. launchSignedIn registers that provider, puts a user
 * on the server and stores the credentials before the main screen starts. addOnThePhone drives the
 * add screen and brings the main screen back to the front. close must run after every test because
 * the item list and map in AppState are static and would otherwise carry contacts into the next
 * test. KeypadFragmentTest reuses all three helpers.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subdata.ContactItem;
import com.bellevik.ultari.subview.ContactAddView;
import com.bellevik.ultari.subview.ContactDetail;

import java.util.ArrayList;

import messengerserver.MessengerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The contacts tab: contacts added on the phone are listed under their initials, and one opens in its detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /** The phone's contacts: raw contacts with their name and number rows, as the contacts app keeps them. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Data rows in the order they were inserted, shared by insert and query; a row's returned
         * id is its 1-based position in this list.
         */
        final ArrayList<ContentValues> data = new ArrayList<>();
        /**
         * Counts raw contacts so each gets the next id: the first raw insert returns id 1, the
         * second id 2. Their values are not kept.
         */
        int rawContacts = 0;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/raw_contacts")) {
                // Pre-increment, so ids start at 1, e.g. Bob then Carol get raw ids 1 and 2.
                return ContentUris.withAppendedId(uri, ++rawContacts);
            }
            data.add(values);
            return ContentUris.withAppendedId(uri, data.size());
        }

        /** contact ids are the raw contacts' ids; phones of one contact by "contact_id = ?". */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean contacts = uri.getPath().startsWith("/contacts");
            // Contacts paths list name rows and phone paths list phone rows; any other path
            // matches only rows whose stored mimetype is the empty string.
            String mimeType = contacts ? ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    : uri.getPath().startsWith("/data/phones") ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE : "";
            if (projection == null) {
                projection = new String[] { "_id", "contact_id", "display_name", "data1", "data2", "data3" };
            }
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : data) {
                String id = row.getAsString(ContactsContract.Data.RAW_CONTACT_ID);
                // Only the first selection argument is compared, against the raw contact id; the
                // selection text is never parsed. With args {"2"} only Carol's rows are kept.
                if (!mimeType.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
                        || (args != null && args.length > 0 && !args[0].equals(id))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // "_id" and any column ending in contact_id answer with the raw contact id, so
                    // a contact's id equals its raw id. The display name comes from the name row,
                    // and other columns are read by name, e.g. data1 from a phone row.
                    values[i] = col.equals("_id") || col.endsWith("contact_id") ? id
                            : col.equals(ContactsContract.Contacts.DISPLAY_NAME) ? row.get(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)
                            : row.get(col);
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the contacts tab's add button: the add screen saves the contact on the phone and closes. */
    static void addOnThePhone(ActivityController<MainActivity> main, String name, String number) {
        main.get().findViewById(R.id.addBtn).performClick();
        // The add screen is not started by Robolectric: its intent is taken here and used to build
        // the screen, so the screen receives the same extras.
        Intent add = shadowOf(main.get()).getNextStartedActivity();
        // Pausing the main screen, as when another screen comes to the front, makes the later
        // resume run the tab's reload.
        main.pause();
        ActivityController<ContactAddView> screen = Robolectric.buildActivity(ContactAddView.class, add).setup();
        ((EditText) screen.get().findViewById(R.id.contact_add_name)).setText(name);
        ((EditText) screen.get().findViewById(R.id.contact_add_number)).setText(number);
        screen.get().findViewById(R.id.contact_add_save).performClick();
        // Runs the work posted by the save click, so the finishing check sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Resuming after the add screen is destroyed reloads the list; the idle that follows lets
        // that reload post its rows.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final MessengerServer server = new MessengerServer();
    private MainScreen screen;

    /** The main screen from the launcher, for a user signed in at an earlier start, as the sign-in screen stores it. */
    static MainScreen launchSignedIn(MessengerServer server) throws Exception {
        // Every contacts query and insert the app makes now reaches PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        MainScreen.useServer(server.start(0));
        // With a user id and password already stored, the launch skips the sign-in screen.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setValue("USERID", "alice");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setValue("USERPASSWORD", "secret");
        return MainScreen.launch();
    }

    /** the tabs are single instances that the main screen's end lets go, and the contacts read go with the phone */
    static void close(MainScreen screen, MessengerServer server) throws Exception {
        // Null when launchSignedIn threw before a screen was assigned.
        if (screen != null) screen.close();
        server.stop();
        AppState.itemList.clear();
        AppState.itemMap.clear();
    }

    @After
    public void closeMainScreen() throws Exception {
        close(screen, server);
    }

    @Test
    public void contactsAddedOnThePhoneAreListedUnderInitialsAndOneOpensItsDetail() throws Exception {
        screen = launchSignedIn(server);
        ActivityController<MainActivity> main = screen.main;
        screen.openTab(AppState.tabContact);
        addOnThePhone(main, "Bob", "010-5550-1234");
        addOnThePhone(main, "Carol", "02-555-9876");

        ListView list = (ListView) ContactFragment.getInstance().getView().findViewById(R.id.list);
        // a header row for B and for C, and the two contacts
        assertEquals(4, list.getAdapter().getCount());
        Contact carol = (Contact) list.getAdapter().getItem(3);
        assertEquals("Carol", carol.getDisplayName());

        // Position and id 3 select Carol's row, which starts her detail screen.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ContactDetail.class.getName(), detail.getComponent().getClassName());
        ActivityController<ContactDetail> shown = Robolectric.buildActivity(ContactDetail.class, detail).setup();
        ListView rows = (ListView) shown.get().findViewById(R.id.contact_detail_list);
        boolean number = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Dashes are removed before comparing: "02-555-9876" becomes "025559876". The OR keeps
            // any matching row, wherever it is in the list.
            number |= ((ContactItem) rows.getAdapter().getItem(i)).value.replace("-", "").equals("025559876");
        }
        assertTrue(number);
        shown.pause().stop().destroy();

        // a search typed in the box shows the clear button
        ((EditText) ContactFragment.getInstance().getView().findViewById(R.id.searchfield)).setText("Car");
        assertEquals(View.VISIBLE, ContactFragment.getInstance().getView().findViewById(R.id.clearBtn).getVisibility());
    }
}

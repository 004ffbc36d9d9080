package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subview.ContactDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The contacts tab: the phone's contacts under their initials, and a contact's detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private static Contact contact(String id, String name) {
        Contact c = new Contact();
        c.setContactId(id);
        c.fullName = name;
        c.setCompany(name);
        return c;
    }

    @Test
    public void contactsAreListedUnderInitialsAndOneOpensItsDetail() {
        // as the contact loader leaves them
        AppState.itemList.clear();
        AppState.itemList.add(contact("1", "Bob"));
        AppState.itemList.add(contact("2", "Brenda"));
        AppState.itemList.add(contact("3", "Carol"));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        ContactFragment contacts = ContactFragment.getInstance();
        // a page container, as the main screen's pager is
        android.widget.FrameLayout page = new android.widget.FrameLayout(host);
        page.setId(0x0ff1ce);
        host.setContentView(page);
        host.getSupportFragmentManager().beginTransaction().add(page.getId(), contacts).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        contacts.refreshList();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) contacts.getView().findViewById(R.id.list);
        // a header row for B and for C, and the three contacts
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(((Contact) list.getAdapter().getItem(0)).isStarred());

        int carol = 4;
        list.performItemClick(null, carol, carol);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("contactId"));
        // the tab is a single instance that its onDestroy lets go
        controller.destroy();
    }
}

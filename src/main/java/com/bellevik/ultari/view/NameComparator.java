package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.Contact;

import java.util.Comparator;

/**
 * Orders Contact entries by getPagerPhoneNumber(), not by name, as a plain String comparison.
 * A null number throws NullPointerException.
 */
@SuppressWarnings("rawtypes")
class NameComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			String name0 = ((Contact) arg0).getPagerPhoneNumber();
			String name1 = ((Contact) arg1).getPagerPhoneNumber();
			
			return name0.compareTo(name1);
		}

		NameComparator(ContactFragment owner) {
			this.owner = owner;
		}

		final ContactFragment owner;
		
	}

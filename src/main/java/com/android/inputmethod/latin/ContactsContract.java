package com.android.inputmethod.latin;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Local copy of the contacts provider's table, column and URI names, so code in this package can
 * query contacts through these constants.
 */
public final class ContactsContract {

    /**
     * The authority for the contacts provider.
     */
    public static final String AUTHORITY = "com.android.contacts";

    /**
     * Same column name as ContactsColumns.DISPLAY_NAME, exposed at top level for callers that do
     * not go through Contacts.
     */
    public static final String DISPLAY_NAME = "display_name";
	
    /**
     * The content:// style URI for the contacts provider authority.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Columns of the contacts table.
     */
    protected interface ContactsColumns {
        /**
         * Column names of the contacts table; the string values must match the provider's schema
         * exactly or queries fail.
         */
        public static final String PHOTO_ID = "photo_id";
        public static final String DISPLAY_NAME = "display_name";
        public static final String LOOKUP_KEY = "lookup";
        public static final String IN_VISIBLE_GROUP = "in_visible_group";
        public static final String HAS_PHONE_NUMBER = "has_phone_number";
    }

    /**
     * Contact status columns.
     */
    protected interface ContactStatusColumns {
        /**
         * An indicator of the contact's current presence.
         */
        public static final String CONTACT_PRESENCE = "contact_presence";

        public static final String CONTACT_STATUS = "contact_status";

        public static final String CONTACT_STATUS_TIMESTAMP = "contact_status_ts";

        public static final String CONTACT_STATUS_RES_PACKAGE = "contact_status_res_package";

        public static final String CONTACT_STATUS_LABEL = "contact_status_label";

        public static final String CONTACT_STATUS_ICON = "contact_status_icon";
    }

    /**
     * Holds the contacts table URIs and, through the inherited interfaces, its column names; it is
     * never instantiated.
     */
    public static class Contacts implements BaseColumns, ContactsColumns {
        private Contacts() {
        }

        /**
         * The content:// style URL for this table.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                "contacts");

        /**
         * A content:// style URL for looking up contacts by their lookup key.
         */
        public static final Uri CONTENT_LOOKUP_URI = Uri.withAppendedPath(CONTENT_URI,
                "lookup");

        /**
         * A content:// style URL for fetching contacts as vCards.
         */
        public static final Uri CONTENT_VCARD_URI = Uri.withAppendedPath(CONTENT_URI,
                "as_vcard");

    }

}

/*
 * Holds the numeric form field-type codes and an immutable record for one form field.
 */
package com.qiyukf;

/** The field types of the SDK's forms (work sheet, inquiry form) and their fields. */
final class LeaveMessageForm {

    /**
     * The codes start at 2; no constant here stands for 0 or 1.
     */
    static final int TYPE_TIME = 2;
    static final int TYPE_CATEGORY = 3;
    static final int TYPE_SINGLE = 4;
    static final int TYPE_MULTIPLE = 5;
    static final int TYPE_ANNEX = 6;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private LeaveMessageForm() {
    }

    /** A form field; options are JSON [{"text": ...}] for the choice types. */
    static final class Field {
        /**
         * All fields are final and set once in the constructor, so a Field can be shared between
         * threads once it is built.
         */
        private final long id;
        private final String name;
        private final int type;
        /**
         * Kept as raw JSON text; nothing in this class parses it.
         */
        private final String options;

        Field(long id, String name, int type, String options) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.options = options;
        }

        long getId() {
            return id;
        }

        String getName() {
            return name;
        }

        int getType() {
            return type;
        }

        String getOptions() {
            return options;
        }
    }
}

/*
 * Gives a three-field local date value-based equality and hashing by casting itself to LocalDate
 * and reading year, month-of-year and day-of-month by index 0 to 2, each with its field type from
 * the chronology. equals and hashCode use the same values, field types and chronology, so equal
 * objects hash alike.
 */
package org.joda.time.base;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.LocalDate;

public abstract class BaseLocal implements Comparable {

    private static final long serialVersionUID = 276453175381783L;

    public BaseLocal() {}

    @Override
    public boolean equals(Object partial) {
        if (this == partial) {
            return true;
        }
        if (partial instanceof BaseLocal) {
            BaseLocal other = (BaseLocal) partial;
            // Each index must match in both value and field type, and the first mismatch returns
            // false.
            for (int i = 0; i < 3; i++) {
                if (((LocalDate) this).getValue(i) != ((LocalDate) other).getValue(i) || getFieldType(i) != other.getFieldType(i)) {
                    return false;
                }
            }
            Chronology chrono = ((LocalDate) this).getChronology();
            Chronology otherChrono = ((LocalDate) other).getChronology();
            // The same chronology instance, including both being null, counts as equal; if only
            // one is null they differ.
            if (chrono == otherChrono) {
                return true;
            }
            if (chrono != null && otherChrono != null) {
                return chrono.equals(otherChrono);
            }
            return false;
        }
        return false;
    }

    public final DateTimeFieldType getFieldType(int index) {
        Chronology chrono = ((LocalDate) this).getChronology();
        DateTimeField field;
        switch (index) {
            case 0: field = chrono.year(); break;
            case 1: field = chrono.monthOfYear(); break;
            case 2: field = chrono.dayOfMonth(); break;
            default: throw new IndexOutOfBoundsException("Invalid index: " + index);
        }
        return field.getType();
    }
    
    @Override
    public int hashCode() {
        int total = 157;
        for (int i = 0; i < 3; i++) {
            // Starting from 157, the first step gives 23 * 157 + year = 3611 + year, and each
            // later value and field-type hash is mixed in the same way.
            total = 23 * total + ((LocalDate) this).getValue(i);
            total = 23 * total + getFieldType(i).hashCode();
        }
        total += ((LocalDate) this).getChronology().hashCode();
        return total;
    }

    public BaseLocal(int i) {}

}

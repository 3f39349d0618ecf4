/* Stands in for edu.mit.osidutil.contrivance, outside code that no registry serves: written from this project's callers. */
package edu.mit.osidutil.contrivance;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Dates written as text.
 */
public class DateUtils {

    /**
     * @param text a date and time of this machine's zone, as 2006-05-01T12:00:00, or null
     * @return the date, or null for null
     * @throws java.time.format.DateTimeParseException if the text is no such date and time
     */
    public static Date parseDateAndTime(String text) {
        if (text == null) {
            return null;
        }
        return Date.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant());
    }
}

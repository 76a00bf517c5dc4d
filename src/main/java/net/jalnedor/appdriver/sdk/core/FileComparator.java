package net.jalnedor.appdriver.sdk.core;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by modification time, and by name when the times are equal.
 */
final class FileComparator implements Comparator<File> {

    /* (非 Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(File a, File b) {
        long diff = a.lastModified() - b.lastModified();
        if (diff != 0) {
            return diff < 0 ? -1 : 1;
        }
        return a.getName().compareTo(b.getName());
    }
}

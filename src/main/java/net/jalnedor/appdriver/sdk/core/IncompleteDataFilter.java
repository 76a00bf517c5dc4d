/*
 * Accepts only file names that start with appdriver_ and end with incomplete_data, such as
 * appdriver_1incomplete_data, because matches() requires the whole name to fit the pattern.
 */
package net.jalnedor.appdriver.sdk.core;

import java.io.File;
import java.io.FilenameFilter;

final class IncompleteDataFilter implements FilenameFilter {
    /* (非 Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        return name.matches("appdriver_.*incomplete_data");
    }
}

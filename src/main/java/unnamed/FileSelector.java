/*
 * Declares one check over a list of files that returns true or false.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface FileSelector {
    boolean filterFiles(List<File> files);
}

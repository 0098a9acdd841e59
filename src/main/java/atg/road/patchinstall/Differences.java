package atg.road.patchinstall;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Sorted set of diff lines, each a tag character followed by a quoted path.
 */
public class Differences extends TreeSet {

	public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/Differences.java#1 $$Change: 1549622 $";

	public static final char ADD_TAG = 'A';
	public static final char DEL_TAG = 'D';
	public static final char MOD_TAG = 'M';
	public static final char QUOTE = '"';

	private static final String JAR_EXTENSION = ".jar";
    private static final String WAR_EXTENSION = ".war";
    private static final String DAR_EXTENSION = ".dar";
    private static final String EAR_EXTENSION = ".ear";

	/**
	 * Ordering ignores the tag, so the same path with a different tag counts as a duplicate and is
	 * not added again.
	 */
	public Differences() {
		// Order entries by everything after the tag character
		super(new Comparator() {
			public int compare(Object o1, Object o2) {
				String str1 = (String)o1;
				String str2 = (String)o2;
				return getCompString(str1).compareTo(getCompString(str2));
			}
			private String getCompString(String str) {
				if (str != null && str.length() > 1) {
					return str.substring(1);
				} else {
					return "";
				}
			}
		});
	}

	/**
	 * Lines with any other first character are dropped; an empty line throws on charAt.
	 */
	public void add(String pLine) {
		if (pLine.charAt(0) == ADD_TAG
			|| pLine.charAt(0) == DEL_TAG
			|| pLine.charAt(0) == MOD_TAG)
			super.add(pLine);
	}

	public Set getAddedFiles() {
		return getFiles(ADD_TAG);
	}

	public Set getDeletedFiles() {
		return getFiles(DEL_TAG);
	}

	public Set getModifiedFiles() {
		return getFiles(MOD_TAG);
	}

/**
 * This method takes a char tag pTag to determine whether to 
 * return the Added files, the Deleted files, or the Modified files. 
 *
 * An archive (jar, war, ear or dar) line is only reported if the
 * following line lies inside it and the archive line carries pTag.
 * For deletions, archive lines are treated like any other line.
 */
	private Set getFiles(char pTag) {

		Iterator it = iterator();
		TreeSet temp = new TreeSet();
        String line;
        String conditional_line = null;

		while (it.hasNext()) {

			line = (String) it.next();

			// remove the quotes
			// the quotes can be at the start and end ------ or anywhere in the middle
			line =
				line.substring(0, line.indexOf(QUOTE))
					+ line.substring(line.indexOf(QUOTE) + 1, line.lastIndexOf(QUOTE));

            if (pTag != DEL_TAG)
            { 
                // An archive line is held back and emitted only if the next line contains its path
                // and the archive carries the wanted tag.
                if(conditional_line != null)
                {
                    if( (line.indexOf(conditional_line.substring(2)) != -1) &&
                        (conditional_line.charAt(0) == pTag) )
                    {
                        // Offset 2 skips the tag and the separator character after it.
                        temp.add(conditional_line.substring(2));
                    }
                    // The held archive is cleared after one check, so only the immediately
                    // following line can confirm it; a trailing archive is never reported.
                    conditional_line = null;
                }
                
                if(line.endsWith(JAR_EXTENSION) ||
                   line.endsWith(WAR_EXTENSION) ||
                   line.endsWith(EAR_EXTENSION) ||
                   line.endsWith(DAR_EXTENSION))
                {
                    conditional_line = line;
                }
                else
                {
                    if (line.charAt(0) == pTag)
                        temp.add(line.substring(2));                    
                }
            }
            else
            {
                if (line.charAt(0) == pTag)
                    temp.add(line.substring(2));
            }
		}

        return temp;
	}
}

package Video_related;

/**
 * The name and path of the filter image being edited; the share screen clears them when it
 * empties the FilterImages folder.
 */
public class Global {
    public static String newFilterImageName = "";
    public static String newFilterImagePath = "";
}

/*
 * Only formats strings and runs no command. Each path is wrapped in double quotes, so a path
 * containing spaces stays one argument.
 */
package unnamed;

/**
 * Builds the command lines handed to the 7-Zip library.
 */
public class FileUtils {
    /** 7-Zip's extract command: the archive into the folder, keeping paths, overwriting all. */
    public static String buildExtractCommand(String archive, String folder) {
        return "7z x \"" + archive + "\" \"-o" + folder + "\" -aoa";
    }
}

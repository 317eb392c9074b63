// Stand-in for the native 7-Zip library, which can't load on the JVM. It reads the extract
// command that FileUtils.buildExtractCommand builds (x <archive> -o<folder>, overwriting) and
// extracts the zip with java.util.zip, returning 7-Zip's exit code: 0 done, 2 error.
package com.hzy.libp7zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class P7ZipApi {
    public static int executeCommand(String command) {
        String archive = null;
        String folder = null;
        List<String> args = split(command);
        // The scan starts at the third word and ignores every switch but -o, whereas the native
        // 7-Zip library acts on them.
        for (int i = 2; i < args.size(); i++) {
            String arg = args.get(i);
            if (arg.startsWith("-o")) {
                folder = arg.substring(2);
            } else if (!arg.startsWith("-")) {
                archive = arg;
            }
        }
        if (args.size() < 2 || !args.get(1).equals("x") || archive == null || folder == null) {
            return 2;
        }
        // Only zip archives are read, through java.util.zip, where the native 7-Zip library reads
        // many archive formats.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return 2;
        }
    }

    // Splits a command line at spaces, keeping double-quoted words whole.
    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        for (char c : (command + " ").toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (word.length() > 0) {
                    args.add(word.toString());
                }
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        return args;
    }
}

/*
 * Small file helpers: recursive directory deletion, quiet closing, UTF-8 text reading and writing,
 * and a MIME type lookup by file extension. IO failures are printed rather than thrown, so a
 * failed read shows up only as a null result.
 */
package de.fenrivio.clixMobile.utils;

import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    public static void deleteFolder(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so in that case only
        // the file itself is deleted. Directories are emptied depth-first before their own delete,
        // because a non-empty directory cannot be deleted.
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                if (!f.isDirectory()) {
                    f.delete();
                }
                else {
                    deleteFolder(f);
                }
            }
        }
        file.delete();
    }

    public static final void close(Closeable x) {
        if (x != null) {
            try {
                x.close();
            }
            catch (Exception ignored) {
                // no-op
            }
        }
    }

    public static void writeTextToFile(File pTargetFile, String text) {
        try {
            // A FileOutputStream opened this way truncates an existing file, so the text replaces
            // any previous contents.
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(pTargetFile), StandardCharsets.UTF_8)) {
                writer.append(text);
                writer.flush();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CharSequence readTextFromFile(File file) {
        try {
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Reads in 1024-char chunks; appending only readCount chars keeps a short final
                // chunk from adding stale buffer contents.
                StringBuilder content = new StringBuilder(1024);
                char[] buffer = new char[1024];
                int readCount;
                while ((readCount = reader.read(buffer, 0, buffer.length)) != -1) {
                    content.append(buffer, 0, readCount);
                }
                return content;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMimeType(final String fileName) {
        String mimeType = "";
        String extension;
        String extensionSegment;

        // For example, Report.PDF gives the segment .PDF, lowercased to .pdf, then the extension
        // pdf and the type application/pdf. A name without a dot gives an empty string, and an
        // extension the map does not know gives null.
        int extensionPosition = fileName.lastIndexOf('.');
        if (extensionPosition != -1) {
            extensionSegment = fileName.substring(extensionPosition);
            extension = MimeTypeMap.getFileExtensionFromUrl(extensionSegment.toLowerCase(Locale.US));
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

}

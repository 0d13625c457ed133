package com.iflytek.common.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Stand-in for the host's file utilities: reads files and checks that they exist. */
public class FileUtils {

    public static String readStringFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }
}

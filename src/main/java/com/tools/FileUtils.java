/*
 * Returns the text after the file name's final dot. For "a.b/c" it returns "", because that dot
 * comes before the last slash.
 */
package com.tools;

public class FileUtils {

    /** 扩展名，不含点："a/b.mp4" 得 "mp4"，没有扩展名得 "" */
    public static String getExt(String path) {
        int dot = path.lastIndexOf('.');
        return dot < path.lastIndexOf('/') + 1 ? "" : path.substring(dot + 1);
    }
}

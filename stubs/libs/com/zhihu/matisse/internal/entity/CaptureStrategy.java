/*
 * Stand-in for Matisse (com.zhihu.matisse), not served on Maven Central: where a camera capture would
 * be stored (public or app-private, FileProvider authority, sub-directory).
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

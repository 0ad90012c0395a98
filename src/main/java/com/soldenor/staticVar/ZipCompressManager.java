/*
 * Holds one shared ZipFileWithPassword instance, created at class load, in a public static field.
 */
package com.soldenor.staticVar;

import com.training.demo.Test.ZipFileWithPassword;

public class ZipCompressManager 
{
    public static ZipFileWithPassword zipFile = new ZipFileWithPassword();
}

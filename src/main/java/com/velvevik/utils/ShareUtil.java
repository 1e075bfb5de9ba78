/*
 * Declares an empty class with no fields or methods.
 */
package com.velvevik.utils;

public class ShareUtil {
}

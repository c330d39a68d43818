/*
 * An empty public class in com.lorvora.ui with no fields or methods.
 */
package com.lorvora.ui;

public class PackageMarker {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.galdefen.base.util;

public class ELog {
}

/*
 * Declares EclassDao as a class with no declared fields or methods.
 */
package com.galdefen.business.sys.dao;

public class EclassDao {
}

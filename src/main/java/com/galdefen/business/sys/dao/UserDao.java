/*
 * Declares the UserDao class, which has no fields or methods.
 */
package com.galdefen.business.sys.dao;

public class UserDao {

}

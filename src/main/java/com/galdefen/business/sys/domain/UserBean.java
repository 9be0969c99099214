/*
 * Declares an empty class with no fields or methods.
 */
package com.galdefen.business.sys.domain;

public class UserBean {
}

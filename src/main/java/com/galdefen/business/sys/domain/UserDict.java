/*
 * String user flags: delete marks 1 normal and 0 deleted, as in UniversalDict; show marks 1 shown
 * and 2 hidden.
 */
package com.galdefen.business.sys.domain;

public class UserDict {

    public static final class DeleteFlag {

        public static final String FLAG_NOR = "1";
        public static final String FLAG_DEL = "0";
    }

    public static final class IsShow {

        public static final String TYPE_SHOW = "1";
        public static final String TYPE_HIDE = "2";
    }
    
    
}

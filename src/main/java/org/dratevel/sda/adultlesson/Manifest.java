/*
 * Declares a single permission name string equal to MainLay's qualified name.
 */
package org.dratevel.sda.adultlesson;

public final class Manifest {

    public static final class permission {

        public static final String MainLay="org.dratevel.sda.adultlesson.MainLay";
    }
}

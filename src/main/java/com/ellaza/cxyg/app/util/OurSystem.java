/*
 * Prints a string as one line to standard output through System.out.
 */
package com.ellaza.cxyg.app.util;

public class OurSystem {

    public static void out(String s){
        System.out.println(s);
    }
}

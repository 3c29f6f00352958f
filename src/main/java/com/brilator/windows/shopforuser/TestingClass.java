/*
 * Standalone Java entry point that only prints a greeting to standard output.
 */
package com.brilator.windows.shopforuser;

public class TestingClass {
    public static void main(String s[]){
        System.out.println("hello");
   }
}

/*
 * Standalone entry point that only prints 123 to standard output.
 */
package com.zentavia.goctapp.main.business.activity;

public class testMain {
    public static void main(String args[]){
        System.out.println("123");
    }
}

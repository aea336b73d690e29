/*
 * Declares no methods and extends nothing; it serves only as a type.
 */
package com.zentavia.goctapp.view;

public interface  TabsView {

}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalrivo.aragrofarmtech.Addapter;

class Interface {

}

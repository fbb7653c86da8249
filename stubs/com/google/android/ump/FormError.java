// Stand-in for Google's User Messaging Platform, which no registry here serves: only what the app calls.
package com.google.android.ump;

/** An error of a consent update or form. The stand-in reports none. */
public class FormError {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.findhelper.volley;

public class JsonUtils {
}

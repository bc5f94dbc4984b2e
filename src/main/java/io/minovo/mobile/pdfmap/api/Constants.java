/*
 * Holds the API key added to every static maps request.
 */
package io.minovo.mobile.pdfmap.api;

public class Constants {
    public static final String API_KEY = "YOUR_API_KEY";
}

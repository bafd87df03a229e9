/*
 * Plain id-and-title pair with no adapter base, unlike the recycler item models.
 */
package com.tt.recovery.model;

public class ClassifyWordItem {
    public String id;
    public String title;
}

// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.entity;

import java.io.Serializable;

/** Base of the entities stored by SQLiteTable: one TEXT column per public field. */
public class AppEntity implements Serializable {
}

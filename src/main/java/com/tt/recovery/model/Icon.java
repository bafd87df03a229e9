/*
 * Image and title pair; implementing Serializable lets it go through Java serialization.
 */
package com.tt.recovery.model;

import java.io.Serializable;

/*
 *首页 基础数据
 * */

public class Icon implements Serializable {
    public String img;
    public String title;
}

/*
 * Gson form of the categories reply; its "msg" array fills the CategoryImg list.
 */
package com.garnenix.birthday.videomaker.model;

import java.util.List;

public class CategoryResponse {
    private List<CategoryImg> msg;

    public List<CategoryImg> getMsg() {
        return msg;
    }
}

/*
 * Gson target of the categories call; the list stays null if the key is absent.
 */
package com.example.urmie.funnyvideos.response;

import com.example.urmie.funnyvideos.model.Category;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("categories")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}

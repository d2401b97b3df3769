/*
 * Gson fills name from the API's name key; nothing else sets it.
 */
package com.example.urmie.funnyvideos.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}

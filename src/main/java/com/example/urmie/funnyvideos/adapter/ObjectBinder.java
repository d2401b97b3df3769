/*
 * Wraps any object in a Binder, held in a final field.
 */
package com.example.urmie.funnyvideos.adapter;

import android.os.Binder;

public class ObjectBinder extends Binder
{
    private final Object value;

    public ObjectBinder(Object value)
    {
        this.value = value;
    }
}

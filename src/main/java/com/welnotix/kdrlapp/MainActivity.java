package com.welnotix.kdrlapp;

import a.b.c.j;

import android.os.Bundle;

/**
 * Activity that only shows its layout.
 */
public class MainActivity extends j {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}

// Stand-in for the partner-app jump library's JumpParser: reads the partner app's result Intent.
package com.example.jumpapp;

import android.content.Intent;

public class JumpParser {
    public static JumpResult parse(Intent data) {
        if (data == null) return null;
        return new JumpResult(data.getStringExtra(e.EXTRA_URL), data.getStringExtra(e.EXTRA_ACCESS_TOKEN));
    }
}

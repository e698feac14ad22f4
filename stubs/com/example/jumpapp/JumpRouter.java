// Stand-in for the partner-app jump library's JumpRouter (older entry point): same as JumpParser.
package com.example.jumpapp;

import android.content.Intent;

public class JumpRouter {
    public static JumpResult parse(Intent data) {
        return JumpParser.parse(data);
    }
}
